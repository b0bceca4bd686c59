/*
 * A self-repeating WorkManager job that posts one fixed notification and then queues another run
 * of itself one minute later. doWork calls showNotification, which on Android O and above first
 * registers the high-importance channel that the builder then posts to. scheduleWork then enqueues
 * a new one-time request tagged "Stock_Market", and the next run repeats the same steps, so the
 * loop continues as long as runs keep completing.
 */
package com.bin.calllogs.utils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bin.calllogs.R;

import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {
    /**
     * @param context      The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public NotificationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Work is rescheduled in both branches, so an exception while posting still keeps the
        // chain going; only the returned Result differs.
        try {
            showNotification("Market Up", "Gold Price goes upto ₹25,000 "
                    , "Check the app for the new update");

            scheduleWork();
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            scheduleWork();
            return ListenableWorker.Result.failure();
        }
    }

    public final void showNotification(String title, String body, String subText) {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26, and registering an existing id again does not reset
        // settings the user has changed, so creating it on every run is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    "my_channel_id_01", "Stock Market", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000, about
            // 2.5 s in total.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            // On API 26 and above the channel's null sound governs, so the builder's sound below
            // applies only on older versions.
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext(), "my_channel_id_01")
                .setAutoCancel(false)
                .setDefaults(7)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo)
                .setSound(
                        RingtoneManager.getDefaultUri(
                                RingtoneManager.TYPE_NOTIFICATION
                        )
                )
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo(subText);

        // With the fixed id 1, each run replaces the previous notification instead of adding
        // another.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Each call enqueues a separate request rather than unique work, so every additional start of
     * the chain adds another loop running alongside it.
     */
    public final void scheduleWork() {
        OneTimeWorkRequest createSuggestions =
                new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInitialDelay(1, TimeUnit.MINUTES)
                        .addTag("Stock_Market")
                        .build();

        WorkManager.getInstance(getApplicationContext())
                .enqueue(createSuggestions);
    }
}
