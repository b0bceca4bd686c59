/*
 * Shows the Google Drive backup settings screen: whether an account is signed in, a login and
 * logout flow, and a backup frequency that schedules or cancels a periodic WorkManager job.
 * onAttach must run first to capture the DashBoardActivity and the PrefsManager, since later
 * methods dereference both with !!. onCreateView then inflates the binding, sets the toolbar and
 * wires the listeners, and refreshAccountState picks the visible layout from the stored sign-in
 * name. Login goes through the activity's driveBackupHelper, and logout clears the stored sign-in
 * fields. Scheduling and cancelling both use the unique work name "TAG_WORK_NAME", so there is one
 * backup job per name.
 */
package app.ui.gdrive

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.fragment.home.ToolbarFragment
import com.bin.calllogs.utils.workmanager.ForegroundWorker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import app.binding.LoginBindingBase
import app.calllog.util.AppConstants
import app.calllog.util.PrefsManager

import java.util.Calendar
import java.util.Objects
import java.util.concurrent.TimeUnit

class GDriveSettingsFragment : Fragment(), View.OnClickListener {

    lateinit var binding: LoginBindingBase

    var accountStore: PrefsManager? = null
    var dashboardActivity: DashBoardActivity? = null
    var toolbarFragment: ToolbarFragment? = null
    /**
     * Both fields are set only when the host is a DashBoardActivity; with any other host they stay
     * null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            dashboardActivity = context as DashBoardActivity
            accountStore = PrefsManager.getInstance(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater,R.layout.frag_gdrive_settings,container,false)

        val scopeList: ArrayList<String> = ArrayList<String>()
        WorkManager.getInstance(requireActivity())

        setupToolbar()

        val args = arguments
        if (args != null && args.containsKey("type")) {
            args.getString("type")
        }
        binding!!.loginButton.setOnClickListener(this)
        binding!!.logoutText.setOnClickListener(this)



        // Needs the binding assigned above, because it toggles bodyLayout and cardView.
        refreshAccountState()
        setupBackupFrequencySpinner()

        return binding!!.getRoot()
    }


    /**
     * Done signs out of Google, blanks the stored name, email and type, and shows the sign-in
     * card; Skip only dismisses.
     */
    fun showLogoutDialog() {
        val builder = AlertDialog.Builder(dashboardActivity)
        val inflater = dashboardActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.drive_logout, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // A dialog just returned by create() is not yet showing, so the else branch is the path
        // taken here.
        if (alertDialog != null && alertDialog.isShowing()) {
        } else {
            val linearlayout_main = dialogView.findViewById<LinearLayout>(R.id.linerMain)
            val btnSkip = dialogView.findViewById<Button>(R.id.btnSkip)
            val btnDone = dialogView.findViewById<Button>(R.id.btnDone)
            // A transparent window lets the inset drawable on the root layout give the dialog its
            // visible shape.
            Objects.requireNonNull(alertDialog!!.getWindow())?.setBackgroundDrawable(ColorDrawable(0))
            linearlayout_main.background = ContextCompat.getDrawable(dashboardActivity!!, R.drawable.dialog_background_inset)
            btnDone.setOnClickListener {
                alertDialog.dismiss()

                GoogleSignIn.getClient(requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()

                // An empty name is what refreshAccountState reads as signed out, so the screen
                // stays on the sign-in card after a refresh.
                accountStore!!.setSignName("")
                accountStore!!.setSignEmail("")
                accountStore!!.setSignType("")

                binding!!.bodyLayout.visibility = View.GONE
                binding!!.cardView.visibility = View.VISIBLE
            }


            btnSkip.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }
    }


    /**
     * hour is the repeat interval, with a one-hour flex window, so the job runs within the last
     * hour of each period. For example, 24 runs once somewhere between hour 23 and 24 of each day.
     * The first run waits at least two hours, runs only with a network connection and when the
     * battery is not low, and retries back off linearly in one-hour steps. The input data carries
     * type "backup" to ForegroundWorker.
     */
    fun scheduleBackup(hour: Long) {
        val data= Data.Builder()
            .putString("type", "backup")
            .build()

        // Build Worker Constraints
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // Build Periodic Work Request
        val periodicWorkRequest = PeriodicWorkRequest.Builder(ForegroundWorker::class.java, hour,TimeUnit.HOURS, 1,TimeUnit.HOURS)
            .setConstraints(constraints)
            .setInputData(data)
            .setInitialDelay(2, TimeUnit.HOURS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
            .build()

        // Enqueue Work Request
        WorkManager
            .getInstance(requireActivity())
            .enqueueUniquePeriodicWork("TAG_WORK_NAME",ExistingPeriodicWorkPolicy.UPDATE,periodicWorkRequest)

    }

    /**
     * Index 0 of listType is the "Change Account" entry and index 1 is the current email, as built
     * by refreshAccountState.
     */
    fun setupAccountSpinner(listType: ArrayList<String>) {
        val langAdapter = ArrayAdapter(requireActivity(), R.layout.spinner_text, listType)
        langAdapter.setDropDownViewResource(R.layout.spinner_dropview_text2)
        binding!!.accountTypeSpinner.setAdapter(langAdapter)
        binding!!.accountTypeSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing "Change Account" signs out first, then runs the same login steps as the
                // login button, so the account picker is shown again.
                if (position == 0) {
                    GoogleSignIn.getClient(requireActivity(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()

                    AppConstants.emptyString = "login"
                    dashboardActivity!!.driveBackupHelper!!.execute2("login", "")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        // Selecting the email entry before layout makes the first reported selection position 1,
        // which does nothing, so opening the screen does not start a login.
        binding!!.accountTypeSpinner.setSelection(1)
    }

    /**
     * Dispatches on the view id: login starts the helper's login flow, and logout asks for
     * confirmation first.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btLogin -> {
                AppConstants.emptyString = "login"
                dashboardActivity!!.driveBackupHelper!!.execute2("login", "")
            }

            R.id.tvLogout -> showLogoutDialog()
        }
    }


    /**
     * Spinner positions follow the order the strings are added below: 0 Manually, 1 Daily, 2
     * Weekly, 3 Monthly, 4 Never.
     */
    fun setupBackupFrequencySpinner() {

        val listType: ArrayList<String> = ArrayList()
        listType.add(getString(R.string.manually))
        listType.add(getString(R.string.daily))
        listType.add(getString(R.string.weekly))
        listType.add(getString(R.string.monthly))
        listType.add(getString(R.string.never))

        val langAdapter = ArrayAdapter(requireActivity(), R.layout.spinner_text, listType)
        langAdapter.setDropDownViewResource(R.layout.spinner_dropview_text2)
        binding!!.backupSpinner.setAdapter(langAdapter)
        // Spinners report a selection on first layout as well; that one is "Manually", which leaves
        // the scheduled backup as it is. UPDATE puts a new interval on work already scheduled.
        binding!!.backupSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                // Daily, weekly and monthly schedule the periodic backup at that interval; Never cancels it
                when (position) {
                    1 -> scheduleBackup(24)
                    2 -> scheduleBackup(24 * 7)
                    // Monthly is a fixed 30 days, so 24 * 30 = 720 hours, not a calendar month;
                    // weekly is 168 hours.
                    3 -> scheduleBackup(24 * 30)
                    4 -> WorkManager.getInstance(requireActivity()).cancelUniqueWork("TAG_WORK_NAME")
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    /**
     * A non-empty stored name counts as signed in. In that case it shows the account body with the
     * name and email and rebuilds the account spinner; otherwise it shows the sign-in card.
     */
    fun refreshAccountState() {
        if (accountStore!!.getSignName() != ("") && accountStore!!.getSignName() != null) {
            binding!!.bodyLayout.visibility = View.VISIBLE
            binding!!.cardView.visibility = View.GONE
            binding!!.nameText.setText(accountStore!!.getSignName())
            binding!!.emailText.setText(accountStore!!.getSignEmail())
            val stringList= ArrayList<String>()
            stringList.add("Change Account")
            stringList.add(accountStore!!.getSignEmail())
            setupAccountSpinner(stringList)
        } else {
            binding!!.bodyLayout.visibility = View.GONE
            binding!!.cardView.visibility = View.VISIBLE
        }
    }

    fun setupToolbar() {
        // The toolbar is found by id in the parent fragment manager; if it is absent, the title is
        // not set and nothing else changes.
        toolbarFragment = parentFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (toolbarFragment != null) {
            val Title = getString(R.string.cloud_backup)
            toolbarFragment!!.setToolbarState(Title, true, false, false, false, false, false)
        }
    }
}
