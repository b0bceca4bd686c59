/*
 * Runs a WorkManager coroutine job as a foreground task and posts a notification that opens
 * DashBoardActivity. doWork first makes sure the low-importance "Backup progress" channel exists,
 * then promotes the worker to the foreground with notificationBuilder's notification, then calls
 * showCompletedNotification and reports success. The channel has to exist before setForeground on
 * API 26+, because a notification posted to a missing channel is not displayed. The two
 * notifications use different channels and IDs (40 and 61), so they appear side by side.
 */
package com.bin.calllogs.utils.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.calllog.core.util.graphics.BitmapHelper
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity

class BackupWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object {

    }

    /**
     * Fetched once, when the worker is constructed, and used only by ensureNotificationChannel;
     * showCompletedNotification looks up its own manager.
     */
    var notificationManager: NotificationManager? = applicationContext.getSystemService(
        Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The channel ID must match the one created in ensureNotificationChannel, or the foreground
     * notification will not show on API 26+.
     */
    val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, "Backup progress").apply {
        setSmallIcon(R.mipmap.logo)
        setContentTitle("Calls backup...")
    }



    override suspend fun doWork(): Result {

        inputData.getString("type").toString()
        ensureNotificationChannel()

        // Creating foreground info for long running task
        val foregroundInfo = ForegroundInfo(40, notificationBuilder.build())
        // setForeground suspends until WorkManager has promoted the worker to a foreground service
        // that shows notification ID 40.
        setForeground(foregroundInfo)

            // Posted under ID 61, so it does not replace the foreground notification that uses ID
            // 40.
            showCompletedNotification()

        // here we can return the combined Result of the work that is done. there are 3 kinds of Results
        /*
        1. Result.success(): When work is completed successfully.
        2. Result.retry(): When there is transient error and work should be retried.
        3. Result.failure(): When there is permanent error and work should be stopped at this time.

        In this program, we are directly using success.
        */
        return Result.success()
    }
    // The Notification channel is necessary for showing notification in Android Oreo and above.
    fun ensureNotificationChannel() {
        // Notification channels only exist from API 26; earlier versions ignore the channel ID
        // given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The null check keeps repeated runs from recreating the channel, and IMPORTANCE_LOW
            // keeps the progress notification silent.
            if (notificationManager?.getNotificationChannel("Backup progress") == null) {
                val channel = NotificationChannel(
                    "Backup progress",
                    "BackupWorker",
                    NotificationManager.IMPORTANCE_LOW
                )

                notificationManager?.createNotificationChannel(channel)
            }
        }
    }

    fun showCompletedNotification(){
        val notificationIntent = Intent(applicationContext, DashBoardActivity::class.java)
        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TASK
        // empties that task so the dashboard becomes its only activity.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        val largeIcon = BitmapHelper.getBitmap(applicationContext, R.mipmap.logo)
        val contentTitle = applicationContext.getString(R.string.app_name)
        val contentText =
            (applicationContext.getString(R.string.backup_in_process))
        // From API 31 every PendingIntent must declare its mutability; older versions use
        // UPDATE_CURRENT so an existing request-code-0 PendingIntent picks up this intent.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                applicationContext,
                0,
                notificationIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                applicationContext,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        val builder = NotificationCompat.Builder(applicationContext, "appName_channel_cally")
        builder.setLargeIcon(largeIcon)
        builder.setSmallIcon(R.mipmap.logo)
        builder.setContentTitle(contentTitle)
        builder.setContentText(contentText)
        builder.setColor(Color.WHITE)
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // Priority only takes effect before API 26; from then on the channel's importance decides
        // how the notification is shown.
        builder.priority = NotificationCompat.PRIORITY_MAX

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("appName_channel_cally")
            val notificationChannel = NotificationChannel(
                "appName_channel_cally",
                "Cally",
                NotificationManager.IMPORTANCE_HIGH
            )
            // A null sound lets this high-importance channel show heads-up notifications without
            // playing a sound.
            notificationChannel.setSound(null,null)
            // Creating a channel whose ID already exists does not add a duplicate, so this can run
            // on every call.
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(61, builder.build())
    }


}
