/*
 * Checks the game controller's scoring and round rules and the product store through the shared
 * Api instance that the base class resets for each test. Rounds start in Free Play with the first
 * category; tests then mark answers and set the remaining seconds to trace bonus points, the end
 * conditions and the scoreboard rows. Other tests cover category locking by product, alternating
 * preview sets, and how reported products are filtered, ordered and kept as purchased.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitanor.purchases.Product;
import com.mitanor.purchases.ProductStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class GameRulesTest extends GameTestBase {

    /**
     * Each call starts a new round with no answers, which the second half of the round-end test
     * relies on.
     */
    private static GameController startRound() {
        GameController gc = freePlayInFirstCategory();
        gc.startRound();
        return gc;
    }

    @Test
    public void streaksOfThreeAndAnswersWithinFiveSecondsEarnBonusPoints() {
        GameController gc = startRound();
        gc.markCorrect();
        gc.setSecondsRemaining(54);
        gc.markCorrect();
        gc.setSecondsRemaining(49);
        gc.markCorrect();
        // The wrong answer earns nothing and breaks the streak, but it does not restart the
        // timing: the next correct answer at 40 counts 9 s from 49.
        gc.markIncorrect();
        gc.setSecondsRemaining(40);
        gc.markCorrect();

        // 2 (fast from the start) + 1 (6 s) + 3 (5 s, third in a row) + 1 (streak broken, 9 s).
        assertEquals(7, gc.getNoTeamScore());
        // Free Play credits the score with no team, so the blue team stays at zero.
        assertEquals(0, gc.getBlueTeamScore());
    }

    @Test
    public void theRoundEndsOnTheFifthWrongOrTheEighthCorrect() {
        GameController gc = startRound();
        for (int i = 0; i < 4; i++) {
            gc.markIncorrect();
        }
        // An empty message means the round goes on.
        assertEquals("", gc.getRoundEndMessage());
        gc.markIncorrect();
        assertEquals("5 Wrong, Try Again!", gc.getRoundEndMessage());

        gc = startRound();
        // One wrong answer comes first, so the round ends on the eighth correct answer itself, not
        // on the ninth answer in all.
        gc.markIncorrect();
        for (int i = 0; i < 7; i++) {
            gc.markCorrect();
        }
        assertEquals("", gc.getRoundEndMessage());
        gc.markCorrect();
        assertEquals("8 Correct!", gc.getRoundEndMessage());
    }

    @Test
    public void timesUpLeavesTheChallengeOnScreenBlank() {
        GameController gc = startRound();
        // The challenge on screen before each mark is the one that mark records.
        String first = gc.getStepChallenge().getAnswer();
        gc.markCorrect();
        String second = gc.getStepChallenge().getAnswer();
        gc.markIncorrect();
        String third = gc.getStepChallenge().getAnswer();
        // timesUp records the challenge still showing as BLANK, which makes the third row.
        gc.timesUp();

        ArrayList<ScoreboardRow> rows = gc.getRoundScoreboard();
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList(first, second, third),
                Arrays.asList(rows.get(0).getChallenge(), rows.get(1).getChallenge(), rows.get(2).getChallenge()));
        assertEquals(Arrays.asList(RowStatus.CORRECT, RowStatus.INCORRECT, RowStatus.BLANK),
                Arrays.asList(rows.get(0).getStatus(), rows.get(1).getStatus(), rows.get(2).getStatus()));
        // The three challenges all differ, so none repeats within these steps.
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(first, second, third)).size());
    }

    @Test
    public void formatTimeGivesMinutesAndTwoDigitSeconds() {
        // 75 seconds is 1 minute and 15; seconds always take two digits, as 5 gives 0:05.
        assertEquals("1:15", api().gc.formatTime(75));
        assertEquals("1:00", api().gc.formatTime(60));
        assertEquals("0:05", api().gc.formatTime(5));
    }

    @Test
    public void categoriesAreFreeOrLockedUntilTheirProductIsBought() {
        GameController gc = api().gc;
        // The starting category has id 0.
        assertEquals(0, gc.getCurrentCategory().getId());
        int free = 0;
        for (Category category : gc.getCategories()) {
            free += category.getCurrentGroup() == CategoryGroup.FREE ? 1 : 0;
            assertEquals(category.getProductId().isEmpty() ? CategoryGroup.FREE : CategoryGroup.LOCKED, category.getCurrentGroup());
        }
        // Only the categories without a product id are free, three in this data.
        assertEquals(3, free);

        gc.enableContentForPurchase("com.mitanor.imperson8.broadway");
        // Buying broadway unlocks only the category at index 5; the one at index 3 stays locked.
        assertEquals(CategoryGroup.PURCHASED, gc.getCategories().get(5).getCurrentGroup());
        assertEquals(CategoryGroup.LOCKED, gc.getCategories().get(3).getCurrentGroup());
    }

    @Test
    public void eachProductAlternatesItsTwoPreviewSets() {
        GameController gc = api().gc;
        // Each call flips that product's set between 1 and 2; another product keeps its own turn
        // and starts at 1.
        assertEquals(1, gc.getPreviewToShow("com.mitanor.imperson8.decades1"));
        assertEquals(2, gc.getPreviewToShow("com.mitanor.imperson8.decades1"));
        assertEquals(1, gc.getPreviewToShow("com.mitanor.imperson8.broadway"));
        assertEquals(1, gc.getPreviewToShow("com.mitanor.imperson8.decades1"));
    }

    @Test
    public void storeListsReportedProductsInOrderAndKeepsPurchases() {
        ProductStore store = api().productStore;
        ArrayList<Product> reported = new ArrayList<>(Arrays.asList(
                new Product("com.mitanor.imperson8.popbundle", "$2"), new Product("unknown", "$1"),
                new Product("com.mitanor.imperson8.decades1", "$1")));
        store.setProducts(reported);
        // decades1 comes before popbundle here, against the reported order, because the available
        // ids set the order; the unknown id is dropped.
        assertEquals(Arrays.asList("com.mitanor.imperson8.decades1", "com.mitanor.imperson8.popbundle"),
                Arrays.asList(store.getAvailableProducts().get(0).getProductId(), store.getAvailableProducts().get(1).getProductId()));
        // filterProducts likewise keeps two of the three reported products.
        assertEquals(2, api().gc.filterProducts(reported).size());
        // Broadway was not in the report, so the lookup gives null.
        assertNull(store.getProductById("com.mitanor.imperson8.broadway"));

        store.setProductPurchased("com.mitanor.imperson8.decades1");
        // Marking the same product twice stores it once, as the restart check shows.
        store.setProductPurchased("com.mitanor.imperson8.decades1");
        // Other available products are still unbought, so not all are purchased.
        assertFalse(store.getAllProductsPurchased());
        // A new store over the same core API reads the purchase back from the user values.
        ProductStore afterRestart = ProductStore.create(api().coreApi);
        assertEquals(Arrays.asList("com.mitanor.imperson8.decades1"), afterRestart.getPurchasedProducts());
        assertTrue(afterRestart.getProductPurchased("com.mitanor.imperson8.decades1"));
    }
}
