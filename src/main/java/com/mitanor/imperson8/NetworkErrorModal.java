/*
 * Modal shown when the purchase screen hits a network error. Both its close button and the back
 * key finish the host activity, so dismissing it leaves the purchase screen instead of returning
 * to it.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class NetworkErrorModal extends BaseModalFragment {

    protected Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal is closed first, then the whole host activity finishes.
                closeModal();
                getActivity().finish();
            }
        });

        return v;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();

        // Records the error screen as current each time the modal opens.
        api.gc.setCurrentScreen(Screen.PURCHASES_NETWORK_ERROR);

        closeButton.setClickable(true);
        closeButton.setFocusable(true);
        // Focus moves to the close button so a D-pad user can dismiss the modal at once.
        closeButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        // Makes the button unreachable while the modal is hidden.
        closeButton.setClickable(false);
        closeButton.setFocusable(false);
    }

    /**
     * Back skips closeModal and finishes the host activity directly.
     */
    @Override
    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.network_error_modal;
    }

}
