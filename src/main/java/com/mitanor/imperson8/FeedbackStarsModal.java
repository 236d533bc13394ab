/*
 * Shows a five-star rating dialog. Each star button carries its value as a tag. When a star gains
 * focus, or gets a touch-down, that value is written into currentRating and updateStars repaints
 * the stars and the reaction image. On TV, clicking a star moves focus to Next. Next reports the
 * rating, then asks the host ScoreboardActivity to open the review modal for five stars or the
 * contact modal for any other value. onOpenModal enables the controls and focuses the middle star,
 * and onCloseModal disables them again.
 */
package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FeedbackStarsModal extends BaseModalFragment {
    protected ImageButton oneStarButton;
    protected ImageButton twoStarButton;
    protected ImageButton threeStarButton;
    protected ImageButton fourStarButton;
    protected ImageButton fiveStarButton;

    protected ImageView dudeImage;

    protected Button nextButton;

    /**
     * Starts at 0, Java's default, which matches no case in updateStars. If Next is used before
     * any star sets it, 0 is reported, and the contact modal opens because 0 is not 5.
     */
    protected int currentRating;

    @Override
    public int getLayoutId() {
        return R.layout.feedback_stars_modal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        oneStarButton = v.findViewById(R.id.one_star_button);
        // The tags 1 to 5 are what the focus and touch listeners read back to pick the rating.
        // Each must stay unique and within that range to match a switch case.
        oneStarButton.setTag(1);
        twoStarButton = v.findViewById(R.id.two_star_button);
        twoStarButton.setTag(2);
        threeStarButton = v.findViewById(R.id.three_star_button);
        threeStarButton.setTag(3);
        fourStarButton = v.findViewById(R.id.four_star_button);
        fourStarButton.setTag(4);
        fiveStarButton = v.findViewById(R.id.five_star_button);
        fiveStarButton.setTag(5);

        nextButton = v.findViewById(R.id.next_button);

        dudeImage = v.findViewById(R.id.dude_image);


        // One listener is shared by all five stars, which it tells apart only by their tags.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    // Grows the focused star to 130% about its own centre over 100 ms.
                    // setFillAfter keeps it enlarged after the animation ends, until the unfocus
                    // branch shrinks it back from 1.3 to 1.0.
                    ScaleAnimation scaleIn = new ScaleAnimation(1.0f, 1.3f,1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleIn.setDuration(100);
                    scaleIn.setFillAfter(true);
                    v.startAnimation(scaleIn);

                    int tag = (int)v.getTag();
                    switch (tag) {
                        case 1:
                            currentRating = 1;
                            // Pointing Next's up-navigation at the focused star means pressing up
                            // from Next returns to the star last chosen.
                            nextButton.setNextFocusUpId(R.id.one_star_button);
                            break;
                        case 2:
                            currentRating = 2;
                            nextButton.setNextFocusUpId(R.id.two_star_button);
                            break;
                        case 3:
                            currentRating = 3;
                            nextButton.setNextFocusUpId(R.id.three_star_button);
                            break;
                        case 4:
                            currentRating = 4;
                            nextButton.setNextFocusUpId(R.id.four_star_button);
                            break;
                        case 5:
                            currentRating = 5;
                            nextButton.setNextFocusUpId(R.id.five_star_button);
                            break;
                    }
                    // Repainting on every focus gain makes moving between stars with a remote
                    // preview each rating at once.
                    updateStars();
                }
                else {
                    ScaleAnimation scaleOut = new ScaleAnimation(1.3f, 1.0f,1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleOut.setDuration(100);
                    scaleOut.setFillAfter(true);
                    v.startAnimation(scaleOut);
                }

            }
        };

        oneStarButton.setOnFocusChangeListener(focusListener);
        twoStarButton.setOnFocusChangeListener(focusListener);
        threeStarButton.setOnFocusChangeListener(focusListener);
        fourStarButton.setOnFocusChangeListener(focusListener);
        fiveStarButton.setOnFocusChangeListener(focusListener);

        // Only on TV does clicking a star jump focus to Next.
        if (api.getIsTV()) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   nextButton.requestFocus();
                }
            };
            oneStarButton.setOnClickListener(clickListener);
            twoStarButton.setOnClickListener(clickListener);
            threeStarButton.setOnClickListener(clickListener);
            fourStarButton.setOnClickListener(clickListener);
            fiveStarButton.setOnClickListener(clickListener);
        }

        // Returns true for every event, so the view's own touch handling never runs and a touch
        // neither clicks nor focuses a star. The focus listener and the TV click listener are
        // therefore driven only by non-touch input. Only ACTION_DOWN changes the rating; later
        // events of the same touch are swallowed without effect.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int tag = (int)v.getTag();
                    switch (tag) {
                        case 1:
                            currentRating = 1;
                            break;
                        case 2:
                            currentRating = 2;
                            break;
                        case 3:
                            currentRating = 3;
                            break;
                        case 4:
                            currentRating = 4;
                            break;
                        case 5:
                            currentRating = 5;
                            break;
                    }
                    updateStars();
                }
                return true;
            }
        };

        oneStarButton.setOnTouchListener(touchListener);
        twoStarButton.setOnTouchListener(touchListener);
        threeStarButton.setOnTouchListener(touchListener);
        fourStarButton.setOnTouchListener(touchListener);
        fiveStarButton.setOnTouchListener(touchListener);

        // Reached only by clicks that do not come from touches, such as a remote's select key. A
        // rating of exactly 5 leads to the review modal, and 0 to 4 lead to the contact modal.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                api.gc.selectStarRatingPressed(currentRating);
                // The cast requires the host activity to be a ScoreboardActivity, and any other
                // host throws ClassCastException here.
                ScoreboardActivity activity = (ScoreboardActivity) getActivity();
                if (currentRating == 5) {
                    activity.openFeedbackReviewModal();
                }
                else {
                    activity.openFeedbackContactModal();
                }
            }
        });

        // This touch listener acts on the first event of a touch and returns true, so the click
        // listener above does not run from touches. The modal it opens closes this one, which
        // disables Next, so the rest of the touch no longer reaches it.
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reports and routes the rating the same way as the click path.
                api.gc.selectStarRatingPressed(currentRating);
                ScoreboardActivity activity = (ScoreboardActivity) getActivity();
                if (currentRating == 5) {
                    activity.openFeedbackReviewModal();
                }
                else {
                    activity.openFeedbackContactModal();
                }
                return true;
            }
        });



        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills stars 1 through currentRating yellow and the rest grey, then picks the reaction image:
     * ratings 1 to 3 share stars_reaction_3, while 4 and 5 have their own. For example, rating 4
     * gives four yellow stars, one grey star and stars_reaction_4. A value outside 1 to 5, such as
     * the initial 0, matches no case and leaves every image as it was.
     */
    protected void updateStars() {
        switch (currentRating) {
            case 1:
                oneStarButton.setImageResource(R.drawable.feedback_star_yellow);
                twoStarButton.setImageResource(R.drawable.feedback_star_grey);
                threeStarButton.setImageResource(R.drawable.feedback_star_grey);
                fourStarButton.setImageResource(R.drawable.feedback_star_grey);
                fiveStarButton.setImageResource(R.drawable.feedback_star_grey);
                dudeImage.setImageResource(R.drawable.stars_reaction_3);
                break;
            case 2:
                oneStarButton.setImageResource(R.drawable.feedback_star_yellow);
                twoStarButton.setImageResource(R.drawable.feedback_star_yellow);
                threeStarButton.setImageResource(R.drawable.feedback_star_grey);
                fourStarButton.setImageResource(R.drawable.feedback_star_grey);
                fiveStarButton.setImageResource(R.drawable.feedback_star_grey);
                dudeImage.setImageResource(R.drawable.stars_reaction_3);
                break;
            case 3:
                oneStarButton.setImageResource(R.drawable.feedback_star_yellow);
                twoStarButton.setImageResource(R.drawable.feedback_star_yellow);
                threeStarButton.setImageResource(R.drawable.feedback_star_yellow);
                fourStarButton.setImageResource(R.drawable.feedback_star_grey);
                fiveStarButton.setImageResource(R.drawable.feedback_star_grey);
                dudeImage.setImageResource(R.drawable.stars_reaction_3);
                break;
            case 4:
                oneStarButton.setImageResource(R.drawable.feedback_star_yellow);
                twoStarButton.setImageResource(R.drawable.feedback_star_yellow);
                threeStarButton.setImageResource(R.drawable.feedback_star_yellow);
                fourStarButton.setImageResource(R.drawable.feedback_star_yellow);
                fiveStarButton.setImageResource(R.drawable.feedback_star_grey);
                dudeImage.setImageResource(R.drawable.stars_reaction_4);
                break;
            case 5:
                oneStarButton.setImageResource(R.drawable.feedback_star_yellow);
                twoStarButton.setImageResource(R.drawable.feedback_star_yellow);
                threeStarButton.setImageResource(R.drawable.feedback_star_yellow);
                fourStarButton.setImageResource(R.drawable.feedback_star_yellow);
                fiveStarButton.setImageResource(R.drawable.feedback_star_yellow);
                dudeImage.setImageResource(R.drawable.stars_reaction_5);
                break;
        }

    }

    @Override
    public void onOpenModal() {
        super.onOpenModal();
        enableImageButton(oneStarButton);
        enableImageButton(twoStarButton);
        enableImageButton(threeStarButton);
        enableImageButton(fourStarButton);
        enableImageButton(fiveStarButton);
        enableButton(nextButton);

        // Starts with focus on the middle star. If that star gains focus, the focus listener sets
        // currentRating to 3 and repaints, so the modal opens showing three stars.
        threeStarButton.requestFocus();
    }

    @Override
    public void onCloseModal() {
        super.onCloseModal();

        // Mirrors onOpenModal, which enables the same six controls again on the next open.
        disableImageButton(oneStarButton);
        disableImageButton(twoStarButton);
        disableImageButton(threeStarButton);
        disableImageButton(fourStarButton);
        disableImageButton(fiveStarButton);
        disableButton(nextButton);

    }
}
