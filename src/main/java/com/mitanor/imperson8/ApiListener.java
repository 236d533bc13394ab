/*
 * Callbacks that game logic uses to reach the platform layer: modal prompts, round, timer, score
 * and team events, and a purchase check. Api extends this class and hands itself to
 * GameController.createWithListener as the listener.
 */
package com.mitanor.imperson8;

public abstract class ApiListener {
    public abstract void showReviewRequestModal();
    public abstract void challengeUpdated();
    public abstract void roundEnded();
    public abstract void takeUserToAppStore();
    public abstract void showThankYouModal(String productId);
    public abstract void timerTicked(String display, String state, int time);
    public abstract void timerEnded(String state);
    public abstract void scoreUpdated(Team team, int score, int streak, boolean isNeutral);
    public abstract void teamUpdated(Team team);
    public abstract boolean getHasInAppPurchase(Purchase purchase);
    public abstract void showStarRatingModal();
    public abstract void showFeedbackFormModal();
    public abstract void dismissFeedbackModal();
}
