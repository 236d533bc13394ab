package com.mitanor.imperson8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.mitanor.core.DemicApp;

/**
 * Subclasses such as MainMenuActivityFocus extend onCreate, onOpenModal and onCloseModal, calling
 * super first so these fields are already set.
 */
public class MainMenuActivity extends BaseActivity {

    /**
     * The buttons are layout containers rather than Button widgets, so focus and click handling
     * are attached to the whole container.
     */
    protected ConstraintLayout freePlayButton;
    protected ConstraintLayout vsModeButton;
    protected ConstraintLayout tutorialButton;
    protected ConstraintLayout purchasesButton;
    protected RelativeLayout settingsButton;

    protected ImageView purchasesImage;

    /**
     * Both modals are registered with the base activity in onCreate, and the settings modal is
     * later opened by its layout id.
     */
    protected SettingsModal settingsModal;
    protected OptInModal optInModal;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, otherwise those lookups
        // find nothing.
        setContentView(R.layout.main_menu_activity);

        View parentView = findViewById(android.R.id.content);
        // The gradient is put on the root content view, so it shows behind the whole inflated
        // layout.
        parentView.setBackgroundResource(R.drawable.blue_gradient);

        freePlayButton = findViewById(R.id.free_play_button);
        vsModeButton = findViewById(R.id.vs_mode_button);
        tutorialButton = findViewById(R.id.tutorial_button);
        purchasesButton = findViewById(R.id.purchases_button);

        purchasesImage = findViewById(R.id.purchases_image);

        settingsButton = findViewById(R.id.settings_button);

        // Load more categories image from API implementation and apply it:
        purchasesImage.setImageResource(api.getMoreCategoriesImage());

        // Create and register the settings modal:
        settingsModal = new SettingsModal();
        // Registration must come before openSettingsModal, which asks openModal for this modal
        // only by its layout id.
        registerModal(settingsModal);
        optInModal = new OptInModal();
        registerModal(optInModal);

