/*
 * Shared base for the game's screens. On creation it takes the Api singleton and content root. On
 * every resume it paints a red or blue gradient and registers a receiver that passes purchases and
 * restores to the game controller until the next pause. It builds a header fragment on first use
 * and drives its parts by alpha. It runs a one-second countdown on a Handler that subclasses hook
 * through timerTicked and timerEnded. When the controller asks for exit confirmation, it turns the
 * back key into a pause dialog. The status and action bars are hidden again on create, resume and
 * focus change.
 */
package com.mitanor.imperson8;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitanor.core.DemicApp;
import com.mitanor.modals.ModalActivity;

public class BaseActivity extends ModalActivity {
    protected ViewGroup rootView;
    protected Api api;
    RelativeLayout headerContainer;
    protected HeaderFragment header;
    /**
     * The Handler is created on the thread that builds the activity, the main thread, so ticks run
     * there and may touch views.
     */
    Handler timerHandler = new Handler();
    Runnable timerRunnable;
    boolean headerInitialized = false;
    String timerLabel;
    int timeRemaining;
    boolean timerPaused;

    /**
     * One receiver instance is reused so onPause unregisters exactly what onResume registered.
     */
    private BroadcastReceiver baseBroadcastReceiver = new Receiver();

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String productId = intent.getStringExtra("productId");

