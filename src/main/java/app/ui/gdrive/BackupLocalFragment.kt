/*
 * Lets the user make a local backup of the stored call logs, start a restore by picking a backup
 * file, and see saved backups listed from the app database. Button taps reach onClick. On Android
 * Q and lower it first asks for storage permission through permissionLauncher, and
 * pendingRequestCode records which action asked. Creating a backup goes through a confirmation
 * dialog to startBackup. That method turns every call log into JSON, stores a Backup row, writes
 * the JSON to a text file under Downloads/CallG, refreshes the list and then shows the upload
 * dialog. Database work runs on single-use background executors, and UI updates are posted back to
 * the main thread.
 */
package app.ui.gdrive

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.data.Backup
import app.backup.data.DatabaseHolder
import app.binding.RecyclerListBaseBinding
import app.calllog.adapter.BackupAdapter
import app.calllog.util.AppConstants
import app.calllog.util.CallLogUtils
import app.calllog.util.PrefsManager
import app.calllog.util.ProgressDialogHelper
import app.calllog.util.SimUtils
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Executors

/**
 * The fragment must be attached to a DashBoardActivity, because the lateinit activity field is set
 * in onAttach only when the context is that class, and any later use of it would throw.
 */
class BackupLocalFragment : Fragment(), View.OnClickListener {

    private lateinit var activity: DashBoardActivity
    private lateinit var binding: RecyclerListBaseBinding
    private lateinit var adapter: BackupAdapter
    private lateinit var backupFile: File
    /**
     * Worker threads and the main thread both use this list: a worker replaces it with a fresh
     * query result, then the UI thread reverses it in place before handing it to the adapter.
     */
    private var backupList: MutableList<Backup> = mutableListOf()
    /**
     * Tells the permission callback what to resume: 11 means create a backup, and any other value
     * means open the restore file picker.
     */
    var pendingRequestCode = 11

