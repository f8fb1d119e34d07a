/*
 * Lets native code create, drive and remove Cocos2dxMediaRecord objects by integer index. Each
 * static call is handed to the UI thread with runOnUiThread, and the SparseArray of records is
 * read and changed only there. Record callbacks go through one shared MediaRecordListener, which
 * moves them to the GL thread before calling the native methods. The constructor must run before
 * any static call, because it sets the activity and the array that every method uses.
 */
package org.cocos2dx.lib;

import android.util.SparseArray;

public class Cocos2dxMediaRecordHelper {
    // ===========================================================
    // Fields
    // ===========================================================

    protected static Cocos2dxActivity mCocos2dxActivity;
    protected static SparseArray<Cocos2dxMediaRecord> mMediaRecordArray;
    /**
     * Next index to hand out. It starts at 0 and only grows, so a removed index is never given out
     * again.
     */
    protected static int mViewTag;
    // ===========================================================
    // Constructors
    // ===========================================================

    public Cocos2dxMediaRecordHelper() {
        mCocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        mMediaRecordArray = new SparseArray<>();
    }

    public static void beginMediaRecord(final int index, final String recordName) {
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                // An index that was never created, or was already removed, gives null here and the
                // call does nothing.
                Cocos2dxMediaRecord record = mMediaRecordArray.get(index);
                if (record != null) {
                    record.startRecord(recordName);
                }
            }
        });
    }

    public static void cancelMediaRecord(final int index) {
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxMediaRecord record = mMediaRecordArray.get(index);
                if (record != null) {
                    record.cancelRecord();
                }
            }
        });
    }

    /**
     * The index is returned at once, while the record is stored later on the UI thread. Calls made
     * afterwards from another thread are queued behind that store, so they find the record. For
     * example, the first call returns 0 and the next returns 1.
     */
    public static int createMediaRecord(){
        final int index = mViewTag;
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxMediaRecord record = new Cocos2dxMediaRecord();
                record.setNativeIndex(index);
                record.setOnAudioStatusUpdateListener(mListener);
                mMediaRecordArray.put(index, record);
            }
        });
        mViewTag++;
        return index;
    }

    public static void removeMediaRecord(final int index) {
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxMediaRecord record = mMediaRecordArray.get(index);
                if (record != null) {
                    // The listener is cleared before cancelRecord, so this removal does not report
                    // onCancel to native code. cancelRecord also nulls the recorder, which ends
                    // that record's polling.
                    record.setOnAudioStatusUpdateListener(null);
                    record.cancelRecord();
                    mMediaRecordArray.remove(index);
                }
            }
        });
    }

    public static void setMaxRecordTime(final int index, final float fTime) {
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxMediaRecord record = mMediaRecordArray.get(index);
                if (record != null) {
                    record.setMaxRecordTime(fTime);
                }
            }
        });
    }

    public static void stopMediaRecord(final int index) {
        mCocos2dxActivity.runOnUiThread(new Runnable() {
            public void run() {
                Cocos2dxMediaRecord record = mMediaRecordArray.get(index);
                if (record != null) {
                    record.stopRecord();
                }
            }
        });
    }

    /**
     * It receives record callbacks on the UI thread and reposts each one, with the same index, to
     * the GL thread. The native methods therefore run on the GL thread.
     */
    private static class MediaRecordListener implements Cocos2dxMediaRecord.OnAudioStatusUpdateListener {

        public void onStart(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxMediaRecordHelper.__mediaRecordStart(index);
                }
            });
        }

        public void onUpdate(final int index, final long time) {
            mCocos2dxActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxMediaRecordHelper.__mediaRecordUpdate(index, time);
                }
            });
        }

        public void onStop(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxMediaRecordHelper.mediaRecordStop(index);
                }
            });
        }

        public void onCancel(final int index) {
            mCocos2dxActivity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxMediaRecordHelper.__mediaRecordCancel(index);
                }
            });
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private static native void mediaRecordStart(int nativeIndex);
    /**
     * Each private native method is reached through a public static wrapper like this one.
     */
    public static void __mediaRecordStart(int nativeIndex) {
        mediaRecordStart(nativeIndex);
    }

    private static native void mediaRecordUpdate(final int index, final long time);
    public static void __mediaRecordUpdate(final int index, final long time) {
        mediaRecordUpdate(index, time);
    }

    private static native void mediaRecordStop(int nativeIndex);
    public static void __mediaRecordStop(int nativeIndex) {
        mediaRecordStop(nativeIndex);
    }

    private static native void mediaRecordCancel(int nativeIndex);
    public static void __mediaRecordCancel(int nativeIndex) {
        mediaRecordCancel(nativeIndex);
    }

    /**
     * This single instance is given to every record that createMediaRecord makes.
     */
    public static MediaRecordListener mListener = new MediaRecordListener();
}
