/*
 * Modal telling the player that two categories are unlocked, showing each one's image and name and
 * how long they stay open. onCreateView looks up the views, so setProduct and setTime only work
 * after it. The close button closes the modal and is focusable and enabled only while the modal is
 * open.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CategoriesUnlockedModal extends BaseModalFragment {
    protected Button unlockCloseButton;
    protected ImageView unlockedCategory1Image;
    protected ImageView unlockedCategory2Image;
    protected TextView unlockedCategory1Text;
    protected TextView unlockedCategory2Text;
    protected TextView messageText;

    @Override
    public int getLayoutId() { return R.layout.categories_unlocked_modal; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must hold these ids; otherwise findViewById returns null and
        // setOnClickListener throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        unlockCloseButton = view.findViewById(R.id.unlock_close_button);
        unlockCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeModal();
            }
        });

        messageText = view.findViewById(R.id.message_text);

        unlockedCategory1Image = view.findViewById(R.id.unlocked_category1_image);
        unlockedCategory2Image = view.findViewById(R.id.unlocked_category2_image);

        unlockedCategory1Text = view.findViewById(R.id.unlocked_category1_text);
        unlockedCategory2Text = view.findViewById(R.id.unlocked_category2_text);

        return view;
    }

    public void setProduct(Imperson8Product product) {
        // The image strings are used as drawable resource names, and getIdentifier gives 0 when no
        // drawable has that name.
        int resId1 = getResources().getIdentifier(
                product.getCategory1().getImage(), "drawable", getActivity().getPackageName());
        int resId2 = getResources().getIdentifier(
                product.getCategory2().getImage(), "drawable", getActivity().getPackageName());

        unlockedCategory1Image.setImageResource(resId1);
        unlockedCategory2Image.setImageResource(resId2);

        unlockedCategory1Text.setText(product.getCategory1().getName());
        unlockedCategory2Text.setText(product.getCategory2().getName());
    }

    /**
     * duration is in minutes. Exactly 60 reads as 1 hour, and any other value is shown as a count:
     * 30 gives "Categories Unlocked for 30 minutes!" and 120 gives "120 minutes!".
     */
    public void setTime(int duration) {
        String durationText = "Categories Unlocked for " + duration + " minutes!";
        if (duration == 60)
            durationText = "Categories Unlocked for 1 hour!";

        messageText.setText(durationText);
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();

        unlockCloseButton.setFocusable(true);
        unlockCloseButton.setEnabled(true);

        // Focus goes to the close button so key or remote navigation can dismiss the modal
        // straight away.
        unlockCloseButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        // The button is disabled while closed, so the hidden button takes neither focus nor
        // clicks.
        unlockCloseButton.setFocusable(false);
        unlockCloseButton.setEnabled(false);
    }
}
