/*
 * Restore screen that lists Drive backups in a spinner and restores the chosen one. On view
 * creation it asks the dashboard's DriveBackupManager for "getBackupFiles" and fills the spinner
 * with a prompt entry followed by the file names. On submit it downloads the file at spinner
 * position minus one, and the downloaded text goes to the dashboard's confirm dialog on the UI
 * thread. dashBoard is used without null checks, so the fragment must be attached to a
 * DashBoardActivity.
 */
package app.ui.gdrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.fragment.home.ToolbarFragment;
import com.google.api.services.drive.model.File;

import app.calllog.util.DriveFilesCallback;
import app.calllog.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class RestoreFragment extends Fragment implements View.OnClickListener {
    public Spinner backupSpinner;
    /**
     * Index i here matches spinner position i + 1, because position 0 holds the prompt.
     */
    public List<File> backupFiles;


    /**
     * Assigned in onAttach only when the host is a DashBoardActivity.
     */
    public DashBoardActivity dashBoard;
    public ToolbarFragment toolbar;

    public RestoreFragment() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() != null && isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.successfully_restored), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 starts a download whatever the result code is.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            downloadSelectedBackup();
        } else if (requestCode == 101) {
            downloadSelectedBackup();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DashBoardActivity) {
            dashBoard = (DashBoardActivity) context;
            PrefsManager.getInstance(dashBoard);

            AppApplication appApplication = (AppApplication) dashBoard.getApplication();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_restore_cloud, container, false);
        setupToolbar();

        TextView tvDummy = v.findViewById(R.id.tvDummy);
        tvDummy.setText(R.string.restore_call_history_backup_or_contact_backup_from_google_drive);
        Switch switch1 = v.findViewById(R.id.switch1);
        Switch switch2 = v.findViewById(R.id.switch2);
        backupSpinner = v.findViewById(R.id.spinner);
        v.findViewById(R.id.tvSubmit).setOnClickListener(this);
        // The callback is set after this call, yet it still receives this run's list: dispatch is
        // posted to the main thread, which is busy running this method until it returns.
        dashBoard.driveBackupHelper.execute2("getBackupFiles", "");

        dashBoard.driveBackupHelper.setFilesCallback(new DriveFilesCallback() {
            @Override
            public void onFilesLoaded(List<File> files) {
                // Null arrives when no folder was found and no earlier list exists; the spinner is
                // then left as it was.
                if (files != null) {
                    backupFiles = files;
                    populateSpinner();
                }
            }
        });
        return v;
    }

    /**
     * Spinner position 2 maps to backupFiles index 1. Position 0, the prompt, would give index -1,
     * and only onClick guards against that.
     */
    public final void downloadSelectedBackup() {
        if (backupFiles != null && backupFiles.size() > 0) {
            // the first spinner item is the prompt, not a file
            int selectedBackup = backupSpinner.getSelectedItemPosition() - 1;
            File selectedFile = backupFiles.get(selectedBackup);
            String fileId = selectedFile.getId();
            // The download runs asynchronously, and its content arrives through the helper's
            // content callback, which hands it to the dashboard's restore.
            dashBoard.driveBackupHelper.setContentCallback(text -> dashBoard.runOnUiThread(() -> dashBoard.showBackupConfirmDialog(text)));
            dashBoard.driveBackupHelper.execute2("download", fileId);
        }
    }

    public final void setupToolbar() {
        toolbar = (ToolbarFragment) getParentFragmentManager().findFragmentById(R.id.frag_toolBar);
        if (toolbar != null) {

            toolbar.setToolbarState(getString(R.string.restore_from_drive), true, false, false, false, false, false);
        }
    }


    /**
     * An empty list still gives one entry, "no backup available", at position 0, so submitting
     * then shows the "please select" message.
     */
    public final void populateSpinner() {
        List<String> backupNames = new ArrayList<>();
        for (int i = 0; i < backupFiles.size(); i++) {
            backupNames.add(backupFiles.get(i).getName());
        }
        if (backupNames.size() > 0) {
            backupNames.add(0, getString(R.string.select_backup));
        } else {
            backupNames.add(0, getString(R.string.no_backup_available));
        }
        // Create an ArrayAdapter with the list of backup names
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_text, backupNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        backupSpinner.setAdapter(adapter);
        // Both handlers are empty; the selection is only read when submit is tapped.
        backupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSubmit) {
            // The position is -1 (AdapterView.INVALID_POSITION) when the spinner has nothing
            // selected, for example before the adapter is set; that case shows "no backup found".
            int selectedItem = backupSpinner.getSelectedItemPosition();

            if (selectedItem > 0) {

                downloadSelectedBackup();


            } else if (selectedItem < 0) {
                Toast.makeText(dashBoard, getString(R.string.no_backup_found), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(dashBoard, getString(R.string.please_select_backup), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
