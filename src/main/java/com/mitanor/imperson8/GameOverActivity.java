/*
 * Wires the scoreboard button and two preloaded sound players on creation. On each resume it
 * records the game-over screen with the controller, shows the round end message, plays one sound
 * from the start and starts a five-second timer. Both the button and the timer end in
 * showScoreboard, which opens the scoreboard through a view intent and finishes this screen.
 */
package com.mitanor.imperson8;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * End-of-round screen. It plays a win or lose sound based on the end message, then moves to the
 * scoreboard either on tap or after a 5-second timer.
 */
public class GameOverActivity extends BaseActivity {
    TextView gameOverText;
    private MediaPlayer losePlayer;
    private MediaPlayer winPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over_activity);

        Button scoreboardButton = findViewById(R.id.see_scoreboard_button);
        scoreboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScoreboard();
            }
        });

        gameOverText = findViewById(R.id.game_over_text);

        // Sounds are looked up by name at runtime through getIdentifier, so the raw resource names
        // must match these strings.
        losePlayer = MediaPlayer.create(this, getResources().getIdentifier("round_over_lose", "raw", getPackageName()));
        losePlayer.setVolume(0.3f, 0.3f);

        winPlayer = MediaPlayer.create(this, getResources().getIdentifier("crowd_01_cheers_applause_08", "raw", getPackageName()));
        winPlayer.setVolume(0.75f, 0.75f);
        showHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.api.gc.setCurrentScreen(Screen.GAME_OVER);
        updateHeaderTitle("Round Over");
        this.updateHeader();
        this.hideHeaderTimer();

        String message = this.api.gc.getRoundEndMessage();

        this.gameOverText.setText(message);

        // Only these two exact strings count as a loss; any other message, an empty one included,
        // plays the win sound.
        if (message.equals("5 Wrong, Try Again!") || message.equals("Out of Time!")) {
            // Rewinding first makes the sound replay from the start whenever the screen resumes
            // again.
            this.losePlayer.seekTo(0);
            this.losePlayer.start();
        } else {
            this.winPlayer.seekTo(0);
            this.winPlayer.start();
        }

        startTimer(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        losePlayer.release();
        winPlayer.release();
    }

    @Override
    public void timerEnded() {
        super.timerEnded();
        showScoreboard();
    }

    private void showScoreboard() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("imperson8").authority("imperson8.com").appendPath("scoreboard");
        Uri uri = builder.build();

        Intent scoreboardIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(scoreboardIntent);

        // Finishing removes this screen from the back stack, and the fade transition has to follow
        // startActivity and finish to take effect.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out );
    }

}
