/*
 * Shows an offer for a product's two categories, each as an image and a name, with a close button
 * and an opt-in button. onCreateView binds the views and wires the close button to optOutPressed
 * and the opt-in button to optInPressed on the hosting ScoreboardActivity. setProduct fills the
 * category views, so it works only after onCreateView has run and while the fragment is attached
 * to an activity. onOpenModal enables both buttons and focuses close, and onCloseModal disables
 * them again.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class OfferModal extends BaseModalFragment {

    protected Button closeButton;
    protected Button optInButton;

    protected ImageView offerCategory1Image;
    protected ImageView offerCategory2Image;

    protected TextView offerCategory1Text;
    protected TextView offerCategory2Text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        closeButton = parentView.findViewById(R.id.close_button);
        optInButton = parentView.findViewById(R.id.sure_button);
        // Both listeners cast getActivity() to ScoreboardActivity, so the modal must be hosted by
        // that activity or a click throws ClassCastException.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScoreboardActivity) getActivity()).optOutPressed();
            }
        }
        );

        optInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScoreboardActivity) getActivity()).optInPressed();
            }
        }
        );

        offerCategory1Image = parentView.findViewById(R.id.offer_category1_image);
        offerCategory2Image = parentView.findViewById(R.id.offer_category2_image);
        offerCategory1Text = parentView.findViewById(R.id.offer_category1_text);
        offerCategory2Text = parentView.findViewById(R.id.offer_category2_text);

        return parentView;
    }

    public void setProduct(Imperson8Product product) {
        // these look up the drawable resource ids from the image names of the categories
        int category1Resource = getResources().getIdentifier(product.getCategory1().getImage(), "drawable", getActivity().getPackageName());
        int category2Resource = getResources().getIdentifier(product.getCategory2().getImage(), "drawable", getActivity().getPackageName());

        // A name that matches no drawable gives id 0 from getIdentifier.
        offerCategory1Image.setImageResource(category1Resource);
        offerCategory2Image.setImageResource(category2Resource);

        offerCategory1Text.setText(product.getCategory1().getName());
        offerCategory2Text.setText(product.getCategory2().getName());
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableButton(closeButton);
        enableButton(optInButton);
        // Focus starts on the close button each time the modal opens.
        closeButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();
        // Closing undoes onOpenModal by disabling the same two buttons.
        disableButton(closeButton);
        disableButton(optInButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.offer_modal;
    }
}
