/*
 * Modal showing that no reward was given, with one close button. The button is enabled and focused
 * on open and disabled on close, using the base class helpers.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NoRewardModal extends BaseModalFragment {

    protected Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the modal, and the host activity stays open.
                closeModal();
            }
        });

        return v;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();

        // The button is enabled before requestFocus, since a disabled or unfocusable view cannot
        // take focus.
        enableButton(closeButton);
        closeButton.requestFocus();

    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        // Disabled on close so the hidden button cannot be reached.
        disableButton(closeButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.no_reward_modal;
    }

}
