/*
 * Brings the phone's call log into the app's Room table, then either rebuilds in-memory call lists
 * or starts a cloud backup, depending on the "type" input. doWork stores the type in the shared
 * workType, then runs syncCallLogs. syncCallLogs records the active SIMs and copies call rows into
 * the table. It then hands the whole table to seperateCallList, or serializes it for
 * DriveBackupManager. seperateCallList fills the AppApplication lists and per-number counts that
 * other code reads. The backup path finishes by posting notification 61 from showNotification, and
 * the backup callback cancels that same id.
 */
package com.bin.calllogs.utils.workmanager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.provider.CallLog
import android.telephony.SubscriptionManager
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.data.CallLog2
import app.backup.data.DatabaseHolder
import app.ui.gdrive.DriveBackupManager
import app.calllog.util.AppConstants
import app.calllog.util.CallLogUtils
import app.calllog.util.PrefsManager
import app.calllog.core.util.graphics.BitmapHelper
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * CoroutineWorker, so syncCallLogs and the DAO calls run inside the suspend doWork. The whole
 * class suppresses the permission lint, so the call-log and phone-state reads are not checked
 * here.
 */
@SuppressLint("MissingPermission")
class ForegroundWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * Reused by the backup callback in syncCallLogs to cancel notification 61.
     */
    private var notificationManager: NotificationManager? =
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Uses the "Job progress" channel that ensureNotificationChannel creates on API 26 and above.
     */
    private val notificationBuilder =
        NotificationCompat.Builder(applicationContext, "Job progress")
            .setSmallIcon(R.mipmap.logo)
            .setContentTitle("Call log update...")

    /**
     * Held in the companion object, so the value is shared by every instance of this worker and
     * stays set after a run ends.
     */
    companion object {
        var workType: String = "normal"
    }

    override suspend fun doWork(): Result {
            // getString returns null when "type" is missing, and toString turns that into the text
            // "null". A missing type therefore does not equal "normal" and takes the backup path.
            workType = inputData.getString("type").toString()
        syncCallLogs()
        if (workType == "normal") {
            ensureNotificationChannel()
            notificationBuilder.build()
        } else {
            showNotification()
        }
        return Result.success()
    }

    /**
     * The channel is created only once. Later calls find it by id and leave it unchanged.
     */
    private fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            if (notificationManager?.getNotificationChannel("Job progress") == null)
                notificationManager?.createNotificationChannel(
                    NotificationChannel(
                        "Job progress",
                        "ForegroundWorker",
                        NotificationManager.IMPORTANCE_LOW
                    )
                )
    }


    @SuppressLint("Range", "Recycle", "NewApi")
    private suspend fun syncCallLogs() {
        // The phone's active SIMs, named by slot (SIM1, SIM2) as the SIM filter looks for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && applicationContext.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            // simSlotIndex is zero-based, so slot 0 is stored as SIM1. This list is written before
            // getSimNameMap reads the prefs below. Without the permission, or below API 22,
            // whatever simList already holds is used.
            PrefsManager.getInstance(applicationContext).simList = JSONArray(SubscriptionManager.from(applicationContext).activeSubscriptionInfoList.orEmpty()
                .map { JSONObject().put("subscriptionId", "${it.subscriptionId}").put("iccId", it.iccId).put("simName", "SIM${it.simSlotIndex + 1}") }).toString()
        val simNameMap = CallLogUtils.getSimNameMap(PrefsManager.getInstance(applicationContext))
        val list = ArrayList<CallLog2>()
        // callLogList holds every stored row, and its size picks the scan mode. localList is the
        // latest stored row and is read only when the table has rows.
        val callLogList = DatabaseHolder.getInstance(applicationContext).database.callLogDao()
            .all
        val localList = DatabaseHolder.getInstance(applicationContext).database.callLogDao()
            .latest

        val cal = Calendar.getInstance()
        // 5000 days is about 13.7 years back. This cutoff applies only to the first import, when
        // the table is empty.
        cal.add(Calendar.DAY_OF_YEAR, -5000)
        val time = cal.time
        val targetDate = time.time.toString()
        val selection1 = "date>?"
        val selectionArgs = arrayOf(targetDate)

        // With stored rows, the whole phone log is read newest first so the scan can stop at the
        // stored latest call. With an empty table, rows after the cutoff are read oldest first and
        // inserted as they come.
        val cursor: Cursor? = if (callLogList.size > 0) applicationContext.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            null,
            null,
            CallLog.Calls.DATE + " DESC"
        ) else applicationContext.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            null,
            selection1,
            selectionArgs,
            CallLog.Calls.DATE + " ASC"
        )
        if (cursor != null) {
            val number = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val type = cursor.getColumnIndex(CallLog.Calls.TYPE)
            val date = cursor.getColumnIndex(CallLog.Calls.DATE)
            val duration = cursor.getColumnIndex(CallLog.Calls.DURATION)
            val name = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)
            val id = cursor.getColumnIndex(CallLog.Calls._ID)
            // Read by its raw column name. A missing column gives index -1, so getString throws
            // and the row is skipped by the catch.
            val simId = cursor.getColumnIndex("subscription_id")
            while (cursor.moveToNext()) {
                try {
                    val mobNumber = cursor.getString(number)
                    val calledName = cursor.getString(name)
                    val callType = cursor.getString(type)
                    var callDateTime = cursor.getString(date)
                    val callId = cursor.getString(id)
                    val simNumber = cursor.getString(simId)
                    // For example, subscription_id "3" with a map entry "3"→"SIM1" gives
                    // "3###SIM1". An id missing from the map gives "".
                    val simName =
                        if (simNameMap.containsKey(simNumber)) "$simNumber###${simNameMap[simNumber]}" else ""
                    // A missing date becomes "0", so the row formats as the epoch and compares as
                    // older than any stored call.
                    if (callDateTime == "null" || callDateTime == "") {
                        callDateTime = "0"
                    }
                    // The patterns come from string resources. Locale.ENGLISH keeps month and
                    // AM/PM text independent of the device language.
                    val strDate =
                        SimpleDateFormat(
                            applicationContext.getString(R.string.dd_mmm_yyyy_hh_mm_a),
                            Locale.ENGLISH
                        )
                    val strDate1 =
                        SimpleDateFormat(
                            applicationContext.getString(R.string.dd_mmm_yyyy_hh_mm_ss),
                            Locale.ENGLISH
                        )
                    // cal is reused here after targetDate was already captured as a string, so
                    // moving it does not change the query cutoff.
                    cal.timeInMillis = callDateTime.toLong()
                    cal.timeInMillis = callDateTime.toLong()
                    val dateStr = strDate.format(cal.time)
                    val timeStr = strDate1.format(cal.time)
                    var dur = cursor.getString(duration)
                    if (dur == "null" || dur == "") {
                        dur = "0"
                    }
                    val converted = CallLogUtils.formatDuration(dur.toLong())
                    // 5 and 6 are the platform's REJECTED_TYPE and BLOCKED_TYPE. Codes 100–102 and
                    // 1000–1002 map to the same three labels as 1–3. Any other code, such as 4,
                    // gives an empty dir. These label strings, including the spelling "Incomming",
                    // are exactly what seperateCallList compares.
                    val dirCode = callType.toInt()
                    var dir = when (dirCode) {
                        CallLog.Calls.OUTGOING_TYPE -> "Outgoing"
                        CallLog.Calls.INCOMING_TYPE -> "Incomming"
                        CallLog.Calls.MISSED_TYPE -> "Missed"
                        6 -> "Blocked"
                        5 -> "Rejected"
                        100 -> "Outgoing"
                        101 -> "Incomming"
                        102 -> "Missed"
                        1000 -> "Outgoing"
                        1001 -> "Incomming"
                        1002 -> "Missed"
                        else -> ""
                    }
                    // An incoming call without duration counts as rejected
                    if (dir == "Incomming") {
                        // dur was already normalized, so an incoming row with a missing duration
                        // also becomes "Rejected".
                        if (dur == "0") {
                            dir = "Rejected"
                        }
                    }
                    // Newer rows are only collected while scanning. At the first row that is not
                    // newer, they are reversed to oldest first, inserted, and the scan stops; when
                    // the log ends first, that happens after the loop. If nothing was collected, it
                    // stops only on the row whose date equals the stored latest one.
                    if (callLogList.size > 0) {
                        // Collect calls newer than the latest stored one, then save them oldest first
                        if (callDateTime != localList.callId) {
                            // The dates are compared as numbers, not strings. For example, stored
                            // latest 1700000000000 and row 1700000500000: the row is newer and is
                            // collected.
                            if (callDateTime.toLong() > localList.callId.toLong()) {
                                val callLog = CallLog2()
                                // callId is the date in epoch millis and callLogsUniqueId the
                                // phone's call log row id.
                                callLog.callId = "" + callDateTime
                                callLog.callDateWithSeconds = timeStr
                                callLog.callDayTime = dateStr
                                callLog.callDurationSeconds = dur
                                callLog.callDuration = converted
                                callLog.callerName = calledName
                                callLog.phNumber = mobNumber
                                callLog.dir = dir
                                callLog.subscriptionId = simName
                                callLog.callLogsUniqueId = callId
                                callLog.callLocation = "geoLocation"
                                list.add(callLog)
                                continue
                            }
                        }
                        // Because the scan runs newest first, rows collected at t3, t2, t1 are
                        // inserted as t1, t2, t3, matching the ascending order of a first import.
                        if (list.size > 0) {
                            list.reverse()
                            for (i in list.indices) {
                                val callLog1 = list[i]
                                DatabaseHolder.getInstance(applicationContext).database.callLogDao()
                                    .insert(callLog1)
                            }
                            break
                        } else if (callDateTime == localList.callId) break
                    } else {
                        // First import: each row is inserted as soon as it is read, already in
                        // ascending date order.
                        val callLog = CallLog2()
                        callLog.callId = "" + callDateTime
                        callLog.callDayTime = dateStr
                        callLog.callDateWithSeconds = timeStr
                        callLog.callDurationSeconds = dur
                        callLog.callDuration = converted
                        callLog.callerName = calledName
                        callLog.phNumber = mobNumber
                        callLog.dir = dir
                        callLog.subscriptionId = simName
                        callLog.callLogsUniqueId = callId
                        callLog.callLocation = "geoLocation"
                        DatabaseHolder.getInstance(applicationContext).database.callLogDao()
                            .insert(callLog)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Every row was newer than the stored latest one (e.g. the phone's log was cleared since)
            if (cursor.isAfterLast && list.size > 0) {
                list.reverse()
                for (callLog1 in list) DatabaseHolder.getInstance(applicationContext).database.callLogDao().insert(callLog1)
            }
        }
        if (cursor != null && !cursor.isClosed) {
            cursor.close()
        }

        // The table is read again after the inserts, so the lists include the rows just added.
        if (workType == "normal") {
            val callHistoryList = DatabaseHolder.getInstance(applicationContext)
                .database.callLogDao().all
            // An empty table empties the lists too; seperateCallList reports Progress 100 either way.
            seperateCallList(true, callHistoryList)
        } else {
            // The backup is started only when an email is stored in the prefs. Otherwise this path
            // only syncs.
            val signEmail = PrefsManager.getInstance(applicationContext).signEmail
            if (signEmail.isNotEmpty()) {
                val driveBackupManager = DriveBackupManager(applicationContext)
                // backupContent holds the whole table as JSON for DriveBackupManager to send.
                AppApplication.backupContent = CallLogUtils.callLogsToJson(DatabaseHolder.getInstance(applicationContext).database.callLogDao().all).toString()
                AppConstants.emptyString = "create_cloud_backup"
                // 61 is the id showNotification posts under, so this callback removes the "backup
                // in process" notice.
                driveBackupManager.setBackupCallback { _ ->
                    notificationManager!!.cancel(61)
                }
                driveBackupManager.execute2("regular_backup", "")
            }
        }
    }
    /**
     * Posts the backup notice under id 61. Tapping it opens DashBoardActivity in a fresh task,
     * because CLEAR_TASK drops the existing activity stack.
     */
    private fun showNotification() {
        val activityIntent = Intent(applicationContext,DashBoardActivity::class.java)
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val icon = BitmapHelper.getBitmap(applicationContext, R.mipmap.logo)
        val name =applicationContext. getString(R.string.app_name)
        val backup_in_process =applicationContext. getString(R.string.backup_in_process)
        val builder = NotificationCompat.Builder(applicationContext, "appName_channel_01")
            .setLargeIcon(icon)
            .setSmallIcon(R.mipmap.logo)
            .setContentTitle(name)
            .setContentText(backup_in_process)
            .setPriority(Notification.PRIORITY_LOW)
            .setAutoCancel(true)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_DEFERRED)
        val pendingIntent: PendingIntent
        // From API 31 a PendingIntent must state its mutability, so FLAG_MUTABLE is given there.
        // Older versions use FLAG_UPDATE_CURRENT.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                applicationContext,
                0, activityIntent, PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                applicationContext,
                0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        builder.setContentIntent(pendingIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("appName_channel_01") // Channel ID must match one used above

            // Create or update notification channel
            val notificationChannel =
                NotificationChannel("appName_channel_01", "appName", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(/* id= */61, builder.build())
    }
    /**
     * Rebuilds the AppApplication views of the given rows: per-direction lists, a list of unnamed
     * callers, and a per-number summary in jsonCache.
     */
    private suspend fun seperateCallList(
        pre: Boolean,
        list: List<CallLog2>) {
        try {
            val tp1 = ArrayList<CallLog2>()
            val out1 = ArrayList<CallLog2>()
            val missed1 = ArrayList<CallLog2>()
            val rej1 = ArrayList<CallLog2>()
            val blo1 = ArrayList<CallLog2>()
            val zero1 = ArrayList<CallLog2>()
            val unnamed1 = ArrayList<CallLog2>()
            // Resets allCalls and jsonCache before counting, so counts reflect only this list.
            AppApplication.allCalls = ArrayList()
            AppApplication.jsonCache.clear()
            AppApplication.allCalls.addAll(list)

            if (!list.isEmpty()) {
                for (i in list.indices) {
                    val d = list[i]
                    // Callers are keyed by the last 10 digits of their number
                    var subStr = ""
                    // For example, "+919876543210" becomes "9876543210". A number of 10 characters
                    // or fewer is used whole, so "+91…" and local forms of the same number share
                    // one key.
                    subStr = if (d.phNumber.length > 10) d.phNumber.substring(d.phNumber.length - 10) else d.phNumber
                    // A repeat number adds one to totalCalls and overwrites callerName and
                    // phNumber. The entry therefore keeps the values from the last matching row in
                    // the list.
                    if (AppApplication.jsonCache.containsKey(subStr)) {
                        val data1 = AppApplication.jsonCache[subStr]
                        data1!!.put("totalCalls", data1.optInt("totalCalls") + 1)
                        data1.put("callerName", d.callerName)
                        data1.put("phNumber", d.phNumber)
                        AppApplication.jsonCache[subStr] = data1
                    } else {
                        val data1 = JSONObject()
                        data1.put("totalCalls", 1)
                        data1.put("callerName", d.callerName)
                        data1.put("phNumber", d.phNumber)
                        AppApplication.jsonCache[subStr] = data1
                    }
                    // A row whose dir matches none of these labels, such as the empty label for
                    // unknown codes, goes into no direction list. It still counts in allCalls and
                    // jsonCache.
                    val dirCode = d.dir
                    if (dirCode != null && dirCode == "Incomming") {
                        tp1.add(d)
                    } else if (dirCode != null && dirCode == "Outgoing") {
                        out1.add(d)
                        // Outgoing calls with an empty or "0" duration also go into zero1.
                        if (d.callDurationSeconds == "" || d.callDurationSeconds == "0") {
                            zero1.add(d)
                        }
                    } else if (dirCode != null && dirCode == "Missed") {
                        missed1.add(d)
                    } else if (dirCode == "Rejected") {
                        rej1.add(d)
                    } else if (dirCode == "Blocked") {
                        blo1.add(d)
                    }
                    // Checked separately from direction, so one row can be both in a direction
                    // list and in unknownCalls. "unknown" matches in any letter case.
                    if (d.callerName == null || d.callerName == "" || d.callerName.equals(
                            "unknown",
                            ignoreCase = true
                        )
                    ) {
                        unnamed1.add(d)
                    }
                }
            }
            // The lists are replaced on every run, with empty lists when the list is empty.
            AppApplication.incomingCalls = ArrayList()
            AppApplication.outgoingCalls = ArrayList()
            AppApplication.missedCalls = ArrayList()
            AppApplication.rejectedCalls = ArrayList()
            AppApplication.blockedCalls = ArrayList()
            AppApplication.notPickedCalls = ArrayList()
            AppApplication.unknownCalls = ArrayList()
            AppApplication.incomingCalls.addAll(tp1)
            AppApplication.outgoingCalls.addAll(out1)
            AppApplication.notPickedCalls.addAll(zero1)
            AppApplication.missedCalls.addAll(missed1)
            AppApplication.rejectedCalls.addAll(rej1)
            AppApplication.blockedCalls.addAll(blo1)
            AppApplication.unknownCalls.addAll(unnamed1)
        }catch (_: java.lang.Exception){

        } finally {
            // Runs even when the try throws. If the throw happens mid-loop, allCalls and jsonCache
            // are already reset while the direction lists keep their earlier contents.
            val data1 = workDataOf("Progress" to 100)
            setProgress(data1)
        }
    }

}
