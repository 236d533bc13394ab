/*
 * Runs one timed round of the guessing game: it shows the current challenge, takes correct and
 * pass input from buttons or from tilt broadcasts, plays sounds, and draws the progress markers.
 * Round state lives in the shared game controller `api.gc`, and this screen reads it back whenever
 * it resumes, so a paused round continues with the same seconds and answers. Broadcasts and tilt
 * tracking are active only between onResume and onPause. A round ends in one of two ways: the
 * "GameView" timer runs out, or a RoundEnded broadcast starts a one-second "GameOverTransition"
 * timer. Either path ends in timerEnded, which opens the game-over screen.
 */
package com.mitanor.imperson8;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.core.DemicApp;

public class GameplayActivity extends BaseActivity {
	
	/**
	 * Counts of marks made through this screen instance; the controller keeps its own round
	 * totals.
	 */
	private int numCorrect = 0;
	private int numIncorrect = 0;
	
	private TextView challengeText;
	private ImageView bonusImage1;
	private ImageView bonusImage2;
	protected ImageView correctButton;
	private ImageView passButton;
	
	private MediaPlayer timePlayer;
	private MediaPlayer correctPlayer;
	private MediaPlayer incorrectPlayer;
	
	/**
	 * Registered in onResume and unregistered in onPause, so a backgrounded screen reacts to none
	 * of these actions.
	 */
	private BroadcastReceiver broadcastReceiver = new Receiver();
	
