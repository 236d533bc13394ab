/*
 * Plays rounds end to end through the screens: category picker, gameplay, game over and
 * scoreboard, in free play and in VS mode. It also covers pausing, running out of time, and
 * releasing sounds and receivers when a screen closes. Time is moved with advance, so the
 * one-minute timer and the delayed screen changes happen without real waiting. Most tests begin at
 * the main menu; the others start from freePlayInFirstCategory and launch the gameplay screen
 * directly.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RoundTest extends GameTestBase {

    /**
     * Clicks each button in the category list whose text equals the name and idles after each
     * click, then expects the gameplay screen to be the next one started. A name that is not in
     * the list clicks nothing.
     */
    private static GameplayActivity pick(CategorySelectionActivity picker, String category) {
        LinearLayout list = picker.findViewById(R.id.category_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            if (button.getText().toString().equals(category)) {
                button.performClick();
                idle();
            }
        }
        return next(GameplayActivity.class);
    }

    /**
     * Reads the resource id that the content view's background drawable was created from, so it
     * can only tell apart backgrounds set from drawable resources.
     */
    private static int background(Activity activity) {
        return shadowOf(activity.findViewById(android.R.id.content).getBackground()).getCreatedFromResId();
    }

    @Test
    public void freePlayRoundGoesFromMenuToScoreboard() {
        MainMenuActivity menu = launch(MainMenuActivity.class);
        click(menu, R.id.free_play_button);
        CategorySelectionActivity picker = next(CategorySelectionActivity.class);
        assertTrue(shows(picker, "Pick a Category"));
        assertTrue(shows(picker, "Animals") && shows(picker, "The Eighties"));

        GameplayActivity round = pick(picker, "Animals");
        assertEquals("Category: Animals", round.header.categoryText.getText().toString());
        assertEquals("1:00", round.header.timerText.getText().toString());
        String firstChallenge = ((TextView) round.findViewById(R.id.challenge_text)).getText().toString();
        assertNotEquals("", firstChallenge);

        // Eight correct answers in a row make a perfect round and end it early.
        for (int i = 0; i < 8; i++) {
            click(round, R.id.correct_button);
        }
        // Every answer fast, and a streak from the third: 2 + 2 + 6 x 3.
        assertEquals("22", round.header.noTeamScore.getText().toString());
        // Moving the clock one second lets the delayed switch to the game over screen run.
        advance(Duration.ofSeconds(1));

        GameOverActivity gameOver = next(GameOverActivity.class);
        assertTrue(shows(gameOver, "Perfect Round!"));
        click(gameOver, R.id.see_scoreboard_button);

        ScoreboardActivity scoreboard = next(ScoreboardActivity.class);
        LinearLayout rows = scoreboard.findViewById(R.id.scoreboard_list);
        // There is one row per challenge played, here the eight answered ones.
        assertEquals(8, rows.getChildCount());
        assertEquals(firstChallenge, ((TextView) rows.getChildAt(0)).getText().toString());
        // Index 0 of the compound drawables is the left one, where the row's correct mark sits.
        assertEquals(R.drawable.correct_circle,
                shadowOf(((TextView) rows.getChildAt(7)).getCompoundDrawables()[0]).getCreatedFromResId());

        click(scoreboard, R.id.next_round_button);
        next(CategorySelectionActivity.class);
        // Next Round goes back to the picker and raises the round number from 1 to 2.
        assertEquals(2, api().gc.getRoundNumber());
    }

    @Test
    public void vsRoundsSwitchTeamAndBackground() {
        MainMenuActivity menu = launch(MainMenuActivity.class);
        click(menu, R.id.vs_mode_button);
        CategorySelectionActivity picker = next(CategorySelectionActivity.class);
        assertTrue(shows(picker, "Blue Team's Turn"));

        GameplayActivity round = pick(picker, "Jobs");
        assertEquals(R.drawable.blue_gradient, background(round));
        // In VS mode the red score stays fully shown, while the single no-team score is hidden at
        // alpha 0.
        assertEquals(1f, round.header.redTeamScore.getAlpha(), 0);
        assertEquals(0f, round.header.noTeamScore.getAlpha(), 0);
        click(round, R.id.correct_button);
        for (int i = 0; i < 5; i++) {
            click(round, R.id.pass_button);
        }
        // One fast correct answer gives 2 points. The five passes add nothing, and the fifth pass
        // ends the round as five wrong.
        assertEquals("2", round.header.blueTeamScore.getText().toString());
        advance(Duration.ofSeconds(1));

        GameOverActivity gameOver = next(GameOverActivity.class);
        assertTrue(shows(gameOver, "5 Wrong, Try Again!"));
        // The scoreboard follows by itself after 5 seconds.
        advance(Duration.ofSeconds(5));
        ScoreboardActivity scoreboard = next(ScoreboardActivity.class);
        // Six rows: the one correct answer and the five passes.
        assertEquals(6, ((LinearLayout) scoreboard.findViewById(R.id.scoreboard_list)).getChildCount());

        click(scoreboard, R.id.next_round_button);
        picker = next(CategorySelectionActivity.class);
        // Teams take turns. Blue played the first round, so the second round is red's, in the
        // picker's background and in the round's background.
        assertTrue(shows(picker, "Red Team's Turn"));
        assertEquals(R.drawable.red_gradient, background(picker));
        round = pick(picker, "Jobs");
        assertEquals(R.drawable.red_gradient, background(round));
        assertEquals(Team.RED_TEAM, api().gc.getCurrentTeam());
    }

    @Test
    public void backPausesTheRoundUntilResumeAndQuitLeavesIt() {
        freePlayInFirstCategory();
        GameplayActivity round = launch(GameplayActivity.class);
        advance(Duration.ofSeconds(3));
        // Three seconds of play take the clock from 1:00 to 0:57.
        assertEquals("0:57", round.header.timerText.getText().toString());

        round.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game Paused", shadowOf(paused).getMessage().toString());
        // While the pause dialog shows, five more seconds leave the clock at 0:57. After Resume,
        // the positive button, two seconds bring it to 0:55.
        advance(Duration.ofSeconds(5));
        assertEquals("0:57", round.header.timerText.getText().toString());

        paused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(Duration.ofSeconds(2));
        assertEquals("0:55", round.header.timerText.getText().toString());

        round.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative button quits, which finishes the gameplay screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(round.isFinishing());
    }

    @Test
    public void outOfTimeEndsTheRoundWithTheChallengeOnScreenBlank() {
        freePlayInFirstCategory();
        GameplayActivity round = launch(GameplayActivity.class);
        click(round, R.id.correct_button);
        // This is read after the first correct answer, so it is the second challenge, the one left
        // unanswered.
        String onScreen = ((TextView) round.findViewById(R.id.challenge_text)).getText().toString();
        advance(Duration.ofSeconds(60));

        GameOverActivity gameOver = next(GameOverActivity.class);
        assertTrue(shows(gameOver, "Out of Time!"));
        // Index 1 is that second challenge. The timer ran out while it was on screen, so it is
        // recorded as BLANK rather than as passed or correct.
        assertEquals(RowStatus.BLANK, api().gc.getRoundScoreboard().get(1).getStatus());
        assertEquals(onScreen, api().gc.getRoundScoreboard().get(1).getChallenge());
    }

    @Test
    public void roundScreensReleaseTheirSoundsAndHeaderReceiversWhenClosed() {
        freePlayInFirstCategory();
        // Counts the receivers already registered, so the check at the end compares against this
        // baseline and not against zero.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        ActivityController<GameplayActivity> round = Robolectric.buildActivity(GameplayActivity.class).setup();
        ActivityController<GameOverActivity> gameOver = Robolectric.buildActivity(GameOverActivity.class).setup();
        List<MediaPlayer> sounds = new ArrayList<>();
        // The players are taken by field name through reflection while both screens are alive, so
        // renaming those fields breaks this test.
        for (String player : new String[] {"timePlayer", "correctPlayer", "incorrectPlayer"}) {
            sounds.add(ReflectionHelpers.<MediaPlayer>getField(round.get(), player));
        }
        for (String player : new String[] {"losePlayer", "winPlayer"}) {
            sounds.add(ReflectionHelpers.<MediaPlayer>getField(gameOver.get(), player));
        }

        round.pause().stop().destroy();
        gameOver.pause().stop().destroy();
        for (MediaPlayer sound : sounds) {
            // END is the state a player reaches once it has been released.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