        // Apply listeners and scale animations to all the buttons
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Scaling runs from 1.0 to 1.2 on both axes, pivoting on the view's own centre
                    // (0.5, 0.5), so the button grows in place rather than from its top-left
                    // corner.
                    Animation scaleAnimation = new ScaleAnimation(
                            1.0f, 1.2f, 1.0f, 1.2f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimation.setDuration(100);
                    // With fillAfter the 1.2 scale stays after the 100 ms animation ends; without
                    // it the button would snap back to normal size while still focused.
                    scaleAnimation.setFillAfter(true);

                    view.startAnimation(scaleAnimation);
                    view.setBackgroundResource(R.drawable.button_bg_focused2);
                }
                else {
                    // Losing focus reverses the growth, from 1.2 back to 1.0, and again holds the
                    // end state.
                    Animation scaleAnimation = new ScaleAnimation(
                            1.2f, 1.0f, 1.2f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);

                    view.startAnimation(scaleAnimation);
                    view.setBackgroundResource(R.drawable.button_bg_unfocused);
                }
            }
        };

        // One listener instance serves all five buttons, because it acts only on the view it is
        // handed.
        freePlayButton.setOnFocusChangeListener(focusListener);
        vsModeButton.setOnFocusChangeListener(focusListener);
        tutorialButton.setOnFocusChangeListener(focusListener);
        purchasesButton.setOnFocusChangeListener(focusListener);
        settingsButton.setOnFocusChangeListener(focusListener);

        freePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load the pick a category activity in free play mode
                api.gc.setGameMode(GameMode.FREE_PLAY);
                // Free play and VS mode open the same category screen and differ only in the mode
                // set on api.gc, which is written and the game reset before the screen starts.
                api.gc.resetGame();

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("imperson8").authority("imperson8.com").appendPath("pick-a-category");

                Uri deepLinkData = builder.build();

                // Define the Intent data:
                Intent showCategories = new Intent(Intent.ACTION_VIEW, deepLinkData);

                // Tell android to start the activity specified in the link data
                startActivity(showCategories);

                // Replaces the default activity transition with a fade, and must follow
                // startActivity to take effect for that launch.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        vsModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load the pick a category activity in VS mode
                api.gc.setGameMode(GameMode.VS_MODE);
                api.gc.resetGame();

                Uri.Builder builder = new Uri.Builder();
                builder.scheme("imperson8").authority("imperson8.com").appendPath("pick-a-category");

                Uri deepLinkData = builder.build();

                // Define the Intent data:
                Intent showCategories = new Intent(Intent.ACTION_VIEW, deepLinkData);

                // Tell android to start the activity specified in the link data
                startActivity(showCategories);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        tutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load the How to Play activity
                Uri.Builder builder = new Uri.Builder();
                // The path how-to-play picks the tutorial screen under the same scheme and
                // authority.
                builder.scheme("imperson8").authority("imperson8.com").appendPath("how-to-play");

                Uri deepLinkData = builder.build();

                // Define the Intent data:
                Intent showTutorial = new Intent(Intent.ACTION_VIEW, deepLinkData);

                // Tell android to start the activity specified in the link data
                startActivity(showTutorial);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        purchasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri.Builder builder = new Uri.Builder();
                // Leads to the get-more-categories screen, the purchase flow whose button image
                // was set from api.getMoreCategoriesImage() above.
                builder.scheme("imperson8").authority("imperson8.com").appendPath("get-more-categories");

                Uri deepLinkData = builder.build();

                // Define the Intent data:
                Intent showCategories = new Intent(Intent.ACTION_VIEW, deepLinkData);

                // Tell android to start the activity specified in the link data
                startActivity(showCategories);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSettingsModal();
            }
        });

        // Our In-App store code has requirements for the onCreate and onResume of each
        // activity:
        api.storeAdapter.onCreate(this);

        // In-App purchases broadcast receiver to pick up product purchases or restores
        IntentFilter inAppFilter = new IntentFilter();
        // Only these two custom actions reach Receiver, and its switch tells them apart.
        inAppFilter.addAction("com.mitanor.purchases.ProductPurchased");
        inAppFilter.addAction("com.mitanor.purchases.ProductRestored");

        // The receiver is registered on the application context rather than this activity, and
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from within the app.
        ContextCompat.registerReceiver(DemicApp.getInstance(), new Receiver(), inAppFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        // The current screen is set on every resume, so it is correct again when the user comes
        // back from a pushed screen, not only on first creation.
        api.gc.setCurrentScreen(Screen.MAIN_MENU);
        super.onResume();

        // Our In-App store code has requirements for the onCreate and onResume of each
        // activity:
        api.storeAdapter.onResume(this);

    }

    /**
     * Maps purchase and restore broadcasts onto per-category purchase flags, reading the product
     * id from the productId extra.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String product = intent.getStringExtra("productId");

            // Purchased and restored products are handled the same way, so a restore unlocks the
            // same categories as the original purchase.
            switch (action) {

                case "com.mitanor.purchases.ProductPurchased":
                    checkbundles(product);
                    break;

                case "com.mitanor.purchases.ProductRestored":
                    checkbundles(product);
                    break;

                default:
                    break;
            }
        }

        // Marks the products contained in a purchased bundle as purchased
        private void checkbundles(String productId) {
            // A product id that matches no case marks nothing. For example, a broadcast for
            // sportsbundle.upgrade2 marks sportsbundle plus sports1, sports2, sports3 and college
            // as purchased.
            switch (productId) {

                // Each upgrade tier of a bundle unlocks the same set as the base bundle, and the
                // base bundle id itself is flagged too.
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

                // all9 and its upgrade2 to upgrade8 variants unlock the union of the sports and
                // pop sets, plus landmarks.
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

                // This id flags only five categories and does not flag itself as purchased, unlike
                // the other bundle cases.
                case "com.mitanor.imperson8.all":
                    api.productStore.setProductPurchased("com.mitanor.imperson8.sports1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.fantasy");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades1");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades2");
                    api.productStore.setProductPurchased("com.mitanor.imperson8.decades3");
                    break;
            }

        }

    }

    public void openSettingsModal() {

        // The modal is addressed by its layout id, so it must already have been passed to
        // registerModal, as onCreate does.
        openModal(settingsModal.getLayoutId());

    }

    @Override
    public void onOpenModal() {

        super.onOpenModal();

        // Turning off focus keeps D-pad navigation from landing on menu buttons behind the open
        // modal.
        freePlayButton.setFocusable(false);
        vsModeButton.setFocusable(false);
        tutorialButton.setFocusable(false);
        purchasesButton.setFocusable(false);
        settingsButton.setFocusable(false);

        // Disabling also blocks clicks, so a touch cannot start another screen while the modal is
        // showing.
        freePlayButton.setEnabled(false);
        vsModeButton.setEnabled(false);
        tutorialButton.setEnabled(false);
        purchasesButton.setEnabled(false);
        settingsButton.setEnabled(false);

    }

    @Override
    public void onCloseModal() {

        super.onCloseModal();

        // Restores both focusability and enabled state for all five buttons, exactly undoing
        // onOpenModal.
        freePlayButton.setFocusable(true);
        vsModeButton.setFocusable(true);
        tutorialButton.setFocusable(true);
        purchasesButton.setFocusable(true);
        settingsButton.setFocusable(true);

        freePlayButton.setEnabled(true);
        vsModeButton.setEnabled(true);
        tutorialButton.setEnabled(true);
        purchasesButton.setEnabled(true);
        settingsButton.setEnabled(true);

    }

}
