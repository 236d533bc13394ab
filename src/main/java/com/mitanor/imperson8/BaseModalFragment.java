/*
 * Base for the app's modal fragments: onCreate fetches the Api singleton into api, so subclasses
 * can use it only from then on.
 */
package com.mitanor.imperson8;

import android.os.Bundle;

import com.mitanor.modals.ModalFragment;

public class BaseModalFragment extends ModalFragment {
    protected Api api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = Api.getInstance();
    }

    public int getLayoutId() { return 0; }
    public void onOpenModal() {

    }

    public void onCloseModal() {

    }

    public void onBackPressed() {

    }
}