	/**
	 * Maps each app broadcast action to a UI or sound reaction; actions not listed fall through
	 * and do nothing.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
				case "com.mitanor.imperson8.DialogOpened":
					if (timePlayer.isPlaying()) {
						timePlayer.pause();
					}
					break;
				case "com.mitanor.imperson8.DialogClosed":
					// A non-zero position means the tick had already begun in the last 15 seconds,
					// so closing a dialog earlier does not start the ticking.
					if (timePlayer.getCurrentPosition() > 0) {
						timePlayer.start();
					}
					break;
				case "com.mitanor.imperson8.ChallengeUpdated":
					updateChallengeDisplay();
					break;
				case "com.mitanor.imperson8.RoundEnded":
					// The running round timer is replaced by a one-second timer under a different
					// label, so timerEnded skips the out-of-time branch and only shows game over.
					stopTimer();
					startTimer(1, "GameOverTransition");
					break;
				case "com.mitanor.imperson8.TiltForward":
					markCorrect();
					break;
				case "com.mitanor.imperson8.TiltBackward":
					markIncorrect();
					break;
				case "com.mitanor.imperson8.ScoreUpdated":
					// Streaks below 3 get no image. With a streak of 3 or more, the first slot
					// shows the drawable named by the streak, and the fast bonus moves to the
					// second slot. Example: streak 4 plus fast shows streak_bonus4 in slot 1 and
					// fast in slot 2; streak 2 plus fast shows fast in slot 1.
					int streak = intent.getIntExtra("streak", 1);
					int resId;
					int bonusId = 2;
					if (streak >= 3) {
						resId = getResources().getIdentifier("streak_bonus" + streak, "drawable", getPackageName());
						bonusImage1.setImageResource(resId);
						bonusImage1.setAlpha(1f);
						Animation a = new AlphaAnimation(1f, 0f);
						a.setDuration(1000); // One second
						// Keeps the image at alpha 0 after the fade, so each bonus flashes once
						// for one second.
						a.setFillAfter(true);
						bonusImage1.startAnimation(a);
					} else {
						bonusId = 1;
					}

					boolean fastBonus = intent.getBooleanExtra("fast", false);
					if (fastBonus) {
						ImageView fastImageView;
						if (bonusId == 1) {
							fastImageView = bonusImage1;
						} else {
							fastImageView = bonusImage2;
						}

						fastImageView.setImageResource(R.drawable.fast_bonus);
						fastImageView.setAlpha(1f);
						Animation a = new AlphaAnimation(1f, 0f);
						a.setDuration(1000); // One second
						a.setFillAfter(true);
						fastImageView.startAnimation(a);
					}
			}


		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameplay_activity);
        
        this.challengeText = findViewById(R.id.challenge_text);
        this.correctButton = findViewById(R.id.correct_button);
        this.passButton = findViewById(R.id.pass_button);
        this.bonusImage1 = findViewById(R.id.bonus_image_1);
        this.bonusImage2 = findViewById(R.id.bonus_image_2);
        
        int resourceId;
        
        // Sounds are looked up by resource name; the volumes place the tick loudest, the bell next
        // and the buzzer quietest.
        resourceId = getResources().getIdentifier("clocktick06", "raw", getPackageName());
        timePlayer = MediaPlayer.create(this, resourceId);
        timePlayer.setVolume(0.75f, 0.75f);
        
        resourceId = getResources().getIdentifier("game_show_bell_02", "raw", getPackageName());
        correctPlayer = MediaPlayer.create(this, resourceId);
        correctPlayer.setVolume(0.3f, 0.3f);
        
        resourceId = getResources().getIdentifier("gameshow_buzzer_01", "raw", getPackageName());
        incorrectPlayer = MediaPlayer.create(this, resourceId);
        incorrectPlayer.setVolume(0.15f, 0.15f);
        
        OnClickListener correctListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				markCorrect();
			}
		};
        this.correctButton.setOnClickListener(correctListener);
        
        OnClickListener passListener = new OnClickListener() {
        	@Override
			public void onClick(View view) {
				markIncorrect();
			}
		};
        this.passButton.setOnClickListener(passListener);


		// On TV, focus takes the place of touch. A focused button grows to 1.2x around its centre
		// and shrinks back to 1x when focus leaves.
		if (api.getIsTV()) {
			OnFocusChangeListener correctFocusListener = new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						// Shares focusCorrectButton so onResume can apply the same enlargement
						// when it gives the button focus.
						focusCorrectButton();
					} else {
						Animation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(100);
						animation.setFillAfter(true);
						view.startAnimation(animation);
					}
				}
			};
			this.correctButton.setOnFocusChangeListener(correctFocusListener);

			OnFocusChangeListener passFocusListener = new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(100);
						animation.setFillAfter(true);
						view.startAnimation(animation);
					} else {
						Animation animation = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(100);
						animation.setFillAfter(true);
						view.startAnimation(animation);
					}
				}
			};
			this.passButton.setOnFocusChangeListener(passFocusListener);
		}
        
        showHeader();
    }
	
    @Override
    public void onResume() {
    	super.onResume();
    	
    	api.gc.setCurrentScreen(Screen.GAMEPLAY);
    	
    	// Ensure that the user doesn't lock their screen while playing the game
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		int remainingSeconds;

    	this.showHeaderTimer();
    	this.updateHeaderTitle("");
    	this.showHeaderScore();
    	this.showHeaderCategory();
    	
    	this.updateHeader();
    	
    	// A fresh round starts from full length. Otherwise the clock restarts from the seconds the
    	// controller saved on each tick, and the challenge and markers are redrawn from controller
    	// state.
    	if (!api.gc.getRoundHasStarted()) {
    		startRound();
    	} else {
    		remainingSeconds = api.gc.getSecondsRemaining();
    		api.gc.setSecondsRemaining(remainingSeconds);
    		this.updateHeaderTimer(remainingSeconds);
    		this.startTimer(remainingSeconds, "GameView");

    		updateChallengeDisplay();
    		updateProgressDisplay();
    	}

		if (api.getIsTV()) {
			this.correctButton.requestFocus();
			this.focusCorrectButton();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mitanor.imperson8.DialogOpened");
		filter.addAction("com.mitanor.imperson8.DialogClosed");
		filter.addAction("com.mitanor.imperson8.ChallengeUpdated");
		filter.addAction("com.mitanor.imperson8.RoundEnded");
		filter.addAction("com.mitanor.imperson8.ScoreUpdated");
		filter.addAction("com.mitanor.imperson8.TiltForward");
		filter.addAction("com.mitanor.imperson8.TiltBackward");
		DemicApp.getInstance().registerReceiver(this.broadcastReceiver, filter);
		api.motionHelper.startTracking();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	DemicApp.getInstance().unregisterReceiver(this.broadcastReceiver);
    	api.motionHelper.stopTracking();
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	timePlayer.release();
    	correctPlayer.release();
    	incorrectPlayer.release();
    }

	protected void focusCorrectButton() {
		Animation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(100);
		animation.setFillAfter(true);
		this.correctButton.startAnimation(animation);
	}

    public void startRound() {
    	// With category id 0 no category was picked, so the screen closes without a round.
    	if (api.gc.getCurrentCategory().getId() == 0) {
			this.finish();
			return;
		}
    	
		api.gc.startRound();
		int roundLength = api.gc.getRoundLength();
		api.gc.setSecondsRemaining(roundLength);
		
		this.updateHeaderTimer(roundLength);

		this.startTimer(roundLength, "GameView");
		this.updateChallengeDisplay();
    }
    
    public void updateChallengeDisplay() {
    	Challenge challenge = api.gc.getStepChallenge();
    	this.challengeText.setText(challenge.getAnswer());
    }
    
    /**
     * Marker views are found by the ids "correct1" to "correctN" and "incorrect1" to "incorrectN".
     * Example: 2 correct and 1 pass paint correct1, correct2 and incorrect1. Each call repaints
     * from 1, so repeated calls give the same result.
     */
    public void updateProgressDisplay() {
    	int correctAnswers = api.gc.getRoundCorrectAnswers();
    	
    	String id;
    	int resId;
    	ImageView view;
    	
    	for (int i = 1; i <= correctAnswers; i++) {
    		id = "correct" + i;
    		
    		resId = getResources().getIdentifier(id, "id", getPackageName());
    		view = findViewById(resId);
    		view.setImageResource(getCorrectImageResource());
    	}
    	
    	int incorrectAnswers = api.gc.getRoundIncorrectAnswers();
    	
    	for (int i = 1; i <= incorrectAnswers; i++) {
    		id = "incorrect" + i;
    		
    		resId = getResources().getIdentifier(id, "id", getPackageName());
    		view = findViewById(resId);
    		view.setImageResource(getIncorrectImageResource());
    	}
    	
    }

