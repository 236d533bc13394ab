/*
 * Shows the header bar: either the single score or the red and blue team scores, plus the current
 * category. It refreshes itself whenever a TeamUpdated or ScoreUpdated broadcast arrives. The
 * views and `api` are assigned in onCreateView, so updateHeader needs the view to exist. The
 * receiver is registered on the application object when the view is created and removed in
 * onDestroyView.
 */
package com.mitanor.imperson8;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.core.DemicApp;

public class HeaderFragment extends Fragment {
	public ImageView noTeamIcon;
	public TextView noTeamScore;
	
	public ImageView redTeamIcon;
	public TextView redTeamScore;
	
	public ImageView blueTeamIcon;
	public TextView blueTeamScore;
	
	public TextView categoryText;
	public TextView titleText;
	public TextView timerText;
	
	/**
	 * Taken from Api.getInstance() in onCreateView; updateHeader reads game mode, scores and
	 * category through its controller.
	 */
	protected Api api;

	private BroadcastReceiver receiver = new Receiver();

	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
				case "com.mitanor.imperson8.TeamUpdated":
				// Both actions trigger the same full redraw of scores and category.
				case "com.mitanor.imperson8.ScoreUpdated":
					updateHeader();
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		api = Api.getInstance();

		View fragmentView = inflater.inflate(R.layout.header_fragment, container, false);

		noTeamIcon = fragmentView.findViewById(R.id.no_team_icon);
		noTeamScore = fragmentView.findViewById(R.id.no_team_score);
		
		redTeamIcon = fragmentView.findViewById(R.id.red_team_icon);
		redTeamScore = fragmentView.findViewById(R.id.red_team_score);
		
		blueTeamIcon = fragmentView.findViewById(R.id.blue_team_icon);
		blueTeamScore = fragmentView.findViewById(R.id.blue_team_score);
		
		categoryText = fragmentView.findViewById(R.id.category_text);
		titleText = fragmentView.findViewById(R.id.title_text);
		timerText = fragmentView.findViewById(R.id.timer_text);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mitanor.imperson8.TeamUpdated");
		filter.addAction("com.mitanor.imperson8.ScoreUpdated");
		// Registered while the view exists; onDestroyView unregisters it.
		DemicApp.getInstance().registerReceiver(receiver, filter);


		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DemicApp.getInstance().unregisterReceiver(receiver);
	}

	/**
	 * VS mode shows the red and blue team scores; every other mode shows only the no-team score.
	 * Views are hidden with alpha 0 rather than removed, so the layout keeps their space. The
	 * category line is written in every mode.
	 */
	public void updateHeader() {
		if (api.gc.getGameMode() == GameMode.VS_MODE) {
			this.noTeamIcon.setAlpha(0f);
			this.noTeamScore.setAlpha(0);
			
			this.redTeamIcon.setAlpha(1f);
			this.redTeamScore.setAlpha(1);
			
			this.blueTeamIcon.setAlpha(1f);
			this.blueTeamScore.setAlpha(1);
			
			int score = api.gc.getRedTeamScore();
			String scoreText = Integer.toString(score);
			this.redTeamScore.setText(scoreText);
			
			this.redTeamIcon.setImageResource(R.drawable.red_team);
			
			score = api.gc.getBlueTeamScore();
			scoreText = Integer.toString(score);
			this.blueTeamScore.setText(scoreText);
			
			this.blueTeamIcon.setImageResource(R.drawable.blue_team);
		} else {
			this.noTeamIcon.setAlpha(1f);
			this.noTeamScore.setAlpha(1);
			
			this.redTeamIcon.setAlpha(0f);
			this.redTeamScore.setAlpha(0);
			
			this.blueTeamIcon.setAlpha(0f);
			this.blueTeamScore.setAlpha(0);
			
			int score = api.gc.getNoTeamScore();
			String scoreText = Integer.toString(score);
			this.noTeamScore.setText(scoreText);
			
			this.noTeamIcon.setImageResource(R.drawable.no_team);
		}
		
		Category category = api.gc.getCurrentCategory();
		String categoryName = category.getName();
		String displayText = "Category: " + categoryName;
		this.categoryText.setText(displayText);
	}

}
