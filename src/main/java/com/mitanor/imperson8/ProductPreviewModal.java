/*
 * Shows a timed preview of the challenges in a product's two categories. onCreateView binds the
 * views and creates five Handlers and two MediaPlayers, one for the raw sound game_show_bell_02
 * and one for gameshow_buzzer_01. Each onOpenModal schedules four reveals, each turning one pair
 * of rows opaque with a bell, plus a move of focus to the close button. onCloseModal makes all
 * eight rows transparent and cancels whatever is still pending. setProduct fills names, images and
 * challenge texts and needs onCreateView to have run first, and onDestroyView closes the modal
 * before releasing the players.
 */
package com.mitanor.imperson8;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitanor.purchases.Product;

public class ProductPreviewModal extends BaseModalFragment {

    ImageView categoryOneImage;
    ImageView categoryTwoImage;
    TextView categoryOneName;
    TextView categoryTwoName;
    TextView categoryOneChallenge1;
    TextView categoryOneChallenge2;
    TextView categoryOneChallenge3;
    TextView categoryOneChallenge4;
    TextView categoryTwoChallenge1;
    TextView categoryTwoChallenge2;
    TextView categoryTwoChallenge3;
    TextView categoryTwoChallenge4;
    Button closeButton;

    /**
     * Row alpha holds the reveal state: onCloseModal sets every row to 0, and each reveal sets one
     * row of each category to 1.
     */
    LinearLayout categoryOneRow1;
    LinearLayout categoryOneRow2;
    LinearLayout categoryOneRow3;
    LinearLayout categoryOneRow4;
    LinearLayout categoryTwoRow1;
    LinearLayout categoryTwoRow2;
    LinearLayout categoryTwoRow3;
    LinearLayout categoryTwoRow4;

    /**
     * Each Handler is created in onCreateView on the UI thread, so its posts run on that thread,
     * where views may be changed. There is one Handler per delayed task, and onCloseModal cancels
     * all of them together.
     */
    Handler handler1;
    Handler handler2;
    Handler handler3;
    Handler handler4;
    Handler handler5;