	/**
	 * Subclasses can override these two methods to use other marker drawables.
	 */
	protected int getCorrectImageResource() {
		return R.drawable.correct_circle;
	}

	protected int getIncorrectImageResource() {
		return R.drawable.incorrect_circle;
	}

	@Override
	public void timerTicked() {
		super.timerTicked();
		
		if (this.timerLabel == "GameView") {
			// Saving each tick to the controller is what lets onResume carry on from the same
			// second.
			api.gc.setSecondsRemaining(this.timeRemaining);
			this.updateHeaderTimer(this.timeRemaining);
			
			// The tick sound starts once, at 15 seconds left.
			if (this.timeRemaining == 15) {
				this.timePlayer.start();
			}
		}
	}

	@Override
	public void timerEnded() {
		super.timerEnded();
		
		// Only the round timer sets the out-of-time message. Every timer end, including the
		// transition timer, stops the tick and moves to game over.
		if (this.timerLabel == "GameView") {
			api.gc.setRoundEndMessage("Out of Time!");
			api.gc.timesUp();
		}
		
		if (timePlayer.isPlaying()) {
			timePlayer.stop();
		}
		
		showGameOver();
	}
    
    protected void markCorrect() {
    	// Once either the correct limit or the pass limit is reached, further taps and tilts are
    	// ignored. The sound rewinds when already playing, so quick repeats restart it.
    	if ((api.gc.getRoundCorrectAnswers() < GameControllerJava.CORRECT_TO_END) && (api.gc.getRoundIncorrectAnswers() < GameControllerJava.INCORRECT_TO_END)) {
    		if (this.correctPlayer.isPlaying()) {
    			this.correctPlayer.seekTo(0);
    		}
    		this.correctPlayer.start();
    		
    		api.gc.markCorrect();
    		numCorrect += 1;
        	this.updateProgressDisplay();
    	}
    }
    
    protected void markIncorrect() {
    	if ((api.gc.getRoundIncorrectAnswers() < GameControllerJava.INCORRECT_TO_END) && (api.gc.getRoundCorrectAnswers() < GameControllerJava.CORRECT_TO_END)) {
    		if (this.incorrectPlayer.isPlaying()) {
    			this.incorrectPlayer.seekTo(0);
    		}
    		this.incorrectPlayer.start();
    		
    		api.gc.markIncorrect();
    		numIncorrect += 1;
        	this.updateProgressDisplay();

			// Returns focus to the correct button after a pass.
			this.correctButton.requestFocus();
    	}
    }
    
    private void showGameOver() {
		// Opens the game-over screen through a view intent on the app's own scheme, then closes
		// this screen with a fade.
		Uri.Builder b = new Uri.Builder();
		b.scheme("imperson8");
		b.authority("imperson8.com");
		b.appendPath("game-over");
		Uri uri = b.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
    	this.finish();
    	this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
