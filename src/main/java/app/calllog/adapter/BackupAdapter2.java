/*
 * Binds a list of Backup records to RecyclerView rows and handles each row's view, restore and
 * delete actions. The backup type decides where the data comes from. "Google Drive" rows go
 * through the activity's driveBackupHelper, with a callback set just before execute2 is called.
 * Other rows are read from the local database on a one-shot single-thread executor. Results return
 * to the UI thread through runOnUiThread, either as text stored in the application's pendingText
 * plus a dashboard tab switch, or as the activity's backup confirmation dialog. Deletes pass
 * through a confirmation dialog, then remove the row from the items list and show or hide the
 * empty view.
 */
package app.calllog.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;

import app.backup.data.Backup;
import app.backup.data.DatabaseHolder;
import app.calllog.util.OnStringResult;
import app.calllog.util.StringCallback;
import app.ui.gdrive.GDriveBackupFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LinearLayout emptyView;
    /**
     * Kept by reference, not copied: replaceItems clears and refills this same list, so the
     * caller's list changes too.
     */
    public List<Backup> items;
    /**
     * Stays null when no listener is passed.
     */
    public ItemListener listener;
    public AppApplication app;
    public DashBoardActivity activity;

    public BackupAdapter2(Context context, GDriveBackupFragment googleSignInFragment, LinearLayout linearLayoutNoData, ArrayList<Backup> backups, ItemListener itemListener) {
        this.context = context;
        this.items = backups;
        // The context must be a DashBoardActivity whose application is an AppApplication; any
        // other context throws a ClassCastException here.
        this.activity = (DashBoardActivity) context;
        this.app = (AppApplication) activity.getApplication();
        this.listener = itemListener;
        this.emptyView = linearLayoutNoData;
    }

    public interface ItemListener {
    }


    /**
     * An inner class, so its click listeners can reach the adapter's items, activity, app and
     * context directly.
     */
    public class BackupViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout deleteLayout;
        public LinearLayout restoreLayout;
        public TextView titleView;
        public TextView dateView;
        public LinearLayout viewLayout;


        public BackupViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.dateView = (TextView) view.findViewById(R.id.tvBackupDate);
            ImageView radioButton = (ImageView) view.findViewById(R.id.radioButton);
            this.restoreLayout = (LinearLayout) view.findViewById(R.id.llRestore);
            this.viewLayout = (LinearLayout) view.findViewById(R.id.llView);
            LinearLayout uploadLayout = (LinearLayout) view.findViewById(R.id.llUpload);
            this.deleteLayout = (LinearLayout) view.findViewById(R.id.llDelete);
        }

        /**
         * Restore action. A Drive backup is downloaded by its id, and the raw response goes to
         * showBackupConfirmDialog through DownloadCallback. A local backup is read by
         * FetchBackupRunnable off the main thread, cut at "#####" and sent to the same dialog.
         */
        private void onDownloadClicked(Backup backup, View view) {
            if (backup.getBackupType().equals("Google Drive")) {
                String gdriveID = backup.getGdriveID();
                // Set right before execute2 because the same helper also serves the view action in
                // bind, which installs its own content callback.
                BackupAdapter2.this.activity.driveBackupHelper.setContentCallback(new DownloadCallback());
                BackupAdapter2.this.activity.driveBackupHelper.execute2("download", gdriveID);
            } else {
                // Each click gets a new single-thread executor; shutdown() right after execute
                // lets the queued task finish and then releases the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new FetchBackupRunnable(backup));
                executor.shutdown();
            }
        }

        /**
         * Reads the backup at position and wires the three click listeners. Each listener captures
         * this backup and position as they were at bind time. Any exception while binding is
         * caught and ignored.
         */
        public void bind(int position, ItemListener itemListener) {
            try {
                Backup backup = BackupAdapter2.this.items.get(position);
                BackupViewHolder.this.titleView.setText(backup.getBackupName());
                BackupViewHolder.this.dateView.setText(backup.getBackDateTime());
                BackupViewHolder.this.titleView.setText(backup.getBackupName());
                // View action: the backup's text, cut before the first "#####", is stored in
                // app.pendingText, and the activity switches to tab 6 with viewFor set to
                // backupView.
                this.viewLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (backup.getBackupType().equals("Google Drive")) {
                            String gdriveID = backup.getGdriveID();
                            BackupAdapter2.this.activity.driveBackupHelper.setContentCallback(new OnStringResult() {
                                public void onText(final String response) {
                                    // Posted with runOnUiThread so the pendingText write and the
                                    // tab switch happen on the UI thread, whatever thread calls
                                    // onText.
                                    BackupAdapter2.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            String text = response;
                                            // keep only the part before the "#####" separator
                                            if (text.contains("#####")) {
                                                // For example, "abc#####meta" becomes "abc".
                                                text = text.split("#####")[0];
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("viewFor", "backupView");
                                            BackupAdapter2.this.app.pendingText = text;
                                            BackupAdapter2.this.activity.switchToTab(6, bundle);
                                        }
                                    });
                                }
                            });
                            BackupAdapter2.this.activity.driveBackupHelper.execute2("download", gdriveID);
                            // The return stops the local-database branch below from also running
                            // for a Drive row.
                            return;
                        }
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            public void run() {
                                // Runs on the executor thread so the database read stays off the
                                // main thread.
                                String restoredText = DatabaseHolder.getInstance(BackupAdapter2.this.context).getDatabase().backupDao().getBackupDataById(backup.getId());
                                if (restoredText != null && restoredText.contains("#####")) {
                                    restoredText = restoredText.split("#####")[0];
                                }
                                // Unlike the Drive branch, nothing happens when the text is null
                                // or empty: "#####x" splits to "" and "x", so the kept part is
                                // empty and no tab switch occurs.
                                if (restoredText != null && restoredText.length() > 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("viewFor", "backupView");
                                    BackupAdapter2.this.app.pendingText = restoredText;
                                    // pendingText is written on the worker thread before the post,
                                    // so it is already set when switchToTab runs.
                                    BackupAdapter2.this.activity.runOnUiThread(() -> BackupAdapter2.this.activity.switchToTab(6, bundle));
                                }
                            }
                        });
                        executor.shutdown();
                    }
                });
                this.restoreLayout.setOnClickListener(view -> onDownloadClicked(backup,view));
                this.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        int id = backup.getId();
                        String gdriveID = backup.getGdriveID();
                        // A null Drive id becomes "" so showConfirmDialog can call equals on it
                        // and take the local delete path.
                        if (gdriveID == null) {
                            gdriveID = "";
                        }
                        BackupAdapter2 adapter = BackupAdapter2.this;
                        adapter.showConfirmDialog(adapter.activity.getString(R.string.are_you_delete), id, gdriveID, position);
                    }
                });
            } catch (Exception ignored) {
            }
        }

        /**
         * Unlike the view action, this passes the trimmed text to showBackupConfirmDialog even
         * when it is null or empty.
         */
        private class FetchBackupRunnable implements Runnable {
            private final Backup backup;

            public FetchBackupRunnable(Backup backup) {
                this.backup = backup;
            }

            @Override
            public void run() {
                String restoredText = DatabaseHolder.getInstance(BackupAdapter2.this.context).getDatabase().backupDao().getBackupDataById(this.backup.getId());
                if (restoredText != null && restoredText.contains("#####")) {
                    restoredText = restoredText.split("#####")[0];
                }
                BackupAdapter2.this.activity.runOnUiThread(new ShowFetchResultRunnable(restoredText));
            }

            private class ShowFetchResultRunnable implements Runnable {
                private final String message;

                public ShowFetchResultRunnable(String message) {
                    this.message = message;
                }

                @Override
                public void run() {
                    BackupAdapter2.this.activity.showBackupConfirmDialog(message);
                }
            }
        }

        /**
         * Forwards the Drive response to showBackupConfirmDialog on the UI thread without the
         * "#####" cut used by the other paths.
         */
        private class DownloadCallback implements OnStringResult {
            @Override
            public void onText(final String response) {
                BackupAdapter2.this.activity.runOnUiThread(new ShowResultRunnable(response));
            }

            private class ShowResultRunnable implements Runnable {
                private final String message;

                public ShowResultRunnable(String message) {
                    this.message = message;
                }

                @Override
                public void run() {
                    BackupAdapter2.this.activity.showBackupConfirmDialog(message);
                }
            }
        }
    }

    @TargetApi(16)
    public void showConfirmDialog(String message, final int id, final String gdriveId, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.confirmation_dialog, (ViewGroup) null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        if (dialog == null || !dialog.isShowing()) {
            LinearLayout linearLayout = dialogView.findViewById(R.id.linerMain);
            TextView textView = dialogView.findViewById(R.id.tvMessage);
            Button button = dialogView.findViewById(R.id.btnCancel);
            Button button2 = dialogView.findViewById(R.id.btnConfirm);
            textView.setText(toSpanned(message));
            if (Build.VERSION.SDK_INT >= 19) {
                if (dialog != null) {
                    // Replaces the window's own background with a color-0 drawable, leaving the
                    // layout's background to frame the dialog; on API 19 and 20 the inset drawable
                    // below is not applied.
                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                }
            }
            if (Build.VERSION.SDK_INT >= 21) {
                linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_background_inset));
            }
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // local backups have no Drive file id
                    if (gdriveId.equals("")) {
                        // Deletes the database row on a worker thread, then removes the list item.
                        BackupAdapter2.this.removeItemInBackground(id, position);
                    } else {
                        // Drive backup: deletes the remote file and the local row.
                        BackupAdapter2.this.deleteBackup(id, gdriveId, position);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts the Drive delete and the local row delete separately. The list row is removed only
     * when the helper calls the delete callback, while deleteById runs on its own executor
     * whatever the Drive result is.
     */
    public final void deleteBackup(int id, String gdriveId, final int position) {
        DashBoardActivity dashBoardActivity = (DashBoardActivity) this.context;
        dashBoardActivity.driveBackupHelper.setDeleteCallback(new StringCallback() {
            public void onResult(String result) {
                // With one item left, index 0 is removed and the empty view is shown; with more,
                // the item at the captured position is removed and the empty view is hidden.
                // Example: size 3 and position 2 gives size 2 with the view GONE; size 1 gives
                // size 0 with the view VISIBLE. An empty list is left untouched.
                if (BackupAdapter2.this.items.size() > 0) {
                    if (BackupAdapter2.this.items.size() == 1) {
                        BackupAdapter2.this.items.remove(0);
                        BackupAdapter2.this.notifyDataSetChanged();
                        BackupAdapter2.this.emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    BackupAdapter2.this.items.remove(position);
                    BackupAdapter2.this.notifyDataSetChanged();
                    BackupAdapter2.this.emptyView.setVisibility(View.GONE);
                }
            }
        });
        dashBoardActivity.driveBackupHelper.execute2("delete", gdriveId);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            public void run() {
                DatabaseHolder.getInstance(BackupAdapter2.this.context).getDatabase().backupDao().deleteById(id);
            }
        });
        executor.shutdown();
    }

    /**
     * Local delete: DeleteRunnable deletes by id on a worker thread and only then posts the list
     * update, so the row disappears after deleteById has returned.
     */
    public final void removeItemInBackground(int id, int position) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DeleteRunnable(id, position));
        executor.shutdown();
    }

    private class DeleteRunnable implements Runnable {
        private final int id;
        private final int position;

        public DeleteRunnable(int id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        public void run() {
            DatabaseHolder.getInstance(BackupAdapter2.this.context).getDatabase().backupDao().deleteById(this.id);

            BackupAdapter2.this.activity.runOnUiThread(new RemoveItemRunnable());
        }

        /**
         * Runs on the UI thread and applies the same one-item and many-item rule as deleteBackup's
         * callback.
         */
        private class RemoveItemRunnable implements Runnable {
            @Override
            public void run() {
                if (BackupAdapter2.this.items.size() > 0) {
                    if (BackupAdapter2.this.items.size() == 1) {
                        BackupAdapter2.this.items.remove(0);
                        BackupAdapter2.this.notifyDataSetChanged();
                        BackupAdapter2.this.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        BackupAdapter2.this.items.remove(position);
                        BackupAdapter2.this.notifyDataSetChanged();
                        BackupAdapter2.this.emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public Spanned toSpanned(String html) {
        // From API 24 the two-argument fromHtml is used with the flags given here; older versions
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(html, 63);
        }
        return Html.fromHtml(html);
    }

    /**
     * Clears and refills the list the adapter was built with, then rebinds every row; the empty
     * view is not changed here.
     */
    public void replaceItems(List<Backup> dataItems, String tag) {
        this.items.clear();
        this.items.addAll(dataItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BackupViewHolder) holder).bind(position, this.listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        return new BackupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_backup_adapter, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
