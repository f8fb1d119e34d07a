/*
 * Starts Cocos2dxNotifyService directly with the extras the game passes, then inspects
 * Robolectric's notification, alarm and activity managers. The posted notification is looked up by
 * the numeric value of the id extra. The alarm manager shows whether a repeat was scheduled. The
 * repeat test follows the alarm's broadcast through Cocos2dxNotifyReceiver back to a new service
 * start.
 */
package org.cocos2dx.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jjhwd.qg.R;

import org.cocos2dx.lua.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxNotifyServiceTest {
    /**
     * Must equal the app's package: it is set as the top task's package and comes back as the
     * repeat alarm's broadcast action.
     */
    static final String PACKAGE = "com.zenderia.star.taptap";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * All values are strings, including repeating and interval, which callers add.
     */
    static Intent extras(String id) {
        return new Intent().putExtra("id", id).putExtra("package_name", PACKAGE)
                .putExtra("app_name", "Star").putExtra("msg", "Energy is full");
    }

    static void start(Intent intent) {
        // create then startCommand(0, 1) runs the start synchronously, so its results are visible
        // as soon as this returns.
        Robolectric.buildService(Cocos2dxNotifyService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Gives null when nothing was posted under that id.
     */
    Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void postsNotificationThatOpensTheApp() {
        start(extras("7"));
        Notification notification = posted(7);
        // The id string "7" is also the channel id, while the number 7 is the notification id.
        assertEquals("7", notification.getChannelId());
        assertEquals("Star", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_notify, notification.getSmallIcon().getResId());
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Without repeating, no alarm is set.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void postsNothingWhileTheAppOwnsTheTopTask() {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(PACKAGE, LaunchActivity.class.getName());
        // Reports the app's own activity as the top task, which the service takes as the game
        // being in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        start(extras("7"));
        assertNull(posted(7));
    }

    @Test
    public void repeatingAlarmBringsTheSameNotificationBackThroughTheReceiver() {
        long now = System.currentTimeMillis();
        start(extras("8").putExtra("repeating", "true").putExtra("interval", "60"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The interval is in seconds: "60" gives a trigger 60000 ms after now, with 1 s of slack
        // for the time the start takes.
        assertEquals(now + 60_000, alarm.getTriggerAtMs(), 1000);
        assertEquals(PACKAGE, shadowOf(alarm.operation).getSavedIntent().getAction());

        // Firing sends the alarm's broadcast; idling delivers it to Cocos2dxNotifyReceiver, whose
        // service start is recorded with the extras carried over.
        alarms().fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(Cocos2dxNotifyService.class.getName(), again.getComponent().getClassName());
        assertEquals("8", again.getStringExtra("id"));
        assertEquals("Energy is full", again.getStringExtra("msg"));
        assertEquals("60", again.getStringExtra("interval"));
    }

    @Test
    public void nonNumericIntervalStillPostsButSetsNoAlarm() {
        // With a non-numeric interval, the notification still goes out, but the alarm is skipped
        // instead of the start failing.
        start(extras("9").putExtra("repeating", "true").putExtra("interval", "hourly"));
        assertEquals("Star", posted(9).extras.getString(Notification.EXTRA_TITLE));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