            switch(action) {
                case "com.mitanor.purchases.ProductPurchased":
                    // Both actions first record the event with the controller and then enable the
                    // content for productId, which is null if the sender left the extra out; other
                    // actions are ignored.
                    api.gc.productWasPurchased(productId);
                    api.gc.enableContentForPurchase(productId);
                    break;

                case "com.mitanor.purchases.ProductRestored":
                    api.gc.productWasRestored(productId);
                    api.gc.enableContentForPurchase(productId);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // api and rootView are set here, before any later lifecycle method uses them.
        api = Api.getInstance();
        rootView = findViewById(android.R.id.content);

        hideStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Screen curScreen = api.gc.getCurrentScreen();
        // Example: in VS mode on the scoreboard, a red current team gets the red gradient; on any
        // other screen or in another mode, blue is used.
        if (api.gc.getGameMode() == GameMode.VS_MODE &&
            (curScreen == Screen.CATEGORY_SELECTION ||
             curScreen == Screen.COUNTDOWN ||
             curScreen == Screen.GAMEPLAY ||
             curScreen == Screen.GAME_OVER ||
             curScreen == Screen.SCOREBOARD)) {
            Team team = api.gc.getCurrentTeam();
            updateBackgroundForTeam(team);
        } else {
            updateBackgroundForTeam(Team.BLUE_TEAM);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mitanor.purchases.ProductPurchased");
        filter.addAction("com.mitanor.purchases.ProductRestored");
        // The RECEIVER_NOT_EXPORTED constant exists only from Android 13 (TIRAMISU), and it keeps
        // other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DemicApp.getInstance().registerReceiver(this.baseBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            DemicApp.getInstance().registerReceiver(this.baseBroadcastReceiver, filter);
        }

        hideStatusBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        // Unregistering pairs with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        DemicApp.getInstance().unregisterReceiver(this.baseBroadcastReceiver);

        super.onPause();

        // The pending tick is removed and timerPaused is set so resumeTimer can restart the count;
        // onResume does not restart it.
        if(timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerPaused = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Override keydown event to capture back events
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Ignore key repeats
        if (event.getRepeatCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // When the controller wants exit confirmation, back opens the pause dialog and
                // returning true stops the default back handling; otherwise the key goes to the
                // superclass.
                if (api.gc.getShouldConfirmExit()) {
                    showConfirmationDialog();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showConfirmationDialog() {
        // The timer pauses before the dialog appears. Resume restarts it from timeRemaining and
        // broadcasts DialogClosed, and Quit finishes the activity. DialogOpened is broadcast right
        // after the dialog is shown.
        pauseTimer();

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setMessage("Game Paused")
                .setPositiveButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resumeTimer();

                        Intent intent = new Intent();
                        intent.setAction("com.mitanor.imperson8.DialogClosed");
                        sendBroadcast(intent);
                    }
                })
                .setNegativeButton("Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

        Intent intent = new Intent();
        intent.setAction("com.mitanor.imperson8.DialogOpened");
        sendBroadcast(intent);
    }

    /**
     * Starts the activity of the deep link imperson8://imperson8.com/{path}, fading over to it.
     */
    public void showScreen(String path) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("imperson8").authority("imperson8.com").appendPath(path);
        startActivity(new Intent(Intent.ACTION_VIEW, builder.build()));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void updateBackgroundForTeam(Team team) {
        // Any team other than RED_TEAM, including null, gets the blue gradient.
        if(team == Team.RED_TEAM) {
            rootView.setBackgroundResource(R.drawable.red_gradient);
        } else {
            rootView.setBackgroundResource(R.drawable.blue_gradient);
        }
    }

    public void showHeader() {
        if (!headerInitialized) {
            // The first call builds a full-size RelativeLayout with a generated id on the content
            // root and adds the header fragment into it, tagged with the layout id as text; later
            // calls only make it visible again.
            rootView = findViewById(android.R.id.content);

            headerContainer = new RelativeLayout(this);
            int containerId = View.generateViewId();
            headerContainer.setId(containerId);
            headerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rootView.addView(headerContainer);

            if (api.getIsTV()) {
                header = new HeaderFragment();
            } else {
                header = new HeaderFragmentTouch();
            }

            // commit schedules the transaction, so the fragment's views are not ready within this
            // call and the header helpers below must run later.
            getFragmentManager().beginTransaction()
                    .add(headerContainer.getId(), header, String.valueOf(R.layout.header_fragment))
                    .commit();

            headerInitialized = true;
        }

        headerContainer.setAlpha(1);
    }

    public void hideHeader() {
        if (headerInitialized) {
            headerContainer.setAlpha(0);
        }
    }

    public void updateHeader() {
        // These helpers use header directly, so showHeader must have run and the fragment's views
        // must exist, or they throw NullPointerException.
        header.updateHeader();
    }

    public void showHeaderCategory() {

    }

    public void hideHeaderCategory() {
        header.categoryText.setAlpha(0);
    }

    public void updateHeaderTitle(String title) {
        header.titleText.setText(title);
    }

    public void showHeaderTimer() {
        header.timerText.setAlpha(1);
    }

    public void updateHeaderTimer(int seconds) {
        String time = api.gc.formatTime(seconds);
        header.timerText.setText(time);
    }

    public void hideHeaderTimer() {
        header.timerText.setAlpha(0);
    }

    public void showHeaderScore() {
        // VS mode shows the red and blue icons and scores, and free play shows only the no-team
        // pair; other modes leave the alphas unchanged.
        GameMode gameMode = api.gc.getGameMode();

        if (gameMode == GameMode.VS_MODE) {
            header.noTeamIcon.setAlpha(0);
            header.noTeamScore.setAlpha(0);
            header.redTeamIcon.setAlpha(1);
            header.redTeamScore.setAlpha(1);
            header.blueTeamIcon.setAlpha(1);
            header.blueTeamScore.setAlpha(1);
        } else if (gameMode == GameMode.FREE_PLAY) {
            header.noTeamIcon.setAlpha(1);
            header.noTeamScore.setAlpha(1);
            header.redTeamIcon.setAlpha(0);
            header.redTeamScore.setAlpha(0);
            header.blueTeamIcon.setAlpha(0);
            header.blueTeamScore.setAlpha(0);
        }
    }

    public void hideHeaderScore() {
        header.noTeamIcon.setAlpha(0);
        header.noTeamScore.setAlpha(0);
        header.redTeamIcon.setAlpha(0);
        header.redTeamScore.setAlpha(0);
        header.blueTeamIcon.setAlpha(0);
        header.blueTeamScore.setAlpha(0);
    }

    public void startTimer(int duration) {
        startTimer(duration, timerLabel);
    }

    public void startTimer(int duration, String displayLabel) {
        // A new runnable replaces the old reference; the first tick runs at once without counting
        // down, and later ticks follow every second.
        timerPaused = false;

        timerLabel = displayLabel;
        timeRemaining = duration;

        timerRunnable = new Runnable() {
            @Override
            public void run() {
                timerTicked();
            }
        };

        // The first time is instantaneous
        timerTicked(true);
        // Set up the handler to repeat after a second
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    public void timerTicked() {
        timerTicked(false);
    }

    /**
     * first is unboxed, so it must not be null. Example: startTimer(3) counts 2, then 1, then 0 at
     * about three seconds, which calls timerEnded instead of posting another tick.
     */
    public void timerTicked(Boolean first) {
        if (!first) {
            timeRemaining--;

            if (timeRemaining > 0) {
                timerHandler.postDelayed(timerRunnable, 1000);
            } else {
                timerEnded();
            }
        }
    }

    public void timerEnded() {

    }

    public void pauseTimer() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerPaused = true;
        }
    }

    public void resumeTimer() {
        // The count restarts from timeRemaining with the same label, and the immediate tick does
        // not decrement, so a pause with 5 seconds left ends about 5 seconds after resuming.
        if (timerPaused) {
            startTimer(timeRemaining);
            timerPaused = false;
        }
    }

    public void stopTimer() {
        if(timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        // Clearing the runnable makes later pauseTimer calls do nothing until the next startTimer.
        timerRunnable = null;
        timeRemaining = 0;
    }

    /**
     * SYSTEM_UI_FLAG_FULLSCREEN hides the status bar, and getActionBar returns null when the theme
     * has no action bar, hence the check.
     */
    private void hideStatusBar() {
        // Hide the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Hide the action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }
    }

    public void onOpenModal() {

    }

    public void onCloseModal() {

    }
}
