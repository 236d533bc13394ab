/*
 * Binds the product list to cells that show a title, two category names and images, a bonus
 * description, and buy and preview buttons. On touch devices the two buttons' click listeners act
 * directly. On TV the whole row takes the click and acts on whichever button is highlighted,
 * tracked by previewHasFocus and the currentBuyButton and currentPreviewButton pair, which the row
 * focus listener and onBindViewHolder keep up to date. The activity swaps in products, flips the
 * focus flag through setFocusable, then calls notifyDataSetChanged for the change to show.
 */
package com.mitanor.imperson8;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.purchases.Product;

import java.util.ArrayList;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.MyViewHolder>  {

    protected Api api;
    protected ArrayList<Product> products;
    LayoutInflater inflater;
    protected PurchaseActivity purchaseActivity;
    /**
     * Lets row 0 grab focus only on its first bind, so later rebinds of row 0 do not pull focus
     * back to the top.
     */
    protected Boolean initialized = false;
    /**
     * The buttons of the focused row, which the D-pad keys and TV clicks act on; they are null
     * until a row is bound at currentRowIndex or gains focus.
     */
    public Button currentBuyButton;
    public Button currentPreviewButton;
    /**
     * Remembers which column holds the highlight, so moving to another row keeps the same button
     * highlighted when it is available.
     */
    private Boolean previewHasFocus = false;
    /**
     * onBindViewHolder takes the current buttons from the row at this position, and nothing in
     * this class changes it from 0.
     */
    int currentRowIndex = 0;
    /**
     * Copied into each bind; false while a modal is open, which makes rows and buttons unfocusable
     * and disabled.
     */
    protected Boolean recyclerIsFocusable = true;

    public PurchaseAdapter(PurchaseActivity activity)
    {
        super();
        purchaseActivity = activity;
        api = Api.getInstance();
        inflater = (LayoutInflater) purchaseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        products = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView titleText;
        public ImageView image1;
        public ImageView image2;
        public TextView text1;
        public TextView text2;
        public TextView description;
        public Button buyButton;
        public Button previewButton;
        public String productId;

        private void buyButtonPressed(int position)
        {
            // Records the row in api.lastProductSelection so that row takes focus again when it is
            // rebound after the purchase result refreshes the list.
            String productId = products.get(position).getProductId();
            api.lastProductSelection = position;
            api.purchases.setCurrentProduct(productId);
            // The second argument is 1001 plus the row position, so row 2 passes 1003.
            api.purchases.purchaseProduct(productId, 1001 + position);
        }

        private void previewButtonPressed(int position)
        {
            Product product = products.get(position);
            String productId = product.getProductId();
            api.lastProductSelection = position;
            // gc is told the product id before the preview modal opens with the Product itself.
            api.gc.setProductForPreview(productId);
            purchaseActivity.showProductPreviewModal(product);
        }

        public MyViewHolder(View viewItem) {
            super(viewItem);
            view = viewItem;
            titleText = view.findViewById(R.id.purchase_title);
            image1 = view.findViewById(R.id.category_image_one);
            image2 = view.findViewById(R.id.category_image_two);
            text1 = view.findViewById(R.id.category1_text);
            text2 = view.findViewById(R.id.category2_text);
            description = view.findViewById(R.id.description_text);
            buyButton = view.findViewById(R.id.buy_button);
            previewButton = view.findViewById(R.id.preview_button);

            buyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view)
				{
					// If this is tv then ignore click
					if (api.getIsTV())
						return;

					// getLayoutPosition is read at click time, so a recycled holder reports the
					// row it now shows, not the one it was created for.
					int position = getLayoutPosition();
					buyButtonPressed(position);
				}
			});

            previewButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View view)
                {
                    // If this is tv then ignore click
                    if (api.getIsTV())
                        return;

                    int position = getLayoutPosition();
                    previewButtonPressed(position);
                }
            });

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View view)
                {
                    // Row clicks are the TV path; on touch devices the buttons handle clicks and
                    // this listener returns at once.
                    if (!api.getIsTV())
                        return;

                    // A disabled buy button means the row is purchased or a modal is open, so the
                    // click is ignored.
                    if (!currentBuyButton.isEnabled())
                        return;

                    int position = getLayoutPosition();
                    if (previewHasFocus)
                        previewButtonPressed(position);
                    else
                        buyButtonPressed(position);
                }
            });


            view.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean gotFocus)
                {
                    // A row that gains focus while the list is enabled becomes the current row and
                    // gets its highlight back; losing focus, or gaining it while a modal is open,
                    // resets the row and both buttons to the unfocused look.
                    if (gotFocus && recyclerIsFocusable)
                    {
                        currentBuyButton = buyButton;
                        currentPreviewButton = previewButton;
                        view.setBackgroundResource(R.drawable.improvement_list_selector);
                        focusCorrectButton();
                    }
                    else
                    {
                        view.setBackgroundResource(R.drawable.improvement_list_bg);
                        previewButton.setBackgroundResource(R.drawable.button_bg_unfocused);
                        previewButton.setTextColor(Color.WHITE);
                        buyButton.setBackgroundResource(R.drawable.button_bg_unfocused);
                        buyButton.setTextColor(Color.WHITE);
                    }
                }
            });

        }
    };

    public void focusPreviewButton()
    {
        // A disabled preview button (no preview, or already purchased) keeps the highlight where
        // it is and leaves previewHasFocus unchanged.
        if (!currentPreviewButton.isEnabled())
            return;
        
        // Any exception while restyling is swallowed, and previewHasFocus is then left unchanged.
        try
        {
        	currentPreviewButton.setBackgroundResource(R.drawable.button_bg_focused);
        	currentPreviewButton.setTextColor(Color.BLACK);
        	currentBuyButton.setBackgroundResource(R.drawable.button_bg_unfocused);
        	currentBuyButton.setTextColor(Color.WHITE);
        	previewHasFocus = true;
    	}
    	catch (Exception ex)
    	{
    	}
    }

    public void focusBuyButton()
    {
        // A purchased row has its buy button disabled, so the highlight does not move onto it.
        if (!currentBuyButton.isEnabled())
            return;

        try
        {
        	currentBuyButton.setBackgroundResource(R.drawable.button_bg_focused);
        	currentBuyButton.setTextColor(Color.BLACK);
        	currentPreviewButton.setBackgroundResource(R.drawable.button_bg_unfocused);
        	currentPreviewButton.setTextColor(Color.WHITE);
        	previewHasFocus = false;
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Keeps the remembered column when its button is enabled, otherwise falls back to buy; if both
     * are disabled nothing is highlighted. For example, with previewHasFocus true and a next row
     * that has no preview, the third branch highlights buy and sets previewHasFocus to false.
     */
    public void focusCorrectButton()
    {
        if (!previewHasFocus && currentBuyButton.isEnabled())
            focusBuyButton();
        else if (previewHasFocus && currentPreviewButton.isEnabled())
            focusPreviewButton();
        else if (currentBuyButton.isEnabled())
            focusBuyButton();
    }

    @Override
    public int getItemCount() { return products.size(); }

    // Create new views (invoked by the layout manager)
    @Override
    public PurchaseAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_cell, parent, false);
        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(PurchaseAdapter.MyViewHolder holder, int position) {

        if (currentRowIndex == position)
        {
            currentBuyButton = holder.buyButton;
            currentPreviewButton = holder.previewButton;
        }

        Product product = products.get(position);


        String productId = product.getProductId();
        // Display text, category images and the preview and purchased checks all come from this
        // extras record, looked up by product id.
        Imperson8Product extras = api.gc.getExtrasForProduct(productId);


        holder.titleText.setText(extras.getName());

        holder.text1.setText(extras.getCategory1().getName());
        holder.text2.setText(extras.getCategory2().getName());

        // Looks up the drawable by the name held in the category, within this app's package;
        // getIdentifier returns 0 when no drawable has that name.
        int imageId = purchaseActivity.getResources().getIdentifier(extras.getCategory1().getImage(), "drawable", purchaseActivity.getPackageName());
        holder.image1.setImageResource(imageId);

        imageId = purchaseActivity.getResources().getIdentifier(extras.getCategory2().getImage(), "drawable", purchaseActivity.getPackageName());
        holder.image2.setImageResource(imageId);

        holder.description.setText(extras.getBonusFeature());
        holder.description.setAlpha(1.0f);

        holder.buyButton.setText("Buy for " + product.getLocalizedPrice());

        // Button state is set in three passes that each overwrite the one before: the list focus
        // flag, then whether a preview exists, then purchased status.
        if (recyclerIsFocusable)
        {
            holder.view.setClickable(true);
            holder.view.setFocusable(true);
            holder.previewButton.setEnabled(true);
            holder.previewButton.setFocusable(true);
            holder.buyButton.setEnabled(true);
            holder.buyButton.setFocusable(true);
        }
        else
        {
            holder.view.setClickable(false);
            holder.view.setFocusable(false);
            holder.previewButton.setEnabled(false);
            holder.previewButton.setFocusable(false);
            holder.buyButton.setEnabled(false);
            holder.buyButton.setFocusable(false);
        }

        if (!extras.getHasPreview())
        {
            holder.previewButton.setEnabled(false);
            holder.previewButton.setFocusable(false);
            holder.previewButton.setAlpha(0.0f);
            holder.previewButton.setClickable(false);
        }
        else
        {
            holder.previewButton.setEnabled(true);
            holder.previewButton.setFocusable(true);
            holder.previewButton.setAlpha(1.0f);
            holder.previewButton.setClickable(true);
        }

        // If purchased then disable the buy button
        if (api.productStore.getProductPurchased(extras.getProductId()))
        {
            // A purchased row also hides its preview button and description and shows "Purchased"
            // in place of the price.
            holder.previewButton.setEnabled(false);
            holder.previewButton.setFocusable(false);
            holder.previewButton.setClickable(false);
            holder.previewButton.setAlpha(0.0f);
            holder.buyButton.setText("Purchased");
            holder.buyButton.setEnabled(false);
            holder.buyButton.setFocusable(false);
            holder.buyButton.setClickable(false);
            holder.description.setAlpha(0.0f);
        }

        holder.productId = extras.getProductId();

        // After that first bind, the row that matches the last buy or preview selection takes
        // focus again each time it is bound.
        if ((position == 0) && !initialized)
        {
            holder.itemView.requestFocus();
            initialized = true;
        }
        else if (position == api.lastProductSelection)
        {
            holder.itemView.requestFocus();
        }
    }

    /**
     * Only stores the flag; rows change when they are next bound, which is why the activity calls
     * notifyDataSetChanged right after.
     */
    public void setFocusable(Boolean value)
    {
        recyclerIsFocusable = value;
    }
}
