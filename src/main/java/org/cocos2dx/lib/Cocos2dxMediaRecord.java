/*
 * Records microphone audio to a file and reports progress to a listener, tagging each callback
 * with the index set by setNativeIndex. startRecord starts the recorder and then begins polling.
 * updateMicStatus reposts itself every SPACE ms, sends the elapsed time and stops the recording
 * when the time limit is reached. stopRecord keeps the file and cancelRecord deletes it. Both
 * release the recorder and null the field, and that null is what ends the polling.
 */
package org.cocos2dx.lib;

import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Cocos2dxMediaRecord {
    String TAG = "Cocos2dxMediaRecord";

    public interface OnAudioStatusUpdateListener {
        public void onStart(int nativeIndex);
        public void onUpdate(int nativeIndex, long time);
        public void onStop(int nativeIndex);
        public void onCancel(int nativeIndex);
    }

    protected MediaRecorder mMediaRecord = null;
    /**
     * Time limit in milliseconds. It is passed to setMaxDuration and also checked by the polling,
     * so the default 10000 means ten seconds.
     */
    protected float mMaxRecordTime = 10000;
    protected String mRecordName = "";
    protected long mStartTime = 0;
    protected int SPACE = 100;
    protected int mIndex = -1;
    protected OnAudioStatusUpdateListener audioStatusUpdateListener = null;

    /**
     * It is built without a looper argument, so it posts to the looper of the thread that
     * constructs this object.
     */
    protected final Handler mHandler = new Handler();
    protected Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public void cancelRecord() {
        if (mMediaRecord != null) {
            try
            {
                // stop can throw a RuntimeException, for example right after start. The catch
                // still resets and releases the recorder.
                mMediaRecord.stop();
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            } catch (RuntimeException ex)
            {
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            }
        }
        // This runs even when no recorder exists, so it deletes whatever file has the last name
        // passed to startRecord.
        clearFile();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onCancel(mIndex);
        }
    }

    public void clearFile() {
        File file = new File(mRecordName);
        if(file.exists())
            file.delete();
    }

    public void setMaxRecordTime(float fTime) {
        mMaxRecordTime = fTime;
    }

    public void setNativeIndex(int nativeIndex) {
        mIndex = nativeIndex;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        audioStatusUpdateListener = listener;
    }

    public void startRecord(String name) {
        mRecordName = name;
        // Any recorder still running is released before a new one is made, and this also fires
        // onStop.
        stopRecord();
        mMediaRecord = new MediaRecorder();
        try
        {
            mMediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecord.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecord.setOutputFile(mRecordName);
            mMediaRecord.setMaxDuration((int)mMaxRecordTime);
            mMediaRecord.prepare();
            mMediaRecord.start();

            mStartTime = System.currentTimeMillis();
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStart(mIndex);
            }
            // This starts the polling chain. If setup throws, the catch blocks cancel instead,
            // which deletes the file and fires onCancel.
            updateMicStatus();
        } catch (RuntimeException e)
        {
            Log.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            cancelRecord();
        } catch (IOException e)
        {
            Log.e(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            cancelRecord();
        }
    }

    public void stopRecord() {
        if (mMediaRecord != null) {
            try
            {
                mMediaRecord.stop();
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            } catch (RuntimeException ex)
            {
                mMediaRecord.reset();
                mMediaRecord.release();
                mMediaRecord = null;
            }
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(mIndex);
        }
    }

    protected void updateMicStatus() {
        if (mMediaRecord != null) {
            // getMaxAmplitude returns the peak since its previous call, so an interval with no
            // sound sends no update.
            double amplitude = mMediaRecord.getMaxAmplitude();
            if (amplitude > 1.0)
            {
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onUpdate(mIndex, (System.currentTimeMillis() - mStartTime));
                }
            }

            // 检测时间是否到
            if (System.currentTimeMillis() - mStartTime >= mMaxRecordTime)
            {
                stopRecord();
            }

            // This is still posted after a stop in the same tick; the next run finds the field
            // null and does nothing.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }
}
