/*
 * Base class for a modal whose view is inflated from getLayoutId and kept in modalView, which
 * ModalActivity shows, hides and gives touch listeners. The same layout id is its registry key and
 * fragment tag in the activity. closeModal hands off to the host activity, which must be a
 * ModalActivity. The helpers set focusable, enabled and clickable together.
 */
package com.mitanor.modals;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

public abstract class ModalFragment extends Fragment {

    public ViewGroup modalView;
    protected ImageView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container; the
        // layout's root must be a ViewGroup for the cast.
        modalView = (ViewGroup)inflater.inflate(getLayoutId(), container, false);
        return modalView;
    }

    public abstract int getLayoutId();

    public void closeModal(){
        ModalActivity activity = (ModalActivity)getActivity();
        activity.closeModal();
    }

    /**
     * Clearing focus as well as clicks keeps the button out of key navigation too.
     */
    protected void disableButton(Button button){
        button.setFocusable(false);
        button.setEnabled(false);
        button.setClickable(false);
    }

    protected void enableButton(Button button){
        button.setFocusable(true);
        button.setEnabled(true);
        button.setClickable(true);
    }

    protected void disableImageButton(ImageButton button){
        button.setFocusable(false);
        button.setEnabled(false);
        button.setClickable(false);
    }

    protected void enableImageButton(ImageButton button){
        button.setFocusable(true);
        button.setEnabled(true);
        button.setClickable(true);
    }

    protected void disableRadioButton(RadioButton button){
        button.setFocusable(false);
        button.setEnabled(false);
        button.setClickable(false);
    }

    protected void enableRadioButton(RadioButton button){
        button.setFocusable(true);
        button.setEnabled(true);
        button.setClickable(true);
    }

    public abstract void onOpenModal();

    /**
     * Called for every registered modal by closeAllModals, and for the current one by closeModal.
     */
    public abstract void onCloseModal();

    public abstract void onBackPressed();
}
