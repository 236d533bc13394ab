package com.mitanor.imperson8;

/**
 * Shown while Get More Categories checks the connection and asks the store for its products.
 */
public class ConnectingModal extends BaseModalFragment {

    @Override
    public int getLayoutId() {
        // Only the layout is set here; other modal behavior comes from BaseModalFragment.
        return R.layout.connecting_modal;
    }
}
