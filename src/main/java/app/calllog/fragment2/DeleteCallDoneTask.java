/*
 * Runs on the UI thread after DeleteCallTask has removed a call. It drops the call from the
 * fragment's list and from the adapter, then refreshes the count in the search hint.
 */
package app.calllog.fragment2;

public class DeleteCallDoneTask implements Runnable{
    private final DeleteCallTask task;

    public DeleteCallDoneTask(DeleteCallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Nothing changes when the adapter list is empty.
        if (task.fragment.adapter.calls.size() >= 1) {
            // JSONObject keeps Object equality, so only the instance passed to the delete is
            // removed.
            task.fragment.callLogList.remove(task.callLog);
            if (task.fragment.type.equals("all")) {
                task.fragment.searchEdit.setHint(task.fragment.callLogList.size() + " calls history");
            } else if (task.fragment.type.equals("incomming")) {
                task.fragment.searchEdit.setHint(task.fragment.callLogList.size() + " incoming calls");
            } else if (task.fragment.type.equals("missed")) {
                task.fragment.searchEdit.setHint(task.fragment.callLogList.size() + " missed calls");
            } else if (task.fragment.type.equals("outgoing")) {
                task.fragment.searchEdit.setHint(task.fragment.callLogList.size() + " outgoing calls");
            } else if (task.fragment.type.equals("rejected")) {
                task.fragment.searchEdit.setHint(task.fragment.callLogList.size() + " rejected calls");
            }
            // Removal is by the index captured when the delete began; the hint above counts
            // callLogList, not the adapter list.
            task.fragment.adapter.calls.remove(task.position);
            task.fragment.adapter.notifyDataSetChanged();
        }
    }
}
