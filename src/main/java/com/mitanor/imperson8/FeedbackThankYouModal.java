/*
 * Shows a thank-you message with a single close button that closes the modal. The message text is
 * set on each resume, and the button is enabled and focused when the modal opens and disabled when
 * it closes.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class FeedbackThankYouModal extends BaseModalFragment {

    Button closeButton;
    TextView thankYouText;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_thank_you_modal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeModal();
            }
        });

        thankYouText = v.findViewById(R.id.thank_you_text);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Written on every resume, replacing whatever text the layout gave the view.
        thankYouText.setText("Thanks for your rating!");
    }


    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableButton(closeButton);
        // Focusing the only button lets a remote or keyboard dismiss the modal with one select
        // press.
        closeButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        disableButton(closeButton);

    }
}
