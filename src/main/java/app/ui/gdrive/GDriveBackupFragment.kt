/*
 * Shows the Google Drive backups of the signed-in account: a login card when no sign-in name is
 * stored, or a body with name, email and a backup list. On view creation, initializeBackupState
 * passes an empty backupList to updateBackupState(true), which asks the activity's
 * driveBackupHelper for the drive files when a name is stored. The files come back through a
 * callback and are handled on a single-thread executor. That work inserts unseen files through the
 * backup DAO, reloads the "Google Drive" rows into backupList, then posts to the UI thread to
 * refresh the adapter. Logout through a dialog clears the stored sign-in fields and empties the
 * list.
 */
package app.ui.gdrive

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup.data.Backup
import app.backup.data.DatabaseHolder
import app.binding.LoginBackupBaseBinding
import app.calllog.adapter.BackupAdapter2
import app.calllog.util.AppConstants
import app.calllog.util.PrefsManager
import app.calllog.util.ProgressDialogHelper
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.model.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Objects
import java.util.concurrent.Executors

class GDriveBackupFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so every method that touches views must run after it.
     */
    private lateinit var binding: LoginBackupBaseBinding

    /**
     * Set only when the host is a DashBoardActivity; otherwise activity and session stay null and
     * the ?.let and ?. calls below do nothing.
     */
    private var activity: DashBoardActivity? = null
    private var session: PrefsManager? = null
    private var backupAdapter: BackupAdapter2? = null
    /**
     * Starts empty and is kept across view re-creation on the same instance, so
     * initializeBackupState shows it directly only when an earlier load already filled it.
     */
    private var backupList: List<Backup> = ArrayList()
    private var toolbarFragment: ToolbarFragment? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            activity = context
            session = PrefsManager.getInstance(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.frag_gdrive_backup,
            container,
            false
        )

        arguments?.let {
            if (it.containsKey("type")) {
                val type = it.getString("type")
            }
        }

        // Order matters: the adapter must exist before initializeBackupState, which may call
        // replaceItems on it.
        setupToolbar()
        setupClickListeners()
        setupRecyclerView()
        initializeBackupState()

        return binding.root
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        // The adapter starts with an empty list and receives noDataLayout so it can toggle the
        // empty-state view itself.
        backupAdapter = BackupAdapter2(
            requireActivity(),
            this,
            binding.noDataLayout,
            ArrayList(),
            NoopListener.instance
        )
        binding.recyclerView.adapter = backupAdapter
    }

    private fun setupClickListeners() {
        binding.logoutText.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
        binding.settingsIcon.setOnClickListener(this)
    }

    private fun initializeBackupState() {
        if (backupList.isEmpty()) {
            updateBackupState(true)
        } else {
            binding.bodyLayout.visibility = View.VISIBLE
            binding.loginCard.visibility = View.GONE
            binding.nameText.text = session?.signName
            binding.emailText.text = session?.signEmail
            backupAdapter?.replaceItems(backupList, "")
        }
    }

    /**
     * Does nothing when no DashBoardActivity is attached. The dialog window is made transparent so
     * the inset drawable on the layout's main container forms the visible shape. Done signs out
     * and Skip only dismisses.
     */
    private fun showLogoutDialog() {
        activity?.let { act ->
            val builder = AlertDialog.Builder(act)
            val inflater = act.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = inflater.inflate(R.layout.drive_logout, null)
            builder.setView(dialogView)

            val alertDialog = builder.create()
            if (alertDialog.isShowing) return

            val mainLayout = dialogView.findViewById<LinearLayout>(R.id.linerMain)
            val skipButton = dialogView.findViewById<Button>(R.id.btnSkip)
            val doneButton = dialogView.findViewById<Button>(R.id.btnDone)

            Objects.requireNonNull(alertDialog.window)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mainLayout.background = ContextCompat.getDrawable(act, R.drawable.dialog_background_inset)

            doneButton.setOnClickListener { onLogoutConfirmed(alertDialog, it) }
            skipButton.setOnClickListener { onLogoutCancelled(alertDialog, it) }

            alertDialog.show()
        }
    }

    /**
     * Signs out the default Google client and blanks name, email and type, so a later
     * updateBackupState sees an empty name and shows the login card.
     */
    private fun onLogoutConfirmed(dialog: AlertDialog, view: View){
        dialog.dismiss()
        GoogleSignIn.getClient(requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        session?.apply {
            signName = ""
            signEmail = ""
            signType = ""
        }
        binding.bodyLayout.visibility = View.GONE
        binding.loginCard.visibility = View.VISIBLE
        backupAdapter?.replaceItems(ArrayList(), "")
    }

    private fun onLogoutCancelled(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Starts the "getBackupFiles" request on the activity's helper; results reach
     * onBackupFilesReceived through the callback.
     */
    private fun requestBackupFiles() {
        activity?.let {
            val driveBackupHelper = it.driveBackupHelper
            driveBackupHelper.execute2("getBackupFiles", "")
            driveBackupHelper.setFilesCallback { files -> onBackupFilesReceived(files) }
        }
    }

    /**
     * Skipped when the activity is null or finishing. shutdown() after submitting lets the single
     * queued task finish and then ends the thread.
     */
    private fun onBackupFilesReceived(files: List<File>?) {
        if (activity?.isFinishing == false) {
            if (isAdded) ProgressDialogHelper.showProgressDialog(activity!!)
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                processBackupFiles(files)
            }
            executor.shutdown()
        }
    }

    /**
     * Runs on the worker thread. For example, a file named "Backup_1700000000000" splits into
     * ["Backup", "1700000000000"]; the second part becomes the formatted date and the rebuilt name
     * "Backup_1700000000000".
     */
    private fun processBackupFiles(files: List<File>?) {
        // A name with no "_" or a non-numeric second part throws here and skips that file only.
        // The list below is still reloaded from the database.
        files?.forEach { file ->
        try {
                // The part after the first "_" of the file name is the backup time in milliseconds
                val items = file.name.split("_").dropLastWhile { it.isEmpty() }
                val formatDate = SimpleDateFormat(getString(R.string.dd_mmm_yyyy_hh_mm_a))
                val date = formatDate.format(Date(items[1].toLong()))
                val backup = Backup().apply {
                    backupName = "Backup_${items[1]}"
                    backupType = "Google Drive"
                    backDateTime = date
                    backData = ""
                    gdriveID = file.id
                }
                // Inserts a file only when its drive ID is not stored yet, so repeated logins do
                // not duplicate rows.
                if (DatabaseHolder.getInstance(requireActivity().applicationContext)
                        .database.backupDao().existsByDriveId(file.id)
                ) {
                } else {
                    DatabaseHolder.getInstance(requireActivity().applicationContext)
                        .database.backupDao().insert(backup)
                }
        } catch (e: Exception) {
            println()
        }
        }
        // Runs even when files is null, so rows stored earlier are still shown.
        backupList = DatabaseHolder.getInstance(getActivity()).database.backupDao().getAllWithoutData("Google Drive")
        activity?.runOnUiThread {
            updateUiWithBackups()
        }
    }

    /**
     * isAdded guards against the fragment being detached before the worker finishes.
     * updateBackupState(false) only refreshes visibility; passing true would start another
     * request.
     */
    private fun updateUiWithBackups() {
        if (isAdded) {
            ProgressDialogHelper.dismissProgressDialog()
            updateBackupState(false)

            if (backupList.isNotEmpty()) {
                binding.noDataLayout.visibility = View.GONE
                backupAdapter?.replaceItems(backupList, "")
            } else {
                binding.noDataLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The login button sets the shared AppConstants marker before requesting the files, as
     * updateBackupState also does.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivSettings -> {
                activity?.switchToTab(21, Bundle())
            }
            R.id.tvLogout -> {
                showLogoutDialog()
            }
            R.id.btLogin -> {
                AppConstants.emptyString = "get_cloud_backup"
                requestBackupFiles()
            }
        }
    }

    /**
     * getLocal true also requests the drive files; false only switches between the login card and
     * the body.
     */
    private fun updateBackupState(getLocal: Boolean) {
        if (session?.signName.isNullOrEmpty()) {
            binding.bodyLayout.visibility = View.GONE
            binding.loginCard.visibility = View.VISIBLE
        } else {
            binding.bodyLayout.visibility = View.VISIBLE
            binding.loginCard.visibility = View.GONE
            binding.nameText.text = session?.signName
            binding.emailText.text = session?.signEmail
            AppConstants.emptyString = "get_cloud_backup"
            if (getLocal) requestBackupFiles()
        }
    }

    /**
     * Finds the toolbar in the parent's fragment manager; if it is absent, the cast yields null
     * and no state is set.
     */
    private fun setupToolbar() {
        toolbarFragment = parentFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        toolbarFragment?.setToolbarState(getString(R.string.cloud_backup), true, false, false, false, false, false)
    }
}
