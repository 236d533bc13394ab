/*
 * Adds a Quizzer 8 promotion button to the main menu, sending the user to its store listing in the
 * Amazon Appstore on Fire TV or in Google Play elsewhere. It reuses the parent's flow:
 * super.onCreate inflates the layout before this button is looked up, and the modal hooks call
 * super before switching this extra button off or on.
 */
package com.mitanor.imperson8;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class MainMenuActivityFocus extends MainMenuActivity {

    protected ImageView quizzer8Button;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This lookup only works after super.onCreate has called setContentView.
        quizzer8Button = findViewById(R.id.quizzer8_button);

        // Apply listeners and scale animations to the Quizzer 8 button
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Uses the same 1.0 to 1.2 centred scale as the parent buttons, but leaves the
                // background untouched because this button is an ImageView.
                if (hasFocus) {
                    // Focused on view
                    Animation scaleAnimation = new ScaleAnimation(
                            1.0f, 1.2f, 1.0f, 1.2f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);

                    view.startAnimation(scaleAnimation);
                }
                else {
                    // Lost focus.
                    Animation scaleAnimation = new ScaleAnimation(
                            1.2f, 1.0f, 1.2f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimation.setDuration(100);
                    scaleAnimation.setFillAfter(true);

                    view.startAnimation(scaleAnimation);
                }
            }
        };

        quizzer8Button.setOnFocusChangeListener(focusListener);

        // User has clicked to download Quizzer 8
        quizzer8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The store is chosen from api.getIsFireTV(), since Fire TV devices use the Amazon
                // Appstore scheme instead of Google Play.
                if (api.getIsFireTV()) {

                    String str = "amzn://apps/android?p=" + "com.mitanor.quizzer8";
                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                    gotoMarket.setData(Uri.parse(str));
                    startActivity(gotoMarket);

                } else {

                    // Go straight to Google Play:
                    String str = "market://details?id=" + "com.mitanor.quizzer8";
                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                    gotoMarket.setData(Uri.parse(str));
                    startActivity(gotoMarket);

                }

            }
        });

    }

    @Override
    public void onOpenModal() {

        super.onOpenModal();

        // super.onOpenModal has already disabled the five parent buttons, and this extends the
        // same lock to the Quizzer 8 button.
        quizzer8Button.setFocusable(false);
        quizzer8Button.setEnabled(false);

    }

    @Override
    public void onCloseModal() {

        super.onCloseModal();

        quizzer8Button.setFocusable(true);
        quizzer8Button.setEnabled(true);

    }

}
