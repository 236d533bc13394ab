/*
 * Offers a five-star rater a link to this app's store listing and a way on to the thank-you modal.
 * Both buttons work only between onOpenModal and onCloseModal, and opening the modal gives focus
 * to the review button.
 */
package com.mitanor.imperson8;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * After a five star rating: asks for a review in the app store. Closing it shows the thank-you
 * modal.
 */
public class FeedbackReviewModal extends BaseModalFragment {

    Button reviewButton;
    Button closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_review_modal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        reviewButton = v.findViewById(R.id.review_button);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This app's listing in the store of the device, as for Quizzer 8 on the main menu.
                String appId = getActivity().getPackageName();
                String str = api.getIsFireTV() ? "amzn://apps/android?p=" + appId : "market://details?id=" + appId;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
            }
        });

        closeButton = v.findViewById(R.id.close_button);
        // Closing goes through the host's openModal, so the host must be ScoreboardActivity;
        // pressing review leaves this modal as it is.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScoreboardActivity) getActivity()).openModal(R.layout.feedback_thank_you_modal);
            }
        });

        return v;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableButton(reviewButton);
        enableButton(closeButton);
        reviewButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();
        disableButton(reviewButton);
        disableButton(closeButton);
    }
}
