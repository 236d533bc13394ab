/*
 * Asks the user to opt in to notifications. The sure button stores the user flag
 * notificationsOptIn as true through api.coreApi, has api.gc schedule notifications, and then
 * leaves through closeOptIn. The close button only calls closeOptIn and stores nothing.
 * cameFromSettings, set before the modal is used, decides where closeOptIn goes.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class OptInModal extends BaseModalFragment {

    Button sureButton;
    Button closeButton;

    /**
     * This is a boxed Boolean that the if in closeOptIn unboxes, so it must not be set to null.
     */
    public Boolean cameFromSettings = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        sureButton = parentView.findViewById(R.id.sure_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                api.coreApi.setUserBool("notificationsOptIn", true);
                api.gc.scheduleNotifications();
                closeOptIn();
            }
        });

        closeButton = parentView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOptIn();
            }
        });

        return parentView;
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableButton(closeButton);
        enableButton(sureButton);
        closeButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();
        disableButton(closeButton);
        disableButton(sureButton);
    }

    /**
     * If we came here from the settings menu, we open the settings menu
     * Otherwise, we close the modal
     */
    protected void closeOptIn() {
        // In this branch the host must be MainMenuActivity, and closeModal is not called here;
        // only the else branch closes this modal.
        if(cameFromSettings){
            ((MainMenuActivity)getActivity()).openSettingsModal();
        } else {
            closeModal();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.opt_in_modal;
    }
}