    /**
     * Registered as a field initializer, before the fragment is created, as the Activity Result
     * API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            var isGranted = true

            // The request counts as granted when at least one requested permission was granted.
            // For example, {READ: true, WRITE: false} goes ahead, and only an all-denied result
            // shows the settings dialog and stops.
            if (permissions.containsValue(true)) {
                Log.e("DB", "PERMISSION GRANTED")
            } else {
                isGranted = false
                showPermissionDialog()
            }

            if (isGranted) {
                // Resumes the action that led to the request: 11 shows the create-backup
                // confirmation, and 12 or any other code opens the file picker.
                when (pendingRequestCode) {

                    11 -> showConfirmationDialog(getString(R.string.do_you_want_to_create_backup))
                    else -> {
                        openFilePicker()
                    }
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            activity = context
            // Neither the returned manager nor the cast application is kept in a field.
            PrefsManager.getInstance(activity)
            activity.application as AppApplication
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_backup_local, container, false)
        backupList = mutableListOf()

        binding.createBackupButton.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.restoreButton.setOnClickListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        // The adapter starts empty, and refreshBackupList fills it asynchronously.
        adapter = BackupAdapter(getActivity(),this, binding, arrayListOf(),
            DefaultListener.instance
        )
        binding.recyclerView.adapter = adapter

        // Must come after binding and adapter are assigned, because its main-thread callback uses
        // both.
        refreshBackupList()



        return binding.root
    }

    private fun startBackup(){
        // The database query and file writing run off the main thread. Each call creates its own
        // single-thread executor, shut down once its task is queued.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                //Get JSON data to write
                val callLogs=DatabaseHolder.getInstance(activity).database.callLogDao().all
                val jsonData= CallLogUtils.callLogsToJson(callLogs).toString()

                // A single Calendar snapshot feeds the display date, the file stamp and the
                // millisecond name, so all three describe the same moment. In the file stamp,
                // spaces and hyphens become underscores, so a stamp shaped like "a-b c" becomes
                // "a_b_c".
                val c = Calendar.getInstance()
                val sdf = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_ss), Locale.ENGLISH)

                val dateFormat1 = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm), Locale.ENGLISH)

                val strDate = sdf.format(c.time)
                var backupDataTime = dateFormat1.format(c.time)

                backupDataTime = backupDataTime.replace(" ", "_")
                backupDataTime = backupDataTime.replace("-", "_")

                // The name uses epoch milliseconds, so it differs between backups even when their
                // formatted file stamps match.
                val backupName="Backup_${c.timeInMillis}"
                var backup = Backup()
                backup.backupName = backupName
                backup.backDateTime = strDate
                backup.backupType="Phone Storage"
                backup.backData = jsonData

                backup.gdriveID=""

                // The row is inserted before the file is written, so a failure in the file steps
                // below still leaves this row stored.
                DatabaseHolder.getInstance(getActivity()).database.backupDao().insert(backup)


                //Backup Location
                val fileName = "backup_$backupDataTime.txt"
                // Public Downloads/CallG folder; on Q and lower, writing here needs the storage
                // permission that onClick requests.
                val dir= File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).toString() + "/CallG/"
                )
                // The result of mkdirs is not checked. If the folder still doesn't exist,
                // createNewFile throws an IOException, which lands in the catch below.
                if (!dir.isDirectory) {
                    dir.mkdirs()
                }
                backupFile = File(dir, fileName)
                // Returns false without error when the file already exists, and FileWriter then
                // overwrites its contents.
                backupFile.createNewFile()

                //Write data to file
                FileWriter(backupFile).use { writer ->
                    writer.append(jsonData)
                    writer.flush()
                }

                // Re-reads the backups, without their payload, so the list includes the row
                // inserted above.
                val roomData = DatabaseHolder.getInstance(activity).database.backupDao().backupWithoutData
                backupList = roomData

                // requireActivity throws IllegalStateException if the fragment was detached while
                // the worker ran. The catch below receives that exception, and its isAdded check
                // then skips the error dialog.
                requireActivity().runOnUiThread {
                    showUploadDialog(backupName,jsonData)
                    if (backupList.size > 0) {
                        // Reversed in place, so the list shows the rows in the opposite order to
                        // the DAO result.
                        backupList.reverse()
                        adapter.updateBackups(backupList,"")
                        binding.noMessageText.visibility = View.GONE
                    } else {
                        binding.noMessageText.visibility = View.VISIBLE
                    }

                }
            } catch (e: Exception) {

                if (isAdded){
                    requireActivity().runOnUiThread {
                        activity.showMessageDialog("Backup", getString(R.string.something_went_wrong) )
                    }
                }

            }
        }
        // shutdown still lets the queued task run, and the executor's thread ends after it
        // finishes.
        executor.shutdown()
    }
    /**
     * The Done button stores the JSON in AppApplication.backupContent, sets
     * AppConstants.emptyString and passes uniqueName to activity.startCloudBackup; Skip only
     * closes the dialog. backupData!! throws if null, but startBackup always passes a non-null
     * string.
     */
    fun showUploadDialog(uniqueName: String, backupData: String?) {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_backup_upload, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        if (dialog != null && dialog.isShowing) {
            return
        }
        val layoutMain=dialogView.findViewById<LinearLayout>(R.id.linerMain)
        val btnSave=dialogView.findViewById<Button>(R.id.btnSkip)
        val btnClose=dialogView.findViewById<Button>(R.id.btnDone)
        // A transparent window background lets the inset drawable on the root layout give the
        // dialog its visible shape.
        Objects.requireNonNull(dialog!!.window)?.setBackgroundDrawable(ColorDrawable(0))
        layoutMain.background = ContextCompat.getDrawable(activity, R.drawable.dialog_background_inset)

        btnClose.setOnClickListener {

            dialog.dismiss()
            AppApplication.backupContent=backupData!!
            AppConstants.emptyString="create_cloud_backup"
            activity.startCloudBackup(uniqueName)


        }
        btnSave.setOnClickListener {

            dialog.dismiss()
        }



        dialog.show()
    }

