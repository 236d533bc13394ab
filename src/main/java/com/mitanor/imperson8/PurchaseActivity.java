/*
 * Shows the store's products as a one-column list and drives the store connection through
 * broadcasts and modals. onCreate builds the list, the four modals and a Receiver for seven store
 * actions. onResume either fills the list at once or shows the connecting modal and starts a
 * chain: checkConnection, then CONNECTION_ESTABLISHED, then getProducts, then PRODUCTS_RECEIVED,
 * which closes the modal and fills the table. Purchase and restore broadcasts mark a bundle's
 * contents as owned through checkbundles and refresh the rows. Opening or closing any modal
 * toggles whether the list rows can take focus.
 */
package com.mitanor.imperson8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.core.DemicApp;
import com.mitanor.purchases.Product;

import java.util.ArrayList;

public class PurchaseActivity extends BaseActivity {

    protected RecyclerView recyclerview;

    protected PurchaseAdapter  purchaseAdapter;
    /**
     * The modals are created once and registered in onCreate, and the show methods later open them
     * by their layout id.
     */
    protected ConnectingModal connectingModal;
    protected ProductPreviewModal productPreviewModal;
    protected NewCategoriesModal newCategoriesModal;
    protected NetworkErrorModal  networkErrorModal;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity);

        // Passes creation on to the store adapter with this activity; onResume passes resume on
        // the same way.
        api.storeAdapter.onCreate(this);

        ViewGroup view = findViewById(android.R.id.content);
        view.setBackgroundResource(R.drawable.blue_gradient);

        recyclerview = findViewById(R.id.products_table);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // measuring itself again on each change.
        recyclerview.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column of product cells.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(view.getContext(),1);
        recyclerview.setLayoutManager(layoutManager);

        purchaseAdapter = new PurchaseAdapter(this);
        recyclerview.setAdapter(purchaseAdapter);

        connectingModal = new ConnectingModal();
        // Each modal must be registered before openModal is asked for its layout id.
        registerModal(connectingModal);

        productPreviewModal = new ProductPreviewModal();
        registerModal(productPreviewModal);

        newCategoriesModal = new NewCategoriesModal();
        registerModal(newCategoriesModal);

        networkErrorModal = new NetworkErrorModal();
        registerModal(networkErrorModal);

        // Receiver only ever sees the actions added here; a new action handled in onReceive must
        // also be added to this filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Receiver.CONNECTION_ESTABLISHED);
        intentFilter.addAction(Receiver.CONNECTION_FAILED);
        intentFilter.addAction(Receiver.PRODUCT_PURCHASED);
        intentFilter.addAction(Receiver.PURCHASE_FAILED);
        intentFilter.addAction(Receiver.PRODUCT_RESTORED);
        intentFilter.addAction(Receiver.PRODUCTS_RECEIVED);
        intentFilter.addAction(Receiver.PRODUCTS_FAILED);
        // Registered on the application object rather than the activity, and RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(DemicApp.getInstance(), new Receiver(), intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        api.gc.setCurrentScreen(Screen.PURCHASES);
        api.storeAdapter.onResume(this);

        // Products fetched on an earlier visit are reused; otherwise the list stays empty until
        // the connection and product broadcasts arrive.
        if (api.storeAdapter.getProductsReceived())
            populateTable();
        else
        {
            showConnectingModal();
            api.coreApi.checkConnection();
        }
    }

    protected void populateTable()
    {
        // Replaces the adapter's list with the restorable products that gc keeps after filtering;
        // it does not notify the adapter, so callers follow up with notifyDataSetChanged.
        ArrayList<Product> products = api.productStore.getRestorableProducts();
        purchaseAdapter.products = api.gc.filterProducts(products);
    }

    protected void showConnectingModal()
    {
        openModal(connectingModal.getLayoutId());
    }

    protected void showProductPreviewModal(Product product)
    {
        // The product is set before opening so the modal shows this product when it appears.
        productPreviewModal.setProduct(product);
        openModal(productPreviewModal.getLayoutId());
    }

    protected void showNewCategoriesModal(String productId)
    {
        newCategoriesModal.setProduct(productId);
        openModal(newCategoriesModal.getLayoutId());
    }

    protected void showNetworkErrorModal()
    {
        openModal(networkErrorModal.getLayoutId());
    }

    /**
     * An inner class, so onReceive can reach the activity's api, adapter and modal methods
     * directly.
     */
    private class Receiver extends BroadcastReceiver
    {
        static final String CONNECTION_ESTABLISHED = "com.mitanor.core.ConnectionEstablished";
        static final String CONNECTION_FAILED = "com.mitanor.core.ConnectionFailed";
        static final String PRODUCT_PURCHASED = "com.mitanor.purchases.ProductPurchased";
        static final String PURCHASE_FAILED = "com.mitanor.purchases.PurchaseFailed";
        static final String PRODUCT_RESTORED = "com.mitanor.purchases.ProductRestored";
        static final String PRODUCTS_RECEIVED = "com.mitanor.purchases.ProductsReceived";
        static final String PRODUCTS_FAILED = "com.mitanor.purchases.ProductsFailed";

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Only the purchase and restore cases read productId; the connection and product-list
            // broadcasts need not carry it.
            String productId = intent.getStringExtra("productId");

            switch(action)
            {
                case CONNECTION_ESTABLISHED:
                    api.storeAdapter.getProducts();
                    break;
                case CONNECTION_FAILED:
                    showNetworkErrorModal();
                    break;
                case PRODUCT_PURCHASED:
                    // Bundle contents are marked owned before the table is rebuilt, so rows of
                    // included products bind as "Purchased" in the same refresh.
                    checkbundles(productId);
                    populateTable();
                    purchaseAdapter.notifyDataSetChanged();
                    api.gc.enableContentForPurchase(productId);
                    showNewCategoriesModal(productId);
                    break;
                case PURCHASE_FAILED:
                    showNetworkErrorModal();
                    break;
                case PRODUCT_RESTORED:
                    // A restore only marks ownership and redraws the rows; it does not rebuild the
                    // list or open the new-categories modal.
                    checkbundles(productId);
                    purchaseAdapter.notifyDataSetChanged();
                    break;
                case PRODUCTS_RECEIVED:
                    // Closes the connecting modal opened in onResume, which also re-enables the
                    // list through onCloseModal.
                    closeModal();
                    purchaseAdapter.notifyDataSetChanged();
                    populateTable();
                    break;
                case PRODUCTS_FAILED:
                    showNetworkErrorModal();
                    break;
            }
        }

        /**
         * Maps a bought or restored bundle id to the ids it includes and marks each purchased in
         * productStore; upgrade ids fall through to their base bundle's case, which also marks the
         * base id itself. For example sportsbundle.upgrade2 marks sportsbundle plus four more ids,
         * five calls in all. Any id that matches no case marks nothing.
         */
        private void checkbundles(String restoredItem) {
            switch (restoredItem) {
                case "com.mitanor.imperson8.all":
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.fantasy");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades3");
                    break;
                case "com.mitanor.imperson8.all9":
                case "com.mitanor.imperson8.all9.upgrade2":
                case "com.mitanor.imperson8.all9.upgrade3":
                case "com.mitanor.imperson8.all9.upgrade4":
                case "com.mitanor.imperson8.all9.upgrade5":
                case "com.mitanor.imperson8.all9.upgrade6":
                case "com.mitanor.imperson8.all9.upgrade7":
                case "com.mitanor.imperson8.all9.upgrade8":
                    api.productStore.setProductPurchased("com.mitanor.imperson8.all9");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.broadway");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.fantasy");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades3");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports3");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.college");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.landmarks");
                    break;
                case "com.mitanor.imperson8.sportsbundle":
                case "com.mitanor.imperson8.sportsbundle.upgrade2":
                case "com.mitanor.imperson8.sportsbundle.upgrade3":
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sportsbundle");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports3");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.college");
                    break;
                case "com.mitanor.imperson8.popbundle":
                case "com.mitanor.imperson8.popbundle.upgrade2":
                case "com.mitanor.imperson8.popbundle.upgrade3":
                    api.productStore.setProductPurchased("com.mitanor.imperson8.popbundle");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.broadway");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.fantasy");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades3");
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A held key sends repeats with a count above 0, so only the first press moves the
        // highlight.
        if (event.getRepeatCount() == 0)
        {
            switch(keyCode)
            {
                // Left highlights the current row's buy button and right its preview button; the
                // event still goes to super, so the system's own focus handling also runs.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    purchaseAdapter.focusBuyButton();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    purchaseAdapter.focusPreviewButton();
                    break;
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    // Tell the RecyclerView to disable itself whenever a modal opens
    @Override
    public void onOpenModal()
    {
        super.onOpenModal();
        // notifyDataSetChanged rebinds every row, so onBindViewHolder applies the new flag to each
        // row's buttons; without the rebind, rows already on screen would keep their old enabled
        // state.
        recyclerview.setFocusable(false);
        recyclerview.setEnabled(false);
        purchaseAdapter.setFocusable(false);
        purchaseAdapter.notifyDataSetChanged();
    }

    // Tell the RecyclerView to enable itself whenever a modal closes
    @Override
    public void onCloseModal()
    {
        super.onCloseModal();
        // Reverses onOpenModal in the same order, and the rebind restores enabled buttons on every
        // row.
        recyclerview.setFocusable(true);
        recyclerview.setEnabled(true);
        purchaseAdapter.setFocusable(true);
        purchaseAdapter.notifyDataSetChanged();
    }
}
