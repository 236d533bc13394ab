package com.mitanor.imperson8;

import android.os.Bundle;
import android.view.View;

/**
 * How to Play: the rules of the game, and a button back to the main menu.
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_activity);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the activity beneath, the main menu.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Set on every resume, so coming back here reports the tutorial again.
        api.gc.setCurrentScreen(Screen.TUTORIAL);
        super.onResume();
    }
}