    /**
     * Both players live from onCreateView to onDestroyView; once release() is called in
     * onDestroyView they must not be started again.
     */
    private MediaPlayer correctPlayer;
    private MediaPlayer losePlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);

        categoryOneImage = parentView.findViewById(R.id.category1_image);
        categoryTwoImage = parentView.findViewById(R.id.category2_image);

        categoryOneName = parentView.findViewById(R.id.category1_name);
        categoryTwoName = parentView.findViewById(R.id.category2_name);

        categoryOneChallenge1 = parentView.findViewById(R.id.category1_challenge1_text);
        categoryOneChallenge2 = parentView.findViewById(R.id.category1_challenge2_text);
        categoryOneChallenge3 = parentView.findViewById(R.id.category1_challenge3_text);
        categoryOneChallenge4 = parentView.findViewById(R.id.category1_challenge4_text);

        categoryTwoChallenge1 = parentView.findViewById(R.id.category2_challenge1_text);
        categoryTwoChallenge2 = parentView.findViewById(R.id.category2_challenge2_text);
        categoryTwoChallenge3 = parentView.findViewById(R.id.category2_challenge3_text);
        categoryTwoChallenge4 = parentView.findViewById(R.id.category2_challenge4_text);

        categoryOneRow1 = parentView.findViewById(R.id.category1_row1);
        categoryOneRow2 = parentView.findViewById(R.id.category1_row2);
        categoryOneRow3 = parentView.findViewById(R.id.category1_row3);
        categoryOneRow4 = parentView.findViewById(R.id.category1_row4);

        categoryTwoRow1 = parentView.findViewById(R.id.category2_row1);
        categoryTwoRow2 = parentView.findViewById(R.id.category2_row2);
        categoryTwoRow3 = parentView.findViewById(R.id.category2_row3);
        categoryTwoRow4 = parentView.findViewById(R.id.category2_row4);

        closeButton = parentView.findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeModal();
            }
        });

        handler1 = new Handler();
        handler2 = new Handler();
        handler3 = new Handler();
        handler4 = new Handler();
        handler5 = new Handler();

        // getIdentifier looks the sound up by name in res/raw and returns 0 when no such resource
        // exists.
        int correctChallengeResourceId = getActivity().getResources().getIdentifier("game_show_bell_02", "raw", getActivity().getPackageName());
        correctPlayer = MediaPlayer.create(getActivity(), correctChallengeResourceId);
        // Both players play at 0.3 of full volume on the left and right channels.
        correctPlayer.setVolume(.3f, .3f);

        int buzzerResourceId = getResources().getIdentifier("gameshow_buzzer_01", "raw", getActivity().getPackageName());
        losePlayer = MediaPlayer.create(getActivity(), buzzerResourceId);
        losePlayer.setVolume(.3f, .3f);

        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing drops the pending reveals, so none starts a released sound.
        onCloseModal();
        correctPlayer.release();
        losePlayer.release();
    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        // Records the preview as the current screen in api.gc before the reveals are scheduled.
        api.gc.setCurrentScreen(Screen.PRODUCT_PREVIEW);

        /* Challenges appear 1 by 1 on the screen with an audial effect */

        Runnable r1 = new Runnable() {
            public void run() {

                categoryOneRow1.setAlpha(1);
                categoryTwoRow1.setAlpha(1);
                // If the bell from an earlier reveal is still sounding, it is rewound so that
                // start() plays it again from the beginning instead of just carrying on.
                if (correctPlayer.isPlaying()) {
                    correctPlayer.seekTo(0);
                }
                correctPlayer.start();
            }
        };
        // Reveals are one second apart after a half-second start, so rows 1 to 4 appear at 500,
        // 1500, 2500 and 3500 ms after opening.
        handler1.postDelayed(r1, 500);

        Runnable r2 = new Runnable() {
            public void run() {

                categoryOneRow2.setAlpha(1);
                categoryTwoRow2.setAlpha(1);
                if (correctPlayer.isPlaying()) {
                    correctPlayer.seekTo(0);
                }
                correctPlayer.start();
            }
        };
        handler2.postDelayed(r2, 1500);

        Runnable r3 = new Runnable() {
            public void run() {

                categoryOneRow3.setAlpha(1);
                categoryTwoRow3.setAlpha(1);
                if (correctPlayer.isPlaying()) {
                    correctPlayer.seekTo(0);
                }
                correctPlayer.start();
            }
        };
        handler3.postDelayed(r3, 2500);

        Runnable r4 = new Runnable() {
            public void run() {

                categoryOneRow4.setAlpha(1);
                categoryTwoRow4.setAlpha(1);
                if (correctPlayer.isPlaying()) {
                    correctPlayer.seekTo(0);
                }
                correctPlayer.start();
            }
        };
        handler4.postDelayed(r4, 3500);

        // Every open replaces the Handler from onCreateView with a fresh one, and onCloseModal
        // cancels through whichever instance this field holds at that time.
        handler5 = new Handler();
        handler5.postDelayed(new Runnable() {
            public void run() {
                // Runs 100 ms after opening, before the first reveal at 500 ms.
                closeButton.requestFocus();
            }
        }, 100);
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        // Hiding every row here means the next open starts blank and replays all four reveals.
        categoryOneRow1.setAlpha(0);
        categoryTwoRow1.setAlpha(0);
        categoryOneRow2.setAlpha(0);
        categoryTwoRow2.setAlpha(0);
        categoryOneRow3.setAlpha(0);
        categoryTwoRow3.setAlpha(0);
        categoryOneRow4.setAlpha(0);
        categoryTwoRow4.setAlpha(0);
        // A null token removes every pending post on the handler, so a reveal scheduled before
        // closing cannot fire and play the bell afterwards.
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        handler3.removeCallbacksAndMessages(null);
        handler4.removeCallbacksAndMessages(null);
        handler5.removeCallbacksAndMessages(null);
    }

    /**
     * Fills the views from the product that api.gc returns for preview, mapped to its gameplay
     * extras. The views are the ones bound in onCreateView, so that must have run first.
     */
    public void setProduct(Product product) {
        Imperson8Product gameplayProduct = api.gc.getExtrasForProduct(api.gc.getProductForPreview());
        String productId = gameplayProduct.getProductId();

        // these look up the drawable resource ids from the image names of the categories
        int category1Resource = getActivity().getResources().getIdentifier(gameplayProduct.getCategory1().getImage(), "drawable", getActivity().getPackageName());
        categoryOneImage.setImageResource(category1Resource);

        int category2Resource = getActivity().getResources().getIdentifier(gameplayProduct.getCategory2().getImage(), "drawable", getActivity().getPackageName());
        categoryTwoImage.setImageResource(category2Resource);

        categoryOneName.setText(gameplayProduct.getCategory1().getName());
        categoryTwoName.setText(gameplayProduct.getCategory2().getName());

        // the game controller decides which of the two preview challenge sets is shown for this product
        if (api.gc.getPreviewToShow(productId) == 1) {

            // Entries 0 to 3 fill the four rows, so each list needs at least four items or get
            // throws IndexOutOfBoundsException; any further items are not shown.
            categoryOneChallenge1.setText(gameplayProduct.getCategory1().getPreviewChallenges1().get(0));
            categoryOneChallenge2.setText(gameplayProduct.getCategory1().getPreviewChallenges1().get(1));
            categoryOneChallenge3.setText(gameplayProduct.getCategory1().getPreviewChallenges1().get(2));
            categoryOneChallenge4.setText(gameplayProduct.getCategory1().getPreviewChallenges1().get(3));

            categoryTwoChallenge1.setText(gameplayProduct.getCategory2().getPreviewChallenges1().get(0));
            categoryTwoChallenge2.setText(gameplayProduct.getCategory2().getPreviewChallenges1().get(1));
            categoryTwoChallenge3.setText(gameplayProduct.getCategory2().getPreviewChallenges1().get(2));
            categoryTwoChallenge4.setText(gameplayProduct.getCategory2().getPreviewChallenges1().get(3));

        } else {

            // The same four-entry rule applies to the second lists of both categories.
            categoryOneChallenge1.setText(gameplayProduct.getCategory1().getPreviewChallenges2().get(0));
            categoryOneChallenge2.setText(gameplayProduct.getCategory1().getPreviewChallenges2().get(1));
            categoryOneChallenge3.setText(gameplayProduct.getCategory1().getPreviewChallenges2().get(2));
            categoryOneChallenge4.setText(gameplayProduct.getCategory1().getPreviewChallenges2().get(3));

            categoryTwoChallenge1.setText(gameplayProduct.getCategory2().getPreviewChallenges2().get(0));
            categoryTwoChallenge2.setText(gameplayProduct.getCategory2().getPreviewChallenges2().get(1));
            categoryTwoChallenge3.setText(gameplayProduct.getCategory2().getPreviewChallenges2().get(2));
            categoryTwoChallenge4.setText(gameplayProduct.getCategory2().getPreviewChallenges2().get(3));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_preview_modal;
    }
}
