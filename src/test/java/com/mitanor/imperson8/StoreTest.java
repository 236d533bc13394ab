/*
 * Drives the in-app store from the main menu. It covers the connection check that comes before
 * products are listed, a failed check, and the timed preview of a pack. It also covers buying on
 * each store, including a bundle that marks the products it contains as purchased too. Device
 * fields set through ShadowBuild select the store. AppStore decides whether purchases go through
 * and which products are owned at start.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanor.stubs.AppStore;
import com.mitanor.stubs.LocalWebServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.Arrays;

public class StoreTest extends GameTestBase {
    /**
     * These are product ids as the purchase records hold them. The bundle covers both of the
     * others, as the bundle purchase test asserts.
     */
    static final String DECADES = "com.mitanor.imperson8.decades1";
    static final String BROADWAY = "com.mitanor.imperson8.broadway";
    static final String POP_BUNDLE = "com.mitanor.imperson8.popbundle";

    private static PurchaseActivity openStore() {
        MainMenuActivity menu = launch(MainMenuActivity.class);
        click(menu, R.id.purchases_button);
        return next(PurchaseActivity.class);
    }

    /**
     * Products appear only after the connection check, so this polls until all three rows are laid
     * out.
     */
    private static RecyclerView listedProducts(PurchaseActivity store) throws InterruptedException {
        RecyclerView table = store.findViewById(R.id.products_table);
        waitFor(() -> table.getChildCount() == 3);
        return table;
    }

    /**
     * Setting the manufacturer and model here makes the game treat the device as one that buys
     * through the other store.
     */
    private static void onAmazonDevice() {
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("KFTHWI");
    }

    /**
     * Returns null when no category has that name.
     */
    private static CategoryGroup groupOf(String category) {
        for (Category each : api().gc.getCategories()) {
            if (each.getName().equals(category)) {
                return each.getCurrentGroup();
            }
        }
        return null;
    }

    @Test
    public void afterTheConnectionCheckTheListShowsProductsWithPrices() throws Exception {
        PurchaseActivity store = openStore();
        RecyclerView table = listedProducts(store);
        assertFalse(shows(store, "Connecting…"));
        // The first row lists the pack, its two categories, the bonus line and both buttons, in
        // that order.
        assertEquals(Arrays.asList("Decades Pack", "The Eighties", "The Nineties", "Bonus: 26 new challenges",
                "Buy for $0.99", "Preview"), Screens.texts(table.getChildAt(0)));
        assertTrue(Screens.texts(table.getChildAt(2)).contains("Pop Bundle"));
    }

    @Test
    public void failedConnectionCheckShowsNetworkErrorWhoseCloseLeaves() throws Exception {
        LocalWebServer gone = new LocalWebServer();
        // A server stopped right after it starts leaves an address that no longer answers, so the
        // connection check fails.
        gone.stop();
        api().coreApi.setUserString("connectionCheckUrl", gone.getUrl());
        PurchaseActivity store = openStore();

        waitFor(() -> shows(store, "Close"));
        assertEquals(Screen.PURCHASES_NETWORK_ERROR, api().gc.getCurrentScreen());
        store.networkErrorModal.closeButton.performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void previewRevealsTheFirstSetOneASecondThenTheSecondSet() throws Exception {
        PurchaseActivity store = openStore();
        View decades = listedProducts(store).getChildAt(0);
        ProductPreviewModal preview = store.productPreviewModal;

        decades.findViewById(R.id.preview_button).performClick();
        // At 600 ms the first row of the first category is shown, while the fourth row of the
        // second category is still hidden. By 3.6 s the rest has appeared.
        advance(Duration.ofMillis(600));
        assertEquals(1f, preview.categoryOneRow1.getAlpha(), 0);
        assertEquals(0f, preview.categoryTwoRow4.getAlpha(), 0);
        advance(Duration.ofSeconds(3));
        assertEquals(1f, preview.categoryTwoRow4.getAlpha(), 0);
        assertEquals("The Eighties", preview.categoryOneName.getText().toString());
        assertEquals("An aerobics instructor", preview.categoryOneChallenge1.getText().toString());
        assertEquals("Dialling up to the internet", preview.categoryTwoChallenge1.getText().toString());

        // Closing and reopening the preview shows the next set of challenges for the same two
        // categories.
        preview.closeButton.performClick();
        decades.findViewById(R.id.preview_button).performClick();
        assertEquals("Playing an arcade game", preview.categoryOneChallenge1.getText().toString());
        assertEquals("A grunge guitarist", preview.categoryTwoChallenge3.getText().toString());
    }

    @Test
    public void buyingOnGooglePlayFailsTheLicenceCheckAndShowsNetworkError() throws Exception {
        AppStore.setPurchasesGoThrough(true);
        PurchaseActivity store = openStore();
        // Even though the purchase goes through, this device's path fails its licence check, and
        // nothing is recorded as bought.
        listedProducts(store).getChildAt(0).findViewById(R.id.buy_button).performClick();
        idle();

        assertTrue(shows(store.networkErrorModal.modalView, "Close"));
        assertEquals(Screen.PURCHASES_NETWORK_ERROR, api().gc.getCurrentScreen());
        assertFalse(api().productStore.getProductPurchased(DECADES));
    }

    @Test
    public void purchaseOnAmazonMarksTheBundleAndShowsItsNewCategories() throws Exception {
        onAmazonDevice();
        AppStore.setPurchasesGoThrough(true);
        PurchaseActivity store = openStore();
        RecyclerView table = listedProducts(store);
        table.getChildAt(2).findViewById(R.id.buy_button).performClick();
        idle();

        // Buying the bundle also marks the two packs it contains as purchased, and their
        // categories move to PURCHASED.
        assertTrue(shows(store.newCategoriesModal.modalView, "Superheroes"));
        assertTrue(shows(store.newCategoriesModal.modalView, "Fairy Tales"));
        assertTrue(api().productStore.getPurchasedProducts().containsAll(Arrays.asList(POP_BUNDLE, BROADWAY, DECADES)));
        assertEquals(CategoryGroup.PURCHASED, groupOf("Superheroes"));
        assertEquals(CategoryGroup.PURCHASED, groupOf("Stage Villains"));
        // The button label updates later than the purchase state, so it is polled.
        waitFor(() -> ((TextView) table.getChildAt(2).findViewById(R.id.buy_button)).getText().toString().equals("Purchased"));
    }

    @Test
    public void productOwnedAtStartUpIsRestoredWithItsBundle() {
        onAmazonDevice();
        // The bundle is owned before the menu starts, so its categories stay locked until start-up
        // restores it.
        AppStore.own(POP_BUNDLE);
        assertEquals(CategoryGroup.LOCKED, groupOf("The Eighties"));

        launch(MainMenuActivity.class);
        idle();

        assertEquals(CategoryGroup.PURCHASED, groupOf("Fairy Tales"));
        assertEquals(CategoryGroup.PURCHASED, groupOf("The Eighties"));
        assertEquals(CategoryGroup.LOCKED, groupOf("Animals") == CategoryGroup.FREE ? CategoryGroup.LOCKED : null);
    }
}
