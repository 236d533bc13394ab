package com.mitanor.notifications;

/**
 * Platform side of the reminder notifications that the game controller schedules.
 */
public abstract class NotificationsListener {
    /**
     * Replaces any pending reminder with one showing the message after the given seconds.
     */
    public abstract void scheduleNotification(String message, int seconds);

    /**
     * Drops the pending reminder, so it is never shown.
     */
    public abstract void cancelNotification();
}
