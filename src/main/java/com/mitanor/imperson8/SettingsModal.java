/*
 * Wires the settings modal's two buttons once its view is built: one sends the hosting main menu
 * to its reminder opt-in modal, the other closes this modal. The buttons are enabled, with focus
 * on close, when the modal opens, and disabled again when it closes.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Settings of the main menu: the reminder opt-in, and close. It must be hosted by a
 * MainMenuActivity.
 */
public class SettingsModal extends BaseModalFragment {

    protected Button notificationsButton;
    protected Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        notificationsButton = parentView.findViewById(R.id.notifications_button);
        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast holds only in a MainMenuActivity; any other host throws
                // ClassCastException on this click.
                MainMenuActivity activity = (MainMenuActivity) getActivity();
                // The opt-in then closes back to these settings.
                activity.optInModal.cameFromSettings = true;
                // The opt-in is opened by the layout id it reports for itself, after the flag is
                // set, so the flag is in place before it shows.
                activity.openModal(activity.optInModal.getLayoutId());
            }
        });

        closeButton = parentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeModal();
            }
        });

        return parentView;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableButton(notificationsButton);
        enableButton(closeButton);
        // Focus starts on the close button rather than on the opt-in.
        closeButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        // Both buttons are disabled so clicks after closing neither open the opt-in nor close the
        // modal again.
        super.onCloseModal();
        disableButton(notificationsButton);
        disableButton(closeButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.settings_modal;
    }
}
