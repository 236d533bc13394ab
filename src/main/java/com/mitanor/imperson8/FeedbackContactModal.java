/*
 * Collects a short message once the player has rated below five stars, posts it with that rating
 * as JSON, and then switches to the thank-you modal. It reads the rating from the host
 * ScoreboardActivity's star modal, so it works only when hosted there.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

/**
 * After a rating below five: a short message to the makers, posted with the rating to the
 * feedback address (a setting). Sending shows the thank-you modal.
 */
public class FeedbackContactModal extends BaseModalFragment {

    EditText messageEdit;
    Button sendButton;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_contact_modal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        messageEdit = v.findViewById(R.id.message_edit);
        sendButton = v.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the host is ScoreboardActivity, which owns the star modal
                // holding the rating chosen just before.
                ScoreboardActivity activity = (ScoreboardActivity) getActivity();
                // JSONObject.quote escapes the message and wraps it in quotes, so a typed quote or
                // newline still gives valid JSON; the rating goes in as a bare number.
                String json = "{\"rating\":" + activity.feedbackStarsModal.currentRating
                        + ",\"message\":" + JSONObject.quote(messageEdit.getText().toString()) + "}";
                api.coreApi.post(api.coreApi.getUserString("feedbackUrl", "https://imperson8.com/feedback"), json, null);
                activity.openModal(R.layout.feedback_thank_you_modal);
            }
        });

        return v;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        // The send button is enabled only while the modal is open and is disabled again on close.
        enableButton(sendButton);
        messageEdit.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();
        disableButton(sendButton);
    }
}
