/*
 * A runnable walkthrough that asserts nothing. It launches LaunchActivity as the launcher would
 * and lets one second of looper time pass. It then starts AppActivity with the intent
 * LaunchActivity produced and feeds each non-blank line of a message file to
 * SDKManager.messageByLua, printing the logs as it goes.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: plays the host (launcher, 1 s launch screen, game activity) and the engine's Lua side,
 * sending each line of -Dlua=FILE (default: the example) through SDKManager.messageByLua.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    static final int LUA_CALLBACK = 1;

    @Test
    public void run() throws Exception {
        // Sends all Android log output to standard out so the run can be followed.
        ShadowLog.stream = System.out;
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent started = shadowOf(launch).getNextStartedActivity();
        System.out.println("LaunchActivity started " + started.getComponent().getClassName());
        Robolectric.buildActivity(AppActivity.class, started).setup();
        // The path comes from the lua system property or this default; each line goes out with
        // callback 1, and the looper is drained before the next line, so replies arrive in order.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lua", "src/test/resources/lua-messages.txt")))) {
            if (!line.trim().isEmpty()) {
                SDKManager.messageByLua(LUA_CALLBACK, line);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