    /**
     * Dispatches on view id. Storage permission is checked only on Q and older, and newer versions
     * go straight to the action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btCreateBackup -> {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    // If the permission is missing, the action waits for the launcher callback,
                    // which reads pendingRequestCode to resume it.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 11
                        permissionLauncher.launch(SimUtils.getStoragePermissions())
                    } else {
                        showConfirmationDialog(getString(R.string.do_you_want_to_create_backup))
                    }
                } else {
                    showConfirmationDialog(getString(R.string.do_you_want_to_create_backup))

                }
            }

            R.id.ivBack -> {
                requireActivity().supportFragmentManager.popBackStack()
            }

            R.id.btRestore -> {
                if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.Q) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pendingRequestCode = 12
                        permissionLauncher.launch(SimUtils.getStoragePermissions())
                    } else {
                        openFilePicker()
                    }
                } else {
                    openFilePicker()
                }
            }
        }
    }

    /**
     * Asks for a text/plain file. Because it starts from requireActivity(), request code 501 comes
     * back to the host activity's onActivityResult, not to this fragment.
     */
    fun openFilePicker() {
        val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
        chooseFile.type = "*/*"
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/plain"))
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE)
        val intent = Intent.createChooser(chooseFile, getString(R.string.select_backup_file))
        requireActivity().startActivityForResult(intent, 501)
    }

    /**
     * Opens this app's system details page, so the user can grant a denied permission by hand.
     */
    private fun openAppSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.setData(uri)
        startActivity(intent)
    }

    /**
     * Shown only when every requested permission was denied; the positive button leads to
     * openAppSettings.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.need_permissions)
        builder.setMessage(R.string.this_app_needs)
        builder.setPositiveButton(getString(R.string.goto_settings)) { dialog, which ->
            dialog.cancel(); openAppSettings()
        }
        builder.setNegativeButton(getString(R.string.Cancel)) { dialog, which ->
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * Confirm calls startBackup and then dismisses at once, since the backup itself runs in the
     * background. requireActivity throws if the fragment is detached.
     */
    private fun showConfirmationDialog(message: String) {
        if (requireActivity().window != null) {
            val builder = AlertDialog.Builder(getActivity())
            val inflater:LayoutInflater=requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v = inflater.inflate(R.layout.confirmation_dialog,null)
            builder.setView(v)
            val alertDialog=builder.create()
            if (alertDialog != null && alertDialog.isShowing){
                return
            }

            val layoutMain=v.findViewById<LinearLayout>(R.id.linerMain)
            val tvmessage=v.findViewById<TextView>(R.id.tvMessage)
            val btnCancel=v.findViewById<Button>(R.id.btnCancel)
            val btnOk=v.findViewById<Button>(R.id.btnConfirm)

            // The message goes through activity.toSpanned before it is shown.
            tvmessage.setText(activity.toSpanned(message))


            if (alertDialog != null) {
                Objects.requireNonNull(alertDialog.window)?.setBackgroundDrawable(ColorDrawable(0))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layoutMain.background =ContextCompat.getDrawable(activity, R.drawable.dialog_background_inset)
            }


            btnCancel.setOnClickListener {
                alertDialog.dismiss()
            }
            btnOk.setOnClickListener {
                startBackup()
                alertDialog.dismiss()

            }
            alertDialog.show()
        }
    }

    /**
     * Shows a progress dialog, loads the backups without their payload on a worker thread, and
     * dismisses the dialog on the UI thread. The callback uses the activity field, so the fragment
     * must have been attached to a DashBoardActivity.
     */
    fun refreshBackupList(){
        ProgressDialogHelper.showProgressDialog(requireActivity())
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {

            val roomData = DatabaseHolder.getInstance(getActivity()).database.backupDao().backupWithoutData
            backupList = roomData

            activity.runOnUiThread {
                ProgressDialogHelper.dismissProgressDialog()
                // An empty result hides nothing from the adapter but shows noMessageText instead.
                if (backupList.size > 0) {
                    backupList.reverse()
                    adapter.updateBackups(backupList,"")
                    binding.noMessageText.visibility = View.GONE
                } else {
                    binding.noMessageText.visibility = View.VISIBLE
                }

            }
        }
        executor.shutdown()
    }

}
