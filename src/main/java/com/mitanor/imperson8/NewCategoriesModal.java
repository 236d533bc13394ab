/*
 * Modal in the purchase flow that shows the names and images of categories in the current product.
 * Its host must be a PurchaseActivity, which is cast in onCreateView and used to resolve
 * drawables. setProduct fills the views, onOpenModal makes the close button reachable and focuses
 * it after a delay, and onCloseModal makes it unreachable again.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NewCategoriesModal extends BaseModalFragment {

    PurchaseActivity purchaseActivity;
    Button closeButton;

    ImageView categoryOneImage;
    ImageView categoryTwoImage;
    ImageView categoryThreeImage;

    TextView categoryOneText;
    TextView categoryTwoText;
    TextView categoryThreeText;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The cast fails with ClassCastException if this modal is attached to any other kind of
        // activity.
        purchaseActivity = (PurchaseActivity)getActivity();

        // Find UI references and images
        categoryOneImage = v.findViewById(R.id.category1_image);
        categoryTwoImage = v.findViewById(R.id.category2_image);
        categoryThreeImage = v.findViewById(R.id.category3_image);

        categoryOneText = v.findViewById(R.id.category1_text);
        categoryTwoText = v.findViewById(R.id.category2_text);
        categoryThreeText = v.findViewById(R.id.category3_text);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeModal();
            }
        });

        return v;
    }

    // Shows the first two categories of the current product
    public void setProduct(String productId) {
        // The product comes from api.purchases.getCurrentProduct() and is looked up through
        // api.gc.getExtrasForProduct, and only categories 1 and 2 are filled in.
        Imperson8Product product = api.gc.getExtrasForProduct(api.purchases.getCurrentProduct());

        categoryOneText.setText(product.getCategory1().getName());
        categoryTwoText.setText(product.getCategory2().getName());

        // Now get resource ID for image from image name:
        int resId = purchaseActivity.getResources().getIdentifier(
                product.getCategory1().getImage(), "drawable", purchaseActivity.getPackageName());
        categoryOneImage.setImageResource(resId);

        resId = purchaseActivity.getResources().getIdentifier(
                product.getCategory2().getImage(), "drawable", purchaseActivity.getPackageName());
        categoryTwoImage.setImageResource(resId);
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();

        api.gc.setCurrentScreen(Screen.PURCHASES_NEW_CATEGORIES);

        closeButton.setFocusable(true);
        closeButton.setClickable(true);

        // Request focus after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.requestFocus();
            }
        }, 100);
    }

    @Override
    public void onCloseModal() {
        // Turning off focus and clicks keeps the hidden close button out of D-pad navigation.
        super.onCloseModal();

        closeButton.setFocusable(false);
        closeButton.setClickable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_categories_modal;
    }

}
