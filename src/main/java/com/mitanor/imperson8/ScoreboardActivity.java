/*
 * Lists the round just finished as rows built from the game controller's scoreboard, then on each
 * resume opens at most one modal: the star rating when due, otherwise the rewarded-video offer.
 * The modals are created and registered once in onCreate and opened by their layout id. A rewarded
 * video that pays out writes a timed unlock through the controller and shows how long it lasts.
 */
package com.mitanor.imperson8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.stubs.RewardedVideo;

/**
 * The round's challenges, each marked correct, incorrect or left blank, with Next Round and Main
 * Menu. When it opens it may ask for a star rating, or offer a free timed unlock for watching a
 * rewarded video.
 */
public class ScoreboardActivity extends BaseActivity {
    /**
     * Used both for the unlock written to the controller and for the time shown on the unlocked
     * modal, so the two agree; 60 minutes is stored as 3600 seconds.
     */
    static final int UNLOCK_MINUTES = 60;

    protected LinearLayout scoreboardList;

    protected OfferModal offerModal;
    protected CategoriesUnlockedModal categoriesUnlockedModal;
    protected NoRewardModal noRewardModal;
    protected FeedbackStarsModal feedbackStarsModal;
    protected FeedbackReviewModal feedbackReviewModal;
    protected FeedbackContactModal feedbackContactModal;
    protected FeedbackThankYouModal feedbackThankYouModal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard_activity);

        scoreboardList = findViewById(R.id.scoreboard_list);
        // The rows are built once in onCreate, so they show the round as it stood when this screen
        // was created.
        for (ScoreboardRow row : api.gc.getRoundScoreboard()) {
            TextView rowText = new SansSerifTextView(this);
            rowText.setText(row.getChallenge());
            rowText.setTextColor(Color.WHITE);
            // A blank row, the challenge left when time ran out, keeps 0 and so shows no image.
            int statusImage = 0;
            if (row.getStatus() == RowStatus.CORRECT) {
                statusImage = R.drawable.correct_circle;
            } else if (row.getStatus() == RowStatus.INCORRECT) {
                statusImage = R.drawable.incorrect_circle;
            }
            rowText.setCompoundDrawablesWithIntrinsicBounds(statusImage, 0, 0, 0);
            scoreboardList.addView(rowText);
        }

        findViewById(R.id.next_round_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextRound runs before the category screen opens, so in VS mode that screen
                // already shows the next team's turn.
                api.gc.nextRound();
                showScreen("pick-a-category");
                finish();
            }
        });

        findViewById(R.id.main_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        offerModal = new OfferModal();
        registerModal(offerModal);
        categoriesUnlockedModal = new CategoriesUnlockedModal();
        registerModal(categoriesUnlockedModal);
        noRewardModal = new NoRewardModal();
        registerModal(noRewardModal);
        // FeedbackContactModal reads currentRating through this field, so it must hold the
        // registered star modal.
        feedbackStarsModal = new FeedbackStarsModal();
        registerModal(feedbackStarsModal);
        feedbackReviewModal = new FeedbackReviewModal();
        registerModal(feedbackReviewModal);
        feedbackContactModal = new FeedbackContactModal();
        registerModal(feedbackContactModal);
        feedbackThankYouModal = new FeedbackThankYouModal();
        registerModal(feedbackThankYouModal);

        showHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        api.gc.setCurrentScreen(Screen.SCOREBOARD);
        updateHeaderTitle("Scoreboard");
        updateHeader();
        hideHeaderTimer();

        // A due rating comes before the offer.
        if (api.gc.getIsFeedbackModal()) {
            openModal(feedbackStarsModal.getLayoutId());
        } else if (api.getRewardedVideoEnabled() && api.gc.getHasUnlockableProduct() && !api.gc.getUserOptedOutRecently()) {
            offerModal.setProduct(api.gc.getUnlockableProduct());
            openModal(offerModal.getLayoutId());
        }
    }

    /**
     * Sure on the offer: the rewarded video plays, and its reward unlocks the offered product.
     */
    public void optInPressed() {
        // The product is fixed before the video starts, so the reward goes to the product that was
        // unlockable when Sure was pressed.
        final Imperson8Product product = api.gc.getUnlockableProduct();
        RewardedVideo.show(new RewardedVideo.Listener() {
            @Override
            public void videoFinished(boolean rewarded) {
                if (rewarded) {
                    // The reward unlocks UNLOCK_MINUTES from now; the category screen then shows
                    // the categories tied to this product as unlocked.
                    api.gc.unlockProduct(product.getProductId(), UNLOCK_MINUTES);
                    categoriesUnlockedModal.setProduct(product);
                    categoriesUnlockedModal.setTime(UNLOCK_MINUTES);
                    openModal(categoriesUnlockedModal.getLayoutId());
                } else {
                    openModal(noRewardModal.getLayoutId());
                }
            }
        });
    }

    public void optOutPressed() {
        // Stores the opt-out time, which keeps the offer from opening on this screen for the next
        // 24 hours.
        api.gc.userOptedOut();
        closeModal();
    }

    public void openFeedbackReviewModal() {
        openModal(feedbackReviewModal.getLayoutId());
    }

    public void openFeedbackContactModal() {
        openModal(feedbackContactModal.getLayoutId());
    }
}
