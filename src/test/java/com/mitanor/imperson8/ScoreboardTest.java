/*
 * Checks the prompts on the scoreboard: the video offer that unlocks locked categories for an
 * hour, its one-day opt-out, and the star rating that leads to a review or a contact form. Rounds
 * are played by calling the controller directly, and the scoreboard is launched afterwards. later
 * builds a second controller whose clock is shifted, so time limits can be checked without
 * waiting.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.mitanor.core.CoreApiJava;
import com.mitanor.stubs.RewardedVideo;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

public class ScoreboardTest extends GameTestBase {

    /**
     * Plays a short round without touching the screens, one correct answer and then time up, and
     * opens the scoreboard for it. Each call counts as one more round played.
     */
    private static ScoreboardActivity playRound() {
        GameController gc = freePlayInFirstCategory();
        gc.startRound();
        gc.markCorrect();
        gc.timesUp();
        return launch(ScoreboardActivity.class);
    }

    private static Category eighties(GameController gc) {
        // The tests treat index 3 of the category list as The Eighties, so reordering the
        // categories breaks them.
        return gc.getCategories().get(3);
    }

    /**
     * A controller over the same user values whose clock is later by the given time (the device's
     * clock runs on its own under Robolectric).
     */
    private static GameController later(final Duration time) {
        CoreApiJava clock = new CoreApiJava() {
            @Override
            public long getUnixTimestamp() {
                // getSeconds drops any part below a second, so a shift of 500 ms adds nothing.
                return super.getUnixTimestamp() + time.getSeconds();
            }
        };
        return new GameControllerJava(clock, api(), api().productStore, api().notificationsListener);
    }

    @Test
    public void offerUnlocksItsCategoriesForAnHourThenTheyLockAgain() {
        ScoreboardActivity scoreboard = playRound();
        assertTrue(shows(scoreboard, "Watch a video to play these categories free for 1 hour?"));
        assertTrue(shows(scoreboard, "The Eighties") && shows(scoreboard, "The Nineties"));

        scoreboard.offerModal.optInButton.performClick();
        idle();
        assertTrue(shows(scoreboard, "Categories Unlocked for 1 hour!"));
        assertEquals(CategoryGroup.UNLOCKED, eighties(api().gc).getCurrentGroup());
        // Sixty minutes remain right after unlocking.
        assertEquals(60, eighties(api().gc).getUnlockTimeRemaining());
        // Unlocked now, so the offer moves on to the next product.
        assertEquals("Broadway Pack", api().gc.getUnlockableProduct().getName());

        // With 30 seconds left the remaining time still reads 1, so a partial minute counts as a
        // whole one. At exactly 60 minutes the category is locked again.
        assertEquals(1, eighties(later(Duration.ofMinutes(59).plusSeconds(30))).getUnlockTimeRemaining());
        assertEquals(CategoryGroup.LOCKED, eighties(later(Duration.ofMinutes(60))).getCurrentGroup());
    }

    @Test
    public void videoWithoutRewardShowsNoRewardAndUnlocksNothing() {
        RewardedVideo.setGivesReward(false);
        ScoreboardActivity scoreboard = playRound();
        scoreboard.offerModal.optInButton.performClick();
        idle();

        assertTrue(shows(scoreboard, "The video ended early, so no categories were unlocked this time."));
        assertEquals(CategoryGroup.LOCKED, eighties(api().gc).getCurrentGroup());
    }

    @Test
    public void closingTheOfferKeepsItAwayForADay() {
        ScoreboardActivity scoreboard = playRound();
        scoreboard.offerModal.closeButton.performClick();
        // Closing hides the offer at once, and the next round's scoreboard does not show it
        // either.
        assertFalse(shows(scoreboard, "No Thanks"));

        assertFalse(shows(playRound(), "No Thanks"));
        // The opt-out lasts a day: it is still set 23 hours later and cleared at 24.
        assertTrue(later(Duration.ofHours(23)).getUserOptedOutRecently());
        assertFalse(later(Duration.ofHours(24)).getUserOptedOutRecently());
    }

    @Test
    public void afterTheThirdRoundFiveStarsLeadToTheReview() {
        playRound();
        // The second round's scoreboard shows no rating prompt, and the third one does.
        assertFalse(shows(playRound(), "How do you like the game?"));
        ScoreboardActivity scoreboard = playRound();
        assertTrue(shows(scoreboard, "How do you like the game?"));

        // Only a touch-down is sent, so the star is chosen on touch down rather than on a click.
        scoreboard.feedbackStarsModal.fiveStarButton.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        scoreboard.feedbackStarsModal.nextButton.performClick();
        assertTrue(shows(scoreboard, "Write a Review"));
        assertFalse(api().gc.getIsFeedbackModal());

        scoreboard.feedbackReviewModal.reviewButton.performClick();
        assertEquals("market://details?id=com.mitanor.imperson8",
                shadowOf(scoreboard).getNextStartedActivity().getDataString());
        scoreboard.feedbackReviewModal.closeButton.performClick();
        assertTrue(shows(scoreboard, "Thanks for your rating!"));
    }

    @Test
    public void fewerStarsLeadToTheContactFormWhoseSendReachesTheWeb() throws Exception {
        playRound();
        playRound();
        ScoreboardActivity scoreboard = playRound();
        scoreboard.feedbackStarsModal.twoStarButton.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        scoreboard.feedbackStarsModal.nextButton.performClick();
        assertTrue(shows(scoreboard, "How can we make the game better?"));

        scoreboard.feedbackContactModal.messageEdit.setText("More \"animals\" please");
        scoreboard.feedbackContactModal.sendButton.performClick();
        assertTrue(shows(scoreboard, "Thanks for your rating!"));
        // The post is sent asynchronously, so the test polls until it arrives.
        waitFor(() -> !web.getPosts().isEmpty());
        // The quotes in the message arrive escaped in the JSON body, and the rating arrives as a
        // number.
        assertEquals(Collections.singletonList("{\"rating\":2,\"message\":\"More \\\"animals\\\" please\"}"), web.getPosts());
    }
}
