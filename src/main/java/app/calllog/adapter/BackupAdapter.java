/*
 * Shows a list of Backup records as RecyclerView rows, each with view, restore, upload and delete
 * actions. Rows of type "Google Drive" get their content through the activity's driveBackupHelper:
 * a result callback is registered first, then execute2 starts the request. Other rows read their
 * stored text from backupDao on a new single-thread executor and return to the UI thread with
 * runOnUiThread. The backups list is shared by binding, updateBackups and the delete callbacks,
 * which remove entries and call notifyDataSetChanged. The constructor casts the context to
 * DashBoardActivity and its application to AppApplication, so any other context throws
 * ClassCastException.
 */
package app.calllog.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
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

import app.binding.RecyclerListBaseBinding;
import app.backup.data.Backup;
import app.backup.data.DatabaseHolder;
import app.ui.gdrive.BackupLocalFragment;
import app.calllog.util.CallLogUtils;
import app.calllog.util.OnStringResult;
import app.calllog.util.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The constructor keeps the caller's ArrayList itself rather than a copy, so deletes and
     * updateBackups change the caller's list as well.
     */
    public List<Backup> backups;
    public DashBoardActivity activity;
    public AppApplication app;
    /**
     * Binding for the surrounding screen; the delete paths update its uploadIcon,
     * uploadMessageText and noMessageText to match how many backups are left.
     */
    public RecyclerListBaseBinding dataStore;
    public BackupListener listener;
    public BackupLocalFragment controller;
    // Constructor
    public BackupAdapter(Context context, BackupLocalFragment controller, RecyclerListBaseBinding dataStore, ArrayList<Backup> backups, BackupListener listener) {
        this.context = context;
        this.backups = backups;
        this.controller=controller;
        this.activity = (DashBoardActivity) context;
        this.app = (AppApplication) activity.getApplication();
        this.dataStore = dataStore;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return backups.size();
    }

    /**
     * The cast to BackupViewHolder holds because onCreateViewHolder creates no other holder type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BackupViewHolder) holder).bind(position, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_backup_adapter, parent, false);
        return new BackupViewHolder(view);
    }

    /**
     * Delegates to the default, which returns 0 for every position, so all rows share one layout
     * and one holder type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the row's views once per holder; bind then refills them and replaces their click
     * listeners each time the holder is reused for another position.
     */
    public class BackupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, dateText,typeText;
        public ImageView uploadIcon;

        public TextView uploadText;
        public LinearLayout deleteButton, viewButton, uploadButton, restoreButton;

        public BackupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            dateText = itemView.findViewById(R.id.tvBackupDate);
            typeText = itemView.findViewById(R.id.tvType);
            ImageView radioButton = itemView.findViewById(R.id.radioButton);
            uploadIcon = itemView.findViewById(R.id.ivUpload);
            uploadText = itemView.findViewById(R.id.tvUpload);
            restoreButton = itemView.findViewById(R.id.llRestore);
            viewButton = itemView.findViewById(R.id.llView);
            uploadButton = itemView.findViewById(R.id.llUpload);
            deleteButton = itemView.findViewById(R.id.llDelete);
        }

        /**
         * Reads the Backup at position, fills the text views, and installs listeners that capture
         * that backup and position. A reused holder gets fresh listeners, so a click always acts
         * on the backup it was last bound to.
         */
        public void bind(int position, BackupListener listener) {
            try {
                Backup backup = backups.get(position);
                titleText.setText(backup.getBackupName());
                dateText.setText(backup.getBackDateTime());
                typeText.setText(backup.getBackupType());
                titleText.setText(backup.getBackupName());
                // Only "Phone Storage" rows, matched case-insensitively, show the upload icon and
                // "Upload"; every other type shows the done icon and "Uploaded".
                if (backup.getBackupType().equalsIgnoreCase("Phone Storage")){
                    uploadIcon.setImageResource(R.mipmap.ic_cloud_upload);
                    uploadText.setText("Upload");
                }else {
                    uploadIcon.setImageResource(R.mipmap.ic_cloud_done);
                    uploadText.setText("Uploaded");
                }

                // Set click listener for the view button
                viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drive rows download by gdriveId. The content callback is set before
                        // execute2 starts, so the result has a receiver when it arrives.
                        if (backup.getBackupType().equals("Google Drive")) {
                            String gdriveId = backup.getGdriveID();
                            activity.driveBackupHelper.setContentCallback(new OnStringResult() {
                                @Override
                                public void onText(String text) {
                                    // The callback may not run on the main thread, so the tab
                                    // switch is posted to the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String parseFoeContent;
                                            // Only the text before the first "#####" is shown; for
                                            // example "calls#####meta" becomes "calls". Text
                                            // without the separator, null included, is passed on
                                            // unchanged.
                                            if (text != null && text.contains("#####")) {
                                                // Split the string on the separator
                                                String[] parts = text.split("#####");

                                                parseFoeContent = parts[0];

                                            } else {
                                                parseFoeContent = text;
                                            }
                                            Bundle bundle = new Bundle();
                                            bundle.putString("viewFor", "backupView");
                                            // The content reaches the next screen through
                                            // app.pendingText, not through the bundle, which
                                            // carries only viewFor=backupView; the call then
                                            // passes 6 and that bundle to switchToTab.
                                            app.pendingText = parseFoeContent;
                                            activity.switchToTab(6, bundle);
                                        }
                                    });
                                }
                            });
                            if (activity.driveBackupHelper != null) {
                                activity.driveBackupHelper.execute2("download", gdriveId);
                            }
                        } else {
                            // Database reads stay off the main thread. Each click creates a new
                            // single-thread executor, shut down once its task is queued.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs on the executor thread, so the DAO query does not
                                    // block the UI.
                                    String text = DatabaseHolder.getInstance(context)
                                            .getDatabase()
                                            .backupDao()
                                            .getBackupDataById(backup.getId());
                                    String parseFoeContent = text;
                                    // The same "#####" rule as the Drive path applies, so both
                                    // sources show the same part of the text.
                                    if (parseFoeContent != null && parseFoeContent.contains("#####")) {
                                        // Split the string on the separator
                                        String[] parts = text.split("#####");
                                        parseFoeContent = parts[0];
                                    }
                                    // Missing or empty content opens no view.
                                    if (parseFoeContent != null && parseFoeContent.length() > 0) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("viewFor", "backupView");
                                        app.pendingText = parseFoeContent;
                                        // The pending text is set here on the worker thread, but
                                        // the tab switch itself must run on the UI thread, hence
                                        // runOnUiThread.
                                        activity.runOnUiThread(() -> activity.switchToTab(6, bundle));
                                    }
                                }
                            });
                            executor.shutdown();
                        }
                    }
                });


                // Restore fetches the backup content and asks the activity to confirm it through
                // showBackupConfirmDialog.
                restoreButton.setOnClickListener(v -> {
                    downloadBackup(backup, v);
                });

                // Upload hands the stored content to the fragment's upload dialog.
                uploadButton.setOnClickListener(v -> {
                    uploadBackup(backup, v);
                });


                // Set click listener for the delete button
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Show a confirmation dialog before deleting
                        int id = backup.getId();
                        // A null Drive id becomes "", and showConfirmDialog reads "" as a
                        // local-only backup. The position passed on is the one captured when this
                        // row was bound.
                        String gdriveId = backup.getGdriveID() == null ? "" : backup.getGdriveID();
                        showConfirmDialog(context.getString(R.string.are_you_delete), id, gdriveId, position);

                    }
                });
            }catch (Exception e){}

        }

        // Method to download the backup
        private void downloadBackup(Backup backup, View v) {
            // Both branches end in activity.showBackupConfirmDialog. The Drive branch passes the
            // downloaded text unchanged, while the local branch cuts it at "#####" in
            // DownloadTask.
            if (backup.getBackupType().equals("Google Drive")) {
                String gdriveId = backup.getGdriveID();
                activity.driveBackupHelper.setContentCallback(new ContentCallbackHandler(this));
                activity.driveBackupHelper.execute2("download", gdriveId);
            } else {
                // Perform the database access in a background thread
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new DownloadTask(this, backup));
                executor.shutdown();
            }
        }

        // Background task for downloading the backup
        private class DownloadTask implements Runnable {
            private final BackupViewHolder holder;
            private final Backup backup;

            public DownloadTask(BackupViewHolder holder, Backup backup) {
                this.holder = holder;
                this.backup = backup;
            }

            @Override
            public void run() {
                // Perform the database operation
                String text = DatabaseHolder.getInstance(context)
                        .getDatabase()
                        .backupDao()
                        .getBackupDataById(backup.getId());

                // Parse the content if it contains "#####"
                String rawContent = text;
                // For example "a#####b#####c" splits into three parts and only "a" is kept; null
                // or separator-free text passes through as is.
                if (rawContent != null && rawContent.contains("#####")) {
                    String[] parts = rawContent.split("#####");
                    rawContent = parts[0]; // Use the first part
                }

                // Switch back to the main thread to update the UI
                final String finalContent = rawContent;
                // The content is copied into a final local so the UI-thread runnable can capture
                // it.
                activity.runOnUiThread(new ShowDownloadTask(this, finalContent));
            }

            // Task to show the backup content in the UI
            private class ShowDownloadTask implements Runnable {
                private final DownloadTask task;
                private final String content;

                public ShowDownloadTask(DownloadTask task, String content) {
                    this.task = task;
                    this.content = content;
                }

                @Override
                public void run() {
                    // Show the content in the confirmation dialog
                    activity.showBackupConfirmDialog(content);
                }
            }
        }

        // Handler for content callback
        private class ContentCallbackHandler implements OnStringResult {
            private final BackupViewHolder holder;

            public ContentCallbackHandler(BackupViewHolder holder) {
                this.holder = holder;
            }

            /**
             * The helper may deliver this off the main thread, so the dialog is posted through
             * runOnUiThread.
             */
            @Override
            public void onText(String rawContent) {
                // Use rawContent directly on the main thread
                activity.runOnUiThread(new ShowContentTask(this, rawContent));
            }

            // Task to show the content in the UI
            private class ShowContentTask implements Runnable {
                private final ContentCallbackHandler handler;
                private final String content;

                public ShowContentTask(ContentCallbackHandler handler, String content) {
                    this.handler = handler;
                    this.content = content;
                }

                @Override
                public void run() {
                    // Show the content in the confirmation dialog
                    activity.showBackupConfirmDialog(content);
                }
            }
        }


        /**
         * Only backups whose type is not exactly "Google Drive" do any work: their stored data is
         * read on a worker thread and passed to the fragment's upload dialog.
         */
        private void uploadBackup(Backup backup, View v) {
            if (backup.getBackupType().equals("Google Drive")) {
            } else {

                // Perform the database access in a background thread
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new UploadTask(this, backup));
                executor.shutdown();
            }
        }

        // Background task for uploading the backup
        private class UploadTask implements Runnable {
            private final BackupViewHolder holder;
            private final Backup backup;

            public UploadTask(BackupViewHolder holder, Backup backup) {
                this.holder = holder;
                this.backup = backup;
            }

            @Override
            public void run() {
                // Perform the database operation
                String jsonData = DatabaseHolder.getInstance(context)
                        .getDatabase()
                        .backupDao()
                        .getBackupDataById(backup.getId());

                // Switch back to the main thread to update the UI and handle the result
                controller.requireActivity().runOnUiThread(new ShowUploadTask(this, jsonData));
            }

            // Task to show the upload dialog in the UI
            private class ShowUploadTask implements Runnable {
                private final UploadTask task;
                private final String jsonData;

                public ShowUploadTask(UploadTask task, String jsonData) {
                    this.task = task;
                    this.jsonData = jsonData;
                }

                @Override
                public void run() {
                    // Show the upload dialog with the backup name and JSON data
                    controller.showUploadDialog(task.backup.getBackupName(), jsonData);
                }
            }
        }


    }

    /**
     * Inflates confirmation_dialog, shows the message parsed as HTML, and on confirm deletes by
     * id. An empty driveID deletes only the local database row through deleteAsync; any other
     * value also deletes the Drive file through deleteBackup. Either button dismisses the dialog.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showConfirmDialog(String massage, int id, String driveID, int po) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        //Inflating the layout
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflater.inflate(R.layout.confirmation_dialog, null);

        alertDialog.setView(view);
        AlertDialog dialog = alertDialog.create();
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        //Linear layout for background
        LinearLayout linerMain = view.findViewById(R.id.linerMain);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
        tvMessage.setText(toSpanned(massage));

        // A transparent window background leaves the drawable on linerMain as the only visible
        // dialog background; that drawable is applied only from LOLLIPOP up.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && dialog != null) {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            linerMain.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_background_inset));
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-string check relies on bind turning a null Drive id into "".
                if (driveID.equals("")) {
                    // local storage backup
                    deleteAsync(id, po);
                } else {
                    // if backup is on gdrive
                    deleteBackup(id, driveID, po);
                }
                // The dialog closes as soon as deletion starts; it does not wait for the worker
                // thread or the Drive response.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Registers a delete callback on the activity's driveBackupHelper, asks it to delete gdriveID,
     * and separately deletes the local row on a worker thread. The database delete runs whether or
     * not the Drive delete succeeds.
     */
    public final void deleteBackup(int id, String gdriveID, int po) {
        DashBoardActivity delAvity = (DashBoardActivity) context;

        delAvity.driveBackupHelper.setDeleteCallback(new StringCallback() {
            @Override
            public void onResult(String response) {
                // With one backup left, index 0 is removed whatever po is, and the screen shows
                // the no-data icon and message. Otherwise po is removed; for example, with three
                // backups and po=1 the middle entry goes, two remain, and the select-file prompt
                // is shown.
                if (backups.size()>0){
                    if (backups.size()==1){
                        backups.remove(0);
                        notifyDataSetChanged();
                        dataStore.uploadIcon.setImageResource(R.mipmap.ic_no_data);
                        dataStore.uploadMessageText.setText(context.getString(R.string.backup_not_available));
                    }else {
                        backups.remove(po);
                        notifyDataSetChanged();
                        dataStore.uploadMessageText.setText(context.getString(R.string.select_backup_file_from));
                        dataStore.uploadIcon.setImageResource(R.drawable.baseline_file_upload_24);
                    }
                }
            }

        });
        // The callback must already be set when execute2 runs, or the list would not be updated
        // when the response arrives.
        delAvity.driveBackupHelper.execute2("delete", gdriveID);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseHolder.getInstance(context).getDatabase().backupDao().deleteById(id);

            }
        });
        executor.shutdown();


    }



    /**
     * Deletes the local row on a worker thread, then removes the list entry on the UI thread
     * through DeleteTask.
     */
    public final void deleteAsync(int id, int pos) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DeleteTask(this, id, pos));
        executor.shutdown();
    }

    /**
     * Static, so it holds the adapter only through its explicit field and reaches the activity and
     * list through that field.
     */
    private static class DeleteTask implements Runnable {
        private final BackupAdapter adapter;
        private final int id;
        private final int position;

        public DeleteTask(BackupAdapter adapter, int id, int position) {
            this.adapter = adapter;
            this.id = id;
            this.position = position;
        }

        @Override
        public void run() {
            // Delete the item from the database
            DatabaseHolder.getInstance(adapter.context).getDatabase().backupDao().deleteById(id);

            // Update the UI on the main thread
            adapter.activity.runOnUiThread(new RemoveItemTask(this));
        }

        // Task to remove the item from the list and update the UI
        private static class RemoveItemTask implements Runnable {
            private final DeleteTask task;

            public RemoveItemTask(DeleteTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // The list is touched only on the UI thread. A one-item list is emptied and
                // noMessageText is made visible; a longer list loses the entry at the position
                // captured when the row was bound.
                if (task.adapter.backups.size() > 0) {
                    if (task.adapter.backups.size() == 1) {
                        task.adapter.backups.remove(0);
                        task.adapter.notifyDataSetChanged();
                        task.adapter.dataStore.noMessageText.setVisibility(View.VISIBLE);
                    } else {
                        task.adapter.backups.remove(task.position);
                        task.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }





    /**
     * Declares no methods; bind receives the listener but never calls anything on it.
     */
    public interface BackupListener {
    }

    /**
     * Parses the HTML message with FROM_HTML_MODE_COMPACT on API 24 and up, and with the
     * single-argument fromHtml on older versions.
     */
    public Spanned toSpanned(String strMessageResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(strMessageResId, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(strMessageResId);
        }
    }

    /**
     * Replaces the contents in place and redraws every row. The argument must be a different list
     * object from this.backups, because clear() runs before addAll() copies from it.
     */
    public void updateBackups(List<Backup> backups, String path) {
        this.backups.clear();
        this.backups.addAll(backups);
        notifyDataSetChanged();
    }
}
