/*
 * Restores call log entries in two phases. onStartCommand runs first on the main thread: it keeps
 * the "messenger" extra in replyMessenger, a field shared with the worker thread, and then queues
 * the intent. Later, onHandleIntent passes the "restore" JSON text to restoreCallLogs, which
 * inserts one CallLog row per array element and finally messages replyMessenger. Because a single
 * field holds the messenger, a restore reports to whichever messenger the latest start supplied.
 */
package com.bin.calllogs.utils.service;

import android.Manifest;
import android.app.IntentService;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.CallLog;

import app.calllog.util.PrefsManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Restores call log rows from the JSON records handed in the "restore" extra into the system call
 * log, then sends one message to replyMessenger. The work runs in onHandleIntent, on the
 * IntentService worker thread.
 */
public class RestoreService extends IntentService
{
    public Messenger replyMessenger; // Notified with a message when the restore is done

    public RestoreService()
    {
        super("RestoreService");
    }
    @Override
    public void onHandleIntent( Intent intent )
    {
        if( null != intent && intent.hasExtra("restore") )
            restoreCallLogs(intent.getStringExtra("restore"));
    }
    @Override
    public int onStartCommand( Intent intent , int flags , int startId )
    {


        PrefsManager.getInstance( getApplicationContext() );
        Bundle intentExtras = intent.getExtras();
        if( null != intentExtras )
            replyMessenger = (Messenger) intentExtras.get("messenger");

        // The superclass call queues the intent for onHandleIntent on the IntentService worker
        // thread.
        super.onStartCommand(intent,flags,startId);

        // This replaces the value that IntentService returns, so if the process dies before the
        // intent is handled, the system restarts the service with the same intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * The finally block replies on every path: a normal finish, an empty array, a JSON parse
     * failure, or the early return when WRITE_CALL_LOG is not granted.
     */
    public final void restoreCallLogs(String content)
    {

        try
        {
            List<JSONObject> callRecords = new ArrayList();
            JSONArray callLogArray = new JSONArray(content);
            if( callLogArray.length() > 0 )
            {
                for( int i = 0; i < callLogArray.length(); i++ )
                {
                    JSONObject jobject = callLogArray.getJSONObject( i );
                    callRecords.add(jobject);

                    // optString gives an empty string for a missing key, which matches no branch
                    // below and leaves TYPE unset for that row.
                    String callType = jobject.optString("dir");
                    ContentValues values = new ContentValues();

                    values.put(CallLog.Calls.CACHED_NUMBER_TYPE,0);

                    // The type codes follow CallLog.Calls: 1 incoming, 2 outgoing, 3 missed, 5
                    // rejected, 6 blocked; matching ignores case, so "Missed" also maps to 3.
                    if (callType.equalsIgnoreCase("incomming"))
                        values.put(CallLog.Calls.TYPE, 1);
                    else if (callType.equalsIgnoreCase("outgoing"))
                        values.put(CallLog.Calls.TYPE, 2);
                    else if (callType.equalsIgnoreCase("missed"))
                        values.put(CallLog.Calls.TYPE, 3);
                    else if (callType.equalsIgnoreCase("rejected"))
                        values.put(CallLog.Calls.TYPE, 5);
                    else if (callType.equalsIgnoreCase("blocked"))
                        values.put(CallLog.Calls.TYPE, 6);

                    values.put(CallLog.Calls.CACHED_NAME, jobject.optString("callerName"));

                    values.put(CallLog.Calls.DATE, jobject.optString("callId") );
                    values.put(CallLog.Calls.DURATION, jobject.optString("callDurationInMilliSeconds"));
                    values.put(CallLog.Calls.NUMBER, jobject.optString("phNumber"));

                    // Without the permission, the loop returns before its first insert and the
                    // finally block still replies.
                    if( ContextCompat.checkSelfPermission( getApplicationContext() , Manifest.permission.WRITE_CALL_LOG ) != PackageManager.PERMISSION_GRANTED )
                        return;

                    // Rows are inserted one at a time, so an exception partway through keeps the
                    // earlier rows in the call log and skips the rest.
                    getApplicationContext().getContentResolver().insert( CallLog.Calls.CONTENT_URI , values );
                }
            }
        }
        catch( Exception e )
        {
        }
        finally
        {
            try
            {
                if( null != replyMessenger )
                {
                    // The message carries an empty bundle, so the receiver learns only that the
                    // restore ended, not how many rows were written.
                    Bundle bundle = new Bundle();
                    Message msg = Message.obtain();
                    msg.setData( bundle );
                    replyMessenger.send( msg );
                }
            }
            catch( RemoteException e )
            { }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // This is a started-only service, and binding returns no interface.
        return null;
    }

}
