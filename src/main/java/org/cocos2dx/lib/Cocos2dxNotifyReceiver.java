/*
 * Turns each alarm broadcast into an explicit start of Cocos2dxNotifyService, so the receiver
 * itself posts nothing.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating notification's alarm broadcast and hands its extras back to
 * Cocos2dxNotifyService, which posts again and schedules the next one.
 */
public class Cocos2dxNotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, Cocos2dxNotifyService.class);
        // Copying every extra lets the service rebuild the same notification and set the next
        // alarm with the same interval.
        service.putExtras(intent);
        context.startService(service);
    }
}
