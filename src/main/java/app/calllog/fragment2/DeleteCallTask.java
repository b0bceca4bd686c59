/*
 * Deletes one call on a worker thread, then hands off to DeleteCallDoneTask on the UI thread to
 * update the list.
 */
package app.calllog.fragment2;

import android.provider.CallLog;

import app.backup.data.DatabaseHolder;

import org.json.JSONObject;

public class DeleteCallTask implements Runnable {
    final JSONObject callLog;
    final int position;
    final CallLogFragment fragment;

    public DeleteCallTask(CallLogFragment fragment,JSONObject callLog, int position) {
        this.fragment = fragment;
        this.callLog = callLog;
        this.position = position;
    }

    @Override
    public void run() {
        // Removes the system call log row whose _ID equals callLogsUniqueID, then the local row
        // with that id; WRITE_CALL_LOG is checked beforehand in deleteCallLog.
        fragment.activity.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ? ", new String[]{callLog.optString("callLogsUniqueID")});
        String id = callLog.optString("callLogsUniqueID");
        DatabaseHolder.getInstance(fragment.activity).getDatabase().callLogDao().deleteByUniqueId(id);
        fragment.activity.runOnUiThread(new DeleteCallDoneTask(this));
    }
}
