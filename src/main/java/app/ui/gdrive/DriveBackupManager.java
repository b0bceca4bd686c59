/*
 * Runs call-log backup work against Google Drive: it makes sure a user is signed in, builds a
 * Drive client and runs one named action on a background thread. Callers go through execute2,
 * which stores the action and file id in fields, then either starts the sign-in activity or builds
 * the client and calls performAction. The worker finds or creates the "CallLogs Backup" folder and
 * then writes, lists, downloads or deletes files there. It hands results to the callback
 * registered for that action, on the UI thread when an activity is present. The fields action,
 * fileId and backupFiles are shared with the worker and read again when results are dispatched, so
 * a new execute2 call during a run changes what that run reports.
 */
package app.ui.gdrive;

import android.accounts.Account;
import android.content.Context;
import android.os.StrictMode;

import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import app.calllog.util.DriveFileCallback;
import app.calllog.util.DriveFilesCallback;
import app.calllog.util.OnStringResult;
import app.calllog.util.PrefsManager;
import app.calllog.util.ProgressDialogHelper;
import app.calllog.util.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriveBackupManager {

    /**
     * Non-null only with the activity constructor; it decides whether a progress dialog is shown
     * and whether callbacks are posted to the UI thread.
     */
    public DashBoardActivity activity;
    /**
     * Rebuilt by execute2 each time it reaches performAction, and null before that; every Drive
     * helper below dereferences it.
     */
    public Drive drive;
    /**
     * Written by the getBackupFiles action on the worker thread. execute2 returns this field right
     * after scheduling the work, so the value it returns is whatever an earlier run stored, or
     * null.
     */
    public List<File> backupFiles;




    /**
     * Target of the download and delete actions; download is skipped while it is empty.
     */
    public String fileId = "";


    /**
     * Selects the branch in performAction and is read again at dispatch time; it stays null until
     * execute2 sets it, so performAction must not run first.
     */
    public String action;


    /**
     * filesCallback serves getBackupFiles and deleteCallback serves delete; backupCallback serves
     * both backup actions, and contentCallback is called from inside downloadFile.
     */
    public DriveFilesCallback filesCallback;
    public StringCallback deleteCallback;
    public DriveFileCallback backupCallback;
    public OnStringResult contentCallback;

    /**
     * Used for sign-in, the last signed-in account, preferences and the OAuth credential, so it is
     * set by both constructors.
     */
    public Context context;

    public DriveBackupManager(DashBoardActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * This constructor leaves activity null. Callbacks then run on the worker thread, no progress
     * dialog is shown, and startSignIn still needs an activity.
     */
    public DriveBackupManager(Context context) {
        this.context = context;
    }

    /**
     * The setters only store a reference. Dispatch reads these fields when results are delivered,
     * so a callback set just after execute2 still receives that run's result.
     */
    public void setDeleteCallback(StringCallback callback) {
        deleteCallback = callback;
    }

    public void setFilesCallback(DriveFilesCallback callback) {
        filesCallback = callback;
    }

    public void setBackupCallback(DriveFileCallback callback) {
        backupCallback = callback;
    }

    public void setContentCallback(OnStringResult callback) {
        this.contentCallback = callback;
    }

    /**
     * The drive.file scope limits the client to files this app created or opened. That is why
     * backups live in a folder the app creates itself.
     */
    public final GoogleSignInClient createSignInClient() {
        // Configure sign-in to request the user's email and drive scope.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();

        // Build a GoogleSignInClient with the options specified by signInOptions.
        return GoogleSignIn.getClient(context, signInOptions);
    }

    /**
     * Passing true requires a non-null activity, because results are then posted with
     * activity.runOnUiThread.
     */
    public final void performAction(boolean onUiThread) {
        if (activity != null) ProgressDialogHelper.showProgressDialog(activity);


        // A new single-thread executor is used for each call; the shutdown at the end lets the
        // submitted task finish and then releases the thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // An empty result means success. The File starts empty, so after a failed upload
                // the callback receives a File whose id is null.
                String result = "";
                File file = new File();
                if (action.equals("create_backup")) {


                    // findBackupFolderId returns "" both when no folder matches and when the
                    // listing fails, so either case leads to creating a new folder.
                    String folderId = findBackupFolderId();
                    if (!folderId.equals("")) {
                        file  = createBackupFile(folderId);
                    } else {
                        folderId = createBackupFolder();
                        if (folderId != null && !folderId.equals("")) {
                            file = createBackupFile(folderId);
                        } else {
                            result = "Failed, Please try again later";
                        }
                    }
                } else if (action.equals("regular_backup")) {
                    try {
                        // Keeps one rolling file named "callG_backup". A new one is written to the
                        // folder, and only once it is stored is the first earlier match anywhere in
                        // Drive deleted. Any exception ends the branch silently, and the callback
                        // gets the File set so far.
                        String query = "name = '" + "callG_backup" + "'";
                        // The listing runs before the upload, so the new file can never appear in
                        // res and is never the one deleted below.
                        FileList res = drive.files().list()
                                .setQ(query)
                                .execute();
                        String folderId = findBackupFolderId();
                        if (!folderId.equals("")) {
                            file  = createBackupFile(folderId);
                        } else {
                            folderId = createBackupFolder();
                            if (folderId != null && !folderId.equals("")) {
                                file  = createBackupFile(folderId);

                            } else {
                                result = "Failed, Please try again later";
                            }
                        }
                        // A non-null id is the only sign that createBackupFile succeeded; without
                        // one, the older backup is kept.
                        if (res.getFiles().size() > 0 && file.getId() != null) {
                            File gFile = res.getFiles().get(0);
                            drive.files().delete(gFile.getId()).execute();
                        }
                    } catch (Exception e) {
                    }
                } else if (action.equals("getBackupFiles")) {
                    // If no folder is found, backupFiles is left untouched, so the callback
                    // receives the previous list or null.
                    String folderId = findBackupFolderId();
                    if (!folderId.equals("")) {
                        backupFiles = listBackupFiles(folderId);
                        if (backupFiles.size() <= 0) {
                            result = "Failed, No backup found";
                        }
                    } else {
                        result = "Failed, No backup found";
                    }
                } else if (action.equals("download")) {
                    // The content reaches contentCallback inside downloadFile on this worker
                    // thread. The dispatch below has no download branch, so callers must switch
                    // threads themselves.
                    if (fileId != null && !fileId.equals("")) {
                        downloadFile(fileId);
                    }
                } else if (action.equals("delete")) {
                    try {
                        // A failed delete is only printed; deleteCallback still receives the empty
                        // result.
                        if (fileId != null) {
                            drive.files().delete(fileId).execute();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("login")) {
                    // signing in needs no further work here
                }

                // Copies into effectively final locals so the inner Runnable can capture them.
                String finalResult = result;
                File finalFile = file;

                if (onUiThread) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialogHelper.dismissProgressDialog();
                            // The action field is read again here, after the work, rather than
                            // captured when the run started.
                            if (action.equals("getBackupFiles")) {
                                filesCallback.onFilesLoaded(backupFiles);
                            } else if (action.equals("delete")) {
                                deleteCallback.onResult(finalResult);
                            } else if (action.equals("create_backup") || action.equals("regular_backup")) {
                                backupCallback.onFileLoaded(finalFile);
                            }

                        }
                    });
                } else {
                    if (action.equals("getBackupFiles")) {
                        filesCallback.onFilesLoaded(backupFiles);
                    } else if (action.equals("delete")) {
                        deleteCallback.onResult(finalResult);
                    } else if (action.equals("create_backup") || action.equals("regular_backup")) {
                        backupCallback.onFileLoaded(finalFile);
                    }
                }

            }
        });
        executorService.shutdown();


    }

    /**
     * Returns immediately after scheduling the work. Real results arrive only through the
     * callbacks, and the returned list is the one left by an earlier run.
     */
    public List<File> execute2(String action, String fileId) {

        // "sing_done" keeps the pending action and file id
        if (!action.equals("sing_done")) {
            this.action = action;
            this.fileId = fileId;
        }


        // Lifts every StrictMode check on the calling thread, including disk and network
        // detection.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // With no signed-in account nothing is scheduled; the pending action stays in the fields
        // until the next execute2 call.
        GoogleSignInAccount signio = GoogleSignIn.getLastSignedInAccount(context);
        if (signio == null) {
            startSignIn();
        } else {

            PrefsManager prefsManager = PrefsManager.getInstance(context);
            // A saved sign-in email is also required; without one, sign-in starts again.
            if (!prefsManager.getSignEmail().equals("") && prefsManager.getSignEmail() != null) {
                GoogleAccountCredential credential =
                        GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
                // An empty saved account type falls back to the standard Google account type
                // "com.google".
                credential.setSelectedAccount(new Account(prefsManager.getSignEmail(), prefsManager.getSignType().isEmpty() ? "com.google" : prefsManager.getSignType()));


                // The root URL can be overridden through the drive.rootUrl system property;
                // otherwise the library default is used.
                drive = new Drive.Builder(
                        new NetHttpTransport(),
                        new JacksonFactory(),
                        credential)
                        .setApplicationName("CallLogs Backup")
                        .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                        .build();

                if (activity != null) {
                    performAction(true);
                } else {
                    performAction(false);
                }
            } else {
                startSignIn();
            }
        }

        return backupFiles;
    }

    /**
     * The sign-in result comes back to the activity's onActivityResult with request code 0.
     */
    public final void startSignIn() {
        GoogleSignInClient signInClient = createSignInClient();
        activity.startActivityForResult(signInClient.getSignInIntent(), 0);
    }

    /**
     * Creates the folder at the Drive root and asks only for its id. Each call makes a new folder
     * even if one with that name exists, so callers check findBackupFolderId first. Any exception
     * gives "".
     */
    public final String createBackupFolder() {
        try {
            File folderMetadata = new File();
            folderMetadata.setName("CallLogs Backup");
            folderMetadata.setMimeType("application/vnd.google-apps.folder");

            File folder = drive.files().create(folderMetadata).setFields("id").execute();
            String folderId = folder.getId();
            return folderId;
        } catch (Exception e) {
            System.out.println();
        }

        return "";
    }

    /**
     * The name is "backup_" plus epoch millis, for example "backup_1700000000000", or the fixed
     * "callG_backup" for regular backups. The content is backupContent as plain text in the
     * platform default charset.
     */
    public final File createBackupFile(String folderId) {

        // Returned unchanged if the upload fails, so its id stays null.
        File callBackup = new File();

        Calendar now = Calendar.getInstance();

        File fileMetadata = new File();
        String backupName = "backup_" + now.getTimeInMillis();
        if (action.equals("regular_backup")) {
            backupName = "callG_backup";
        }
        fileMetadata.setName(backupName);

        fileMetadata.setMimeType("text/plain");
        fileMetadata.setParents(Collections.singletonList(folderId));
        try {

            // If backupContent is null, getBytes throws, the catch below absorbs it, and the empty
            // File is returned.
            String content = AppApplication.backupContent;

            ByteArrayContent mediaContent = new ByteArrayContent("text/plain", content.getBytes());

            // Only the id is requested, so the name is copied back onto the result for callbacks
            // that display it.
            callBackup = drive.files().create(fileMetadata, mediaContent)
                    .setFields("id")
                    .execute();

            callBackup.setName(backupName);
        } catch (Exception e) {

        }
        return callBackup;
    }

    /**
     * Downloads a file's content and passes it to the content callback.
     *
     * @param fileId ID of the file to download.
     */
    public void downloadFile(String fileId) {
        // readLine drops line terminators, so content "a\nb" reaches the callback as "ab". Bytes
        // are decoded with the platform default charset, and an IOException ends without calling
        // the callback.
        try {
            InputStream inputStream = drive.files().get(fileId).executeMediaAsInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String fileContent = stringBuilder.toString();

            contentCallback.onText(fileContent);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips trashed items and subfolders of the given folder. On an IOException the list comes
     * back empty, which the caller reports as "No backup found".
     */
    public final List<File> listBackupFiles(String backupFolder) {
        List<File> files = new ArrayList<>();
        try {
            String query = "'" + backupFolder + "' in parents and trashed=false" +
                    " and mimeType!='application/vnd.google-apps.folder'";
            FileList result = drive.files().list()
                    .setQ(query)
                    .execute();
            if (result.getFiles().size() > 0) {
                for (File file : result.getFiles()) {
                    files.add(file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return files;
    }

    /**
     * Lists folders in the user's Drive space and compares names exactly. If several are named
     * "CallLogs Backup", the last one in the result wins. The result is "" when nothing matches or
     * the call fails.
     */
    public final String findBackupFolderId() {
        String folderId = "";
        try {

            FileList result = drive.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder'")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id, name)")
                    .execute();

            if (result != null) {
                List<File> files = result.getFiles();
                for (int i = 0; i < files.size(); i++) {
                    if (files.get(i).getName().equals("CallLogs Backup")) {
                        folderId = files.get(i).getId();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return folderId;
    }
}
