/*
 * Drives the recording helper through its static entry points, the way native code would. It reads
 * back what the helper reports from the log lines ShadowCocos2dxMediaRecordHelper writes under its
 * tag. Each test resets the view tag, creates AppActivity and then steps Robolectric's main looper
 * with idle, so that the start, update, stop and cancel reports are delivered before they are
 * checked. Real sleeps are used where the helper measures a take's elapsed time.
 */
package org.cocos2dx.lib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Recording as the engine's native code drives it, with AppActivity built as the launch builds it. */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxMediaRecordHelperTest {
    /** A microphone that always hears something loud. */
    @Implements(MediaRecorder.class)
    public static class LoudMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            // A fixed non-zero amplitude; only the first test installs this shadow.
            return 1000;
        }
    }

    File file;

    @Before
    public void startGame() throws Exception {
        // mViewTag is static, so it is reset to keep one test's value from carrying into the next.
        Cocos2dxMediaRecordHelper.mViewTag = 0;
        Robolectric.buildActivity(AppActivity.class).setup();
        // A real file on disk, so the cancel test can check that it gets deleted.
        file = File.createTempFile("voice", ".amr");
    }

    static List<String> toNative() {
        List<String> events = new ArrayList<>();
        // Only the shadow's tag is read, so other log output never shifts positions; entries
        // accumulate for the whole test, so the latest event is the last element.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ShadowCocos2dxMediaRecordHelper.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    static void idle(long millis) {
        // Runs the main-looper tasks due within the given time by advancing Robolectric's clock,
        // not by waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    @Config(shadows = LoudMediaRecorder.class)
    public void recordsToTheFileAndReportsStartUpdateAndStop() throws Exception {
        // Each test expects its first create to return 0 and the next one 1.
        assertEquals(0, Cocos2dxMediaRecordHelper.createMediaRecord());
        assertEquals(1, Cocos2dxMediaRecordHelper.createMediaRecord());
        // 5000 ms applies to index 1 only; it is read back below as the recorder's max duration.
        Cocos2dxMediaRecordHelper.setMaxRecordTime(1, 5000);
        Cocos2dxMediaRecordHelper.beginMediaRecord(1, file.getPath());
        // idle(0) runs only the tasks already due, which must include the start report.
        idle(0);
        // mMediaRecordArray.get(1).mMediaRecord is the recorder behind index 1; its shadow exposes
        // the source, path and limit that begin applied.
        ShadowMediaRecorder recorder = shadowOf(Cocos2dxMediaRecordHelper.mMediaRecordArray.get(1).mMediaRecord);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(file.getPath(), recorder.getOutputPath());
        assertEquals(5000, recorder.getMaxDuration());
        assertTrue(toNative().contains("start 1"));

        // The take's clock is the wall clock; the poll runs on the looper's.
        Thread.sleep(30);
        // After at least 30 ms of real time, a 100 ms looper step lets the poll send an update
        // whose time field must be 30 or more.
        idle(100);
        String update = toNative().get(toNative().size() - 1);
        assertTrue(update.startsWith("update 1 "));
        // The prefix "update 1 " is 9 characters, so for "update 1 31" substring(9) gives "31".
        assertTrue(Long.parseLong(update.substring(9)) >= 30);
        Cocos2dxMediaRecordHelper.stopMediaRecord(1);
        idle(0);
        assertEquals("stop 1", toNative().get(toNative().size() - 1));
    }

    @Test
    public void cancelDeletesTheFileAndRemovedIndicesAreIgnored() {
        int index = Cocos2dxMediaRecordHelper.createMediaRecord();
        Cocos2dxMediaRecordHelper.beginMediaRecord(index, file.getPath());
        // Cancelling right after begin, with no idle in between, still deletes the output file and
        // reports cancel with index 0.
        Cocos2dxMediaRecordHelper.cancelMediaRecord(index);
        idle(0);
        assertFalse(file.exists());
        assertEquals("cancel 0", toNative().get(toNative().size() - 1));

        // After removal, begin, stop and cancel on that index, and cancel on 7, which was never
        // created, must report nothing, so the event count stays fixed across 500 ms of looper
        // time.
        Cocos2dxMediaRecordHelper.removeMediaRecord(index);
        idle(0);
        int events = toNative().size();
        Cocos2dxMediaRecordHelper.beginMediaRecord(index, file.getPath());
        Cocos2dxMediaRecordHelper.stopMediaRecord(index);
        Cocos2dxMediaRecordHelper.cancelMediaRecord(7);
        idle(500);
        assertEquals(events, toNative().size());
    }

    @Test
    public void aTakeStopsItselfAtTheMaxTime() throws Exception {
        int index = Cocos2dxMediaRecordHelper.createMediaRecord();
        // A 200 ms cap; the first 100 ms looper step shows the take still running, with start as
        // the latest event.
        Cocos2dxMediaRecordHelper.setMaxRecordTime(index, 200);
        Cocos2dxMediaRecordHelper.beginMediaRecord(index, file.getPath());
        idle(100);
        assertEquals("start 0", toNative().get(toNative().size() - 1));
        // 250 ms of real time passes the 200 ms cap; the next looper step lets the helper notice
        // this and stop itself.
        Thread.sleep(250);
        idle(100);
        assertEquals("stop 0", toNative().get(toNative().size() - 1));
        // Stopping at the cap clears the recorder reference but keeps the slot at this index.
        assertEquals(null, Cocos2dxMediaRecordHelper.mMediaRecordArray.get(index).mMediaRecord);
    }
}
