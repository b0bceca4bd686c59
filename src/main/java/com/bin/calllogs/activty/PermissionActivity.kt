/*
 * Asks for call log, contacts and phone permissions, plus notifications on TIRAMISU and later, in
 * one prompt, then caches contacts and opens DashBoardActivity. The grant button calls
 * requestPermissionsForSdk, and request-code-11 results go to onRequestPermissionsResult. The
 * first denial repeats the request; later denials show a dialog that leads to the app's system
 * settings. When nothing is denied, checkContactsPermission loads contacts on a background thread
 * into PrefsManager and AppApplication.jsonMap, and goToDashboard marks the user as logged in. A
 * returning user with hasLoging and hasAllPermission set goes straight to the dashboard.
 */
package com.bin.calllogs.activty

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.PermissionBaseBinding
import app.calllog.util.PrefsManager
import app.calllog.util.ProgressDialogHelper
import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects
import java.util.concurrent.Executors

class PermissionActivity : AppCompatActivity() {
    /**
     * Assigned first in onCreate; the permission flags and the contact cache are read and written
     * through it.
     */
    private lateinit var prefs: PrefsManager
    /**
     * Counts denied request-11 results across prompts and is never reset. At 1 the request
     * repeats; at 2 or more every further denial shows the settings dialog.
     */
    private var denyCount: Int = 0

    /**
     * Bound in onCreate before the login check, so the layout is set even when the activity
     * forwards to the dashboard at once.
     */
    private lateinit var binding: PermissionBaseBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = PrefsManager.getInstance(this)
        // The binding gives typed access to notificationRow, continueButton and tvReadPrivacy in
        // permission_activity.
        binding = DataBindingUtil.setContentView<PermissionBaseBinding>(this, R.layout.permission_activity)
        if (prefs.hasLoging) {
            if (prefs.hasAllPermission) {
                goToDashboard()
                return
            }
        }

