/*
 * Posts a status-bar notification built from string extras in the start intent. It skips posting
 * when the top activity of the most recent running task belongs to the package named in the
 * extras. The id extra serves as the notification id, the pending-intent request code and the
 * channel id. Tapping the notification opens that package's launch activity. When the repeating
 * and interval extras are both present, it schedules a broadcast to the same package carrying the
 * same extras, interval seconds later, so each delivery can start the next.
 */
package org.cocos2dx.lib;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.List;

public class Cocos2dxNotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        if(intent != null) {
            Bundle bu = intent.getExtras();
            if(bu != null) {

                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                // Only the most recent task is checked. If its top activity belongs to
                // package_name, the app is treated as in front and no notification is posted.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (tasks.size() > 0) {
                    ComponentName topActivity = tasks.get(0).topActivity;
                    if (topActivity.getPackageName().equals(bu.getCharSequence("package_name"))) {
                        Log.e("testerr:","app is running!");
                        return super.onStartCommand(intent, flags, startId);
                    }
                }

                // The id extra must hold a decimal integer. Posting the same id again replaces the
                // earlier notification instead of adding a second one.
                int notication_id = Integer.parseInt(bu.getCharSequence("id").toString());

                PackageManager pm = getPackageManager();

                String packageName = bu.getCharSequence("package_name").toString();
                ApplicationInfo ai = null;
                try {
                    ai = pm.getApplicationInfo(bu.getCharSequence("package_name").toString(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String tickerText = bu.getCharSequence("app_name").toString();
                String contentMessage = bu.getCharSequence("msg").toString();
                Intent updateIntent = pm.getLaunchIntentForPackage(packageName);

                updateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP); //FLAG_ACTIVITY_CLEAR_TOP会清除栈中位于目标Activity之上的其他Activity
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code,
                // so the tap target of an older notification with the same id is replaced.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notication_id, updateIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 a notification needs a channel. One channel is made per id,
                    // named after app_name. Creating a channel that already exists updates it
                    // rather than adding another.
                    NotificationChannel mChannel = new NotificationChannel(Integer.toString(notication_id), tickerText, NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, Integer.toString(notication_id));
                // The icon name is resolved in this service's own resources under the target
                // package name. The large icon is decoded from the target app's icon id against
                // those same resources.
                int ic_id = getResources().getIdentifier("ic_notify", "mipmap", ai.packageName);
                mBuilder.setSmallIcon(ic_id);
                Resources res = getResources();
                Bitmap largeIcon = BitmapFactory.decodeResource(res, ai.icon);
                mBuilder.setLargeIcon(largeIcon);
                mBuilder.setTicker(contentMessage);
                mBuilder.setContentTitle(tickerText);
                mBuilder.setContentText(contentMessage);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setNumber(1);
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
                mBuilder.setAutoCancel(true);
                mBuilder.setPriority(Notification.PRIORITY_HIGH);


                Notification notification = null;
                // Builder.build is available from API 16; getNotification does the same job on
                // older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = mBuilder.build();
                } else {
                    notification = mBuilder.getNotification();
                }
                //5.0锁屏显示需要添加
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notification.visibility = Notification.VISIBILITY_PUBLIC;
                    notification.category = "msg";
                }

                mNotificationManager.notify(notication_id, notification);

                if (bu.containsKey("repeating") && bu.containsKey("interval")) {
                    try {
                        // interval is in seconds, so "3600" schedules the next broadcast one hour
                        // from now.
                        int interval = Integer.parseInt(bu.getCharSequence("interval").toString());

                        // The action is the package name, and setPackage limits delivery to that
                        // package. The extras are written as Strings, which getCharSequence reads
                        // back on the next run.
                        Intent startIntent = new Intent(packageName);
                        startIntent.putExtra("msg", contentMessage);
                        startIntent.putExtra("id", String.valueOf(notication_id));
                        startIntent.putExtra("app_name", tickerText);
                        startIntent.putExtra("package_name", packageName);
                        startIntent.setPackage(packageName);
                        startIntent.putExtra("repeating", "true");
                        startIntent.putExtra("interval", String.valueOf(interval));
                        // Using the id as request code with FLAG_UPDATE_CURRENT reuses one pending
                        // intent per id. AlarmManager.set then replaces any earlier alarm for it.
                        PendingIntent pi = PendingIntent.getBroadcast(this, notication_id, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        calendar.add(Calendar.SECOND, interval);
                        // RTC does not wake the device, so an alarm that falls due while the
                        // device sleeps waits until it wakes.
                        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);

                    }catch (Exception e ) {
                        // A parse or scheduling failure is only logged. The repeat chain stops,
                        // and the notification already posted stays.
                        Log.e("NOTIFY", "repeated failed");
                    }
                }


            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
