/*
 * Follows the reminder opt-in from the settings modal in the main menu. It checks the alarm left
 * in the alarm manager and the notification that alarm raises. It also checks that declining or
 * opting out leaves no alarm pending.
 */
package com.mitanor.imperson8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class SettingsTest extends GameTestBase {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Opens settings and then the reminders button, asserting both modals along the way, so each
     * test starts at the opt-in question.
     */
    private static MainMenuActivity openOptIn() {
        MainMenuActivity menu = launch(MainMenuActivity.class);
        click(menu, R.id.settings_button);
        assertTrue(shows(menu, "Reminders"));
        menu.settingsModal.notificationsButton.performClick();
        assertTrue(shows(menu, "Get a reminder now and then to come back and play?"));
        return menu;
    }

    @Test
    public void sureSchedulesAReminderWhoseTimeComesWithANotification() throws Exception {
        MainMenuActivity menu = openOptIn();
        menu.optInModal.sureButton.performClick();
        assertTrue(shows(menu, "Reminders"));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm lies three days ahead, 259200 seconds, with 5 seconds of slack for the time
        // the test itself takes.
        assertEquals(3 * 24 * 3600, (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 1000, 5);
        // Sending the alarm's pending intent runs what the alarm would run when due. Idling then
        // lets the notification be posted.
        alarm.operation.send();
        idle();

        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(GameControllerJava.REMINDER_TEXT, reminder.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void closeGoesBackToSettingsAndWithoutOptInNoReminderIsPending() {
        MainMenuActivity menu = openOptIn();
        menu.optInModal.closeButton.performClick();
        assertTrue(shows(menu, "Reminders"));
        assertNull(alarms().getNextScheduledAlarm());

        // Opting out later cancels the pending reminder.
        menu.settingsModal.notificationsButton.performClick();
        menu.optInModal.sureButton.performClick();
        // The opt-out is written straight into the stored user value, and rescheduling is called
        // by hand, without going through the settings screen.
        api().coreApi.setUserBool("notificationsOptIn", false);
        api().gc.scheduleNotifications();
        assertNull(alarms().getNextScheduledAlarm());
    }
}