        // The notification permission row is shown only on TIRAMISU and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.notificationRow.visibility = View.VISIBLE
        } else {
            binding.notificationRow.visibility = View.GONE
        }

        binding.continueButton.setOnClickListener { onGrantClicked(this, it) }
        binding.tvReadPrivacy.setOnClickListener { onReadPrivacyClicked(this, it) }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * TIRAMISU and later also need POST_NOTIFICATIONS, so the request set depends on the SDK
     * level.
     */
    fun requestPermissionsForSdk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionsApi33()
        } else {
            requestLegacyPermissions()
        }
    }

    /**
     * If any one of the five permissions is missing, all five are requested together under code
     * 11. When all are held, the prompt is skipped, hasAllPermission is set and contacts load
     * directly.
     */
    fun requestLegacyPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE
                ),
                11
            )
        } else {
            prefs.hasAllPermission = true
            checkContactsPermission()
        }
    }


    /**
     * Same as requestLegacyPermissions with POST_NOTIFICATIONS added. The inner version check
     * passes here because requestPermissionsForSdk calls this only on TIRAMISU and later.
     */
    fun requestPermissionsApi33() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.POST_NOTIFICATIONS
                    ),
                    11
                )
            }
        } else {
            prefs.hasAllPermission = true
            checkContactsPermission()
        }
    }

    /**
     * Builds a custom dialog from dialog_common. btCancel only dismisses it; btDelete dismisses it
     * and opens the app's settings page. The isShowing guard passes for the dialog just created.
     */
    @TargetApi(16)
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_common, null)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        if (alertDialog == null || !alertDialog.isShowing) {
            val linearLayout: LinearLayout = dialogView.findViewById<View>(R.id.linerMain) as LinearLayout
            val btCancel: Button = dialogView.findViewById<View>(R.id.btCancel) as Button
            val btDelete: Button = dialogView.findViewById<View>(R.id.btDelete) as Button
            val relativeLayout: RelativeLayout = dialogView.findViewById<View>(R.id.relativeLayout) as RelativeLayout
            // Clears the window background so only the layout's own backgrounds are drawn.
            if (Build.VERSION.SDK_INT >= 19 && alertDialog != null) {
                Objects.requireNonNull(alertDialog.window)?.setBackgroundDrawable(ColorDrawable(
                    android.graphics.Color.TRANSPARENT
                ))
            }
            // From API 21, the header drawable is tinted with colorToolbar through
            // GradientDrawable.setColor; older versions use a flat background color.
            if (Build.VERSION.SDK_INT >= 21) {
                linearLayout.background = ContextCompat.getDrawable(this, R.drawable.dialog_background_inset)
                relativeLayout.background = ContextCompat.getDrawable(this, R.drawable.dialog_header_background)
                (relativeLayout.background as GradientDrawable).setColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorToolbar
                    )
                )
            } else {
                relativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorToolbar))
            }
            btCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onDialogCancelClicked(alertDialog, view)
                }
            })
            btDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onDialogSettingsClicked(alertDialog, this@PermissionActivity, view)
                }
            })
            alertDialog!!.show()
        }
    }

    /**
     * Opens this app's details page in system settings. The flags start it in a new task that is
     * kept out of history and recents. If no activity handles the intent, the
     * ActivityNotFoundException is caught and its trace printed.
     */
    fun openAppSettings() {
        try {
            val intent: Intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:${this@PermissionActivity.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            println(e.printStackTrace())
        }
    }

    /**
     * Unlike DailerPermissionActivity, there is no retry: without READ_CONTACTS it opens the
     * dashboard with nothing cached. Otherwise it shows the progress dialog and loads contacts on
     * a one-off executor.
     */
    @SuppressLint("Range")
    fun checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            goToDashboard()
        } else {
            ProgressDialogHelper.showProgressDialog(this)

            val activity = this
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                loadContacts(activity)
            }
            // shutdown lets the already queued load finish and then releases the thread.
            executor.shutdown()

        }
    }



    /**
     * Runs off the UI thread and builds the same contact list and lookup map as
     * DailerPermissionActivity.loadContacts. It then replaces the cached JSON array and the shared
     * map contents, and posts the finish step to the UI thread.
     */
    private fun loadContacts(activity: PermissionActivity) {
        val jsonArray: MutableList<JSONObject> = mutableListOf()
        val jsonMap = mutableMapOf<String, JSONObject>()

        val cr = activity.contentResolver
        val cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        // A contact without a phone number is stored with an empty number.
        if ((cur?.count ?: 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                // Holds this contact's number; a contact without a phone number keeps ""
                var phoneNo = ""
                val id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    val pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )

                    // Each phone row with a non-null number overwrites phoneNo, so a contact with
                    // several numbers keeps only the last one.
                    if (pCur != null && pCur.count > 0) {
                        while (pCur.moveToNext()) {
                            val phoneNoIndex =
                                pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            phoneNo =
                                (if (pCur.isNull(phoneNoIndex)) null else pCur.getString(
                                    phoneNoIndex
                                )) ?: phoneNo
                        }
                    }
                    pCur!!.close()
                }

                // Normalizes the number by removing whitespace, hyphens and commas; "0 55-12,34"
                // becomes "0551234".
                phoneNo = phoneNo.replace("\\s+".toRegex(), "")
                phoneNo = phoneNo.replace("-".toRegex(), "")
                phoneNo = phoneNo.replace(",".toRegex(), "")

                val innerObj = JSONObject()
                try {
                    innerObj.put("id", id)
                    innerObj.put("totalCalls", 0)
                    innerObj.put("callerName", name)
                    innerObj.put("phNumber", phoneNo)
                    jsonArray.add(innerObj)

                    // Store in map for fast lookup
                    val key = if (phoneNo.length > 10) phoneNo.substring(phoneNo.length - 10) else phoneNo
                    // The key is up to the last ten characters, so numbers that differ only in a
                    // longer prefix share an entry, and the later contact replaces the earlier
                    // one.
                    jsonMap[key] = innerObj

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        cur?.close()

        // Overwrites the cached contacts with this load's full list, encoded as one JSON array
        // string.
        activity.prefs.contactArray = jsonArray.toString()

        // Clearing and refilling replaces the shared map's contents in place from the background
        // thread.
        AppApplication.jsonMap.clear()
        AppApplication.jsonMap.putAll(jsonMap)

        // The progress dialog and the navigation must be handled on the UI thread.
        activity.runOnUiThread {
            onContactsLoaded(activity)
        }
    }

    private fun onContactsLoaded(activity: PermissionActivity) {
        // If the activity is already finishing, for example because the user left during the load,
        // the dialog is not dismissed and the dashboard is not opened.
        if (activity.isFinishing) return
        ProgressDialogHelper.dismissProgressDialog()
        activity.goToDashboard()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            // The first denied entry sets hasAllPermission to false and repeats the request once;
            // a second denial shows the go-to-settings dialog. The return then skips contact loading.
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    prefs.hasAllPermission = true
                } else {
                    prefs.hasAllPermission = false
                    denyCount++
                    if (denyCount < 2){
                        requestPermissionsForSdk()
                    }else{
                        showPermissionDialog()
                    }
                    return
                }
            }
        }
        // Reached when a code-11 result had no denial, or for any other request code;
        // checkContactsPermission checks READ_CONTACTS again itself.
        checkContactsPermission()
    }

    /**
     * Setting hasLoging lets the next launch skip this screen when hasAllPermission is also set.
     * finish removes this screen from the back stack.
     */
    fun goToDashboard() {
        prefs.hasLoging = true
        val intent = Intent(this, DashBoardActivity::class.java)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        startActivity(intent)
        finish()
    }

    /**
     * The grant button starts the SDK-dependent permission request.
     */
    private fun onGrantClicked(activity: PermissionActivity, it: View) {
        activity.requestPermissionsForSdk()
    }

    /**
     * The dialog passed in is the one built in showPermissionDialog, so it is non-null here.
     */
    private fun onDialogCancelClicked(dialog: AlertDialog?, it: View) {
        dialog!!.dismiss()
    }

    /**
     * Dismisses the dialog before leaving for system settings, so it is not still showing when the
     * user comes back.
     */
    private fun onDialogSettingsClicked(
        dialog: AlertDialog?,
        activity: PermissionActivity,
        it: View
    ) {
        dialog!!.dismiss()
        activity.openAppSettings()
    }

    /**
     * Opens the privacy policy page in whichever app handles ACTION_VIEW for it.
     */
    private fun onReadPrivacyClicked(
        activity: PermissionActivity,
        it: View
    ) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy.html"))
        activity.startActivity(browserIntent)
    }
}
