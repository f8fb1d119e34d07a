/*
 * Checks LaunchActivity's gate on the microphone permission. When the permission is held, the game
 * activity starts one second after setup and the launcher finishes. When it is refused, a dialog
 * that cannot be cancelled appears, and its positive button opens the app's details page in
 * settings. Coming back with the permission granted then starts the game.
 */
package org.cocos2dx.lua;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    static final String PACKAGE = "com.zenderia.star.taptap";

    @Test
    public void grantedGateStartsTheGameOneSecondLater() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // No request is made when the permission is already held.
        assertNull(shadowOf(launch).getLastRequestedPermission());
        // Nothing starts at 900 ms and the start comes 100 ms later, which places the delay after
        // 900 ms and at or before 1000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launch).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(AppActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void deniedGateShowsDialogWhoseSettingsButtonOpensAppDetailsAndReturnStartsTheGame() {
        // Robolectric grants every permission the app declares, so the declaration is taken away.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PACKAGE);
        String[] declared = info.requestedPermissions;
        // With no declared permissions, Robolectric reports the permission as not granted; the
        // original array is kept so it can be restored later.
        info.requestedPermissions = new String[0];

        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity launch = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // The result is delivered by hand, since Robolectric never answers the request itself.
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission needed", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("microphone"));
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Not cancelable, so the buttons are the only way out.
        assertFalse(shadowOf(dialog).isCancelable());

        // Drops earlier starts, so the next started activity is the one the button launches.
        shadowOf(launch).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(launch).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + PACKAGE), settings.getData());
        // Two seconds with no start show that leaving for settings does not set off the timed
        // launch.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(launch).getNextStartedActivity());

        // Granted in the settings, then back to the game.
        controller.pause().stop();
        info.requestedPermissions = declared;
        controller.restart().resume();
        // One second after returning, the game activity is started.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AppActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
