/*
 * Shows one modal fragment at a time over the activity's content. registerModal adds each fragment
 * to a shared full-screen container that sits above a backdrop view, and records it by layout id.
 * Modals are never removed, so opening and closing only change alpha and touch listeners.
 * openModal hides everything and then reveals one modal, and closeModal or the back key hides it
 * again. onCreate must run before registerModal, and registerModal before openModal, because they
 * create the map, backdrop and container.
 */
package com.mitanor.modals;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class ModalActivity extends FragmentActivity {

    /**
     * Modal chosen by the last openModal call; closing does not clear it.
     */
    ModalFragment currentModal;
    /**
     * Keyed by layout id; a second fragment with the same id replaces the first here, though both
     * stay in the container.
     */
    protected Map<Integer, ModalFragment> modals;
    protected View overlay;
    protected RelativeLayout modalContainer;
    protected ViewGroup parentViewGroup;
    /**
     * True from openModal until the next close; onResume and onKeyDown check it.
     */
    private boolean modalIsOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modals = new HashMap<>();
    }

    protected void registerModal(ModalFragment modal){
        parentViewGroup = findViewById(android.R.id.content);

        // Backdrop and container are built on the first registration only, and start fully
        // transparent.
        if(overlay == null){
            overlay = new View(this);
            overlay.setId(View.generateViewId());
            overlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay.setBackgroundColor(0x99000000);
            overlay.setAlpha(0);
            parentViewGroup.addView(overlay);
        }

        if(modalContainer == null){
            modalContainer = new RelativeLayout(this);
            modalContainer.setId(View.generateViewId());
            modalContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            modalContainer.setAlpha(0);
            parentViewGroup.addView(modalContainer);
        }

        // The fragment's tag is its layout id as text; commit only schedules the add, so modalView
        // is set later, when the fragment inflates its view.
        getFragmentManager().beginTransaction()
                .add(modalContainer.getId(), modal, String.valueOf(modal.getLayoutId()))
                .commit();
        modals.put(modal.getLayoutId(), modal);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!modalIsOpen){
            closeAllModals();
        }
    }

    public void openModal(int layoutId){

        // Hides every modal and calls each one's onCloseModal, including the one about to open, so
        // only the chosen modal ends up visible.
        closeAllModals();
        modalIsOpen = true;
        overlay.setAlpha(1);
        modalContainer.setAlpha(1);
        currentModal = modals.get(layoutId);
        currentModal.modalView.setAlpha(1);

        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {

            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeModal();
                    return true;
                }
            });

            // Consuming touches on the modal's own view stops them from falling through to the
            // backdrop, which would close it.
            currentModal.modalView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        currentModal.onOpenModal();
        onOpenModal();
    }

    protected void closeAllModals(){
        // The null checks let this run from onResume before any modal is registered.
        modalIsOpen = false;
        if(overlay != null)
            overlay.setAlpha(0);
        if(modalContainer != null)
            modalContainer.setAlpha(0);

        for(Map.Entry<Integer, ModalFragment> entry : modals.entrySet()){
            ModalFragment modal = entry.getValue();
            modal.modalView.setAlpha(0);
            modal.onCloseModal();
            // Hidden modals stay in the layout at alpha 0, so their listeners are swapped for ones
            // that let touches pass.
            if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK))
                modal.modalView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
        }

        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            if(overlay != null) {
                overlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        }
    }

    public void closeModal(){
        modalIsOpen = false;
        overlay.setAlpha(0);
        modalContainer.setAlpha(0);

        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            overlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            try {
                if(currentModal != null) {
                    currentModal.modalView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            }catch(Error e){
            }
        }

        try {
            if(currentModal != null) {
                currentModal.onCloseModal();
            }
        }catch(Error e){
        }
        onCloseModal();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press counts; key repeats from holding it go to super.
        if ((event.getRepeatCount() == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if(modalIsOpen){
                closeModal();
                currentModal.onBackPressed();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onOpenModal runs at the end of openModal and onCloseModal at the end of closeModal;
     * closeAllModals calls neither.
     */
    public abstract void onOpenModal();
    public abstract void onCloseModal();
}
