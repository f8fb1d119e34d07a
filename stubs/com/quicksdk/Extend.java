package com.quicksdk;

/** Stand-in for the QuickSDK channel SDK's extras (the SDK is not part of this project). */
public class Extend {
    /** The stand-in's own channel number. */
    public static final int CHANNEL_TYPE = 0;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
