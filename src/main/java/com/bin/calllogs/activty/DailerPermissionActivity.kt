/*
 * Guides the user to make this app the default dialer and grant contact access, then caches the
 * device contacts and opens DashBoardActivity. Continue checks isDefaultDialer and, if the app is
 * not the default, requestDefaultDialer starts the system prompt with request code 100.
 * onActivityResult then either asks for READ_CONTACTS through retryPermissionRequest or hands off
 * to PermissionActivity. Once READ_CONTACTS is granted, checkContactsPermission loads contacts on
 * a background thread into PrefsManager and AppApplication.jsonMap, and control returns to the UI
 * thread to open the dashboard. The PrefsManager flags hasLoging and hasAllPermission let a
 * returning user skip this screen entirely.
 */
package com.bin.calllogs.activty

import android.Manifest
import android.annotation.SuppressLint
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.calllog.util.PrefsManager
import app.calllog.util.ProgressDialogHelper
import com.bin.calllogs.R
import com.bin.calllogs.application.AppApplication
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Executors

class DailerPermissionActivity : AppCompatActivity() {
      /**
       * Assigned first in onCreate; every later method reads or writes its flags, so it must exist
       * before any click or result callback runs.
       */
      private lateinit var prefs: PrefsManager
    /**
     * Incremented once for each request-code-11 result that contains a denial.
     */
    private var deniedCount: Int = 0
    /**
     * Caps the READ_CONTACTS prompts made by checkContactsPermission. retryPermissionRequest also
     * increments it, so after the dialer role is granted the count is 1, the denied prompts raise
     * it to 2 and then 3, and the next check opens the dashboard without asking again.
     */
    private var retryCount = 0

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        prefs = PrefsManager.getInstance(this)
        // A user who finished setup earlier with all permissions skips the layout; the return
        // keeps setContentView from running on an activity that is already finishing.
        if (prefs.hasLoging) {
            if (prefs.hasAllPermission) {
                goToDashboard()
                return
            }
        }
        setContentView(R.layout.dailer_permission_activity)

        val bGrant = findViewById<LinearLayout>(R.id.linerMain)

        // Each handler receives this activity explicitly and reaches prefs through that parameter.
        findViewById<View>(R.id.tvContinue).setOnClickListener { onContinueClicked(this, it) }
        findViewById<View>(R.id.tvSkip).setOnClickListener { onSkipClicked(this, it) }
        findViewById<View>(R.id.tvReadPrivacy).setOnClickListener { onReadPrivacyClicked(this, it) }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @SuppressLint("InlinedApi")
    fun requestDefaultDialer() {
        // From Q on, the dialer is a RoleManager role. The request is made only when the role
        // exists and is not held; otherwise no prompt appears and no result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = getSystemService(RoleManager::class.java)!!
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) &&
                !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {

                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                startActivityForResult(intent, 100)
            }
        } else {
            // Before Q, the TelecomManager change-default-dialer intent names this package. If no
            // activity can handle it, the exception is swallowed and the screen stays as it is.
            val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, packageName)
            try {
                startActivityForResult(intent, 100)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Reports whether this package is the current default dialer. From API 23 it compares
     * TelecomManager.defaultDialerPackage with packageName; older versions treat the first
     * activity that resolves ACTION_DIAL as the default.
     */
    fun isDefaultDialer(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        // On the M+ branch the manager is never null, because M is later than LOLLIPOP.
        val manager = if (sdkInt >= Build.VERSION_CODES.LOLLIPOP)
            getSystemService(TELECOM_SERVICE) as TelecomManager
        else null

        return if (sdkInt >= Build.VERSION_CODES.M) {
            // API 23+
            manager!!.defaultDialerPackage == packageName
        } else {
            // Fallback below API 23
            val intent = Intent(Intent.ACTION_DIAL)
                .addCategory(Intent.CATEGORY_DEFAULT)
            val resolvedPackages = packageManager.queryIntentActivities(intent, 0)
            resolvedPackages.size

            // Typically, the first resolved package is the default dialer
            val defaultDialerPackage = resolvedPackages[0].activityInfo.packageName

            packageName == defaultDialerPackage
        }
    }


    /**
     * Without READ_CONTACTS, it asks again with request code 13 while retryCount allows. With the
     * permission, it shows the progress dialog and runs loadContacts on a one-off single-thread
     * executor. shutdown after execute lets the queued task finish and then releases the thread.
     */
    @SuppressLint("Range")
    fun checkContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (retryCount < 3) {
                retryCount++
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 13)
            } else {
                goToDashboard()
            }
        } else {
            ProgressDialogHelper.showProgressDialog(this)
            val activity = this
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
               loadContacts(activity)
            }
            executor.shutdown()
        }
    }

    /**
     * Runs off the UI thread. It reads every contact row and, for contacts flagged with a number,
     * the matching phone rows. It builds one JSON object per contact with id, callerName, phNumber
     * and a totalCalls of 0. All objects go to the list; the map keeps only the last contact for
     * each key.
     */
    private fun loadContacts(activity: DailerPermissionActivity) {
        val jsonArray: MutableList<JSONObject> = mutableListOf()
        val jsonMap = mutableMapOf<String, JSONObject>()

        val cr = activity.contentResolver
        val cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)

        // A null cursor counts as empty, so nothing is collected, but the cached array and the
        // shared map are still overwritten with empty contents below.
        if ((cur?.count ?: 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                // Holds this contact's number; a contact without a phone number keeps ""
                var phoneNo = ""
                val id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                // The per-contact phone query is bound to this contact's _ID, so it returns only
                // that contact's phone rows.
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    val pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )

                    if (pCur != null && pCur.count > 0) {
                        // Only the contact's last phone row with a number is kept, because each
                        // such row overwrites phoneNo.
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

                // Strips whitespace, hyphens and commas, so "+1 555-123-4567" becomes
                // "+15551234567".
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
                    // The key is the last ten characters of the normalized number: "+15551234567"
                    // and "5551234567" both give "5551234567". A later contact with the same key
                    // replaces the earlier entry.
                    jsonMap[key] = innerObj

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        cur?.close()

        // The whole list is stored as one JSON array string, replacing any earlier cache.
        activity.prefs.contactArray = jsonArray.toString()

        // Clearing and refilling changes the contents of the shared map in place, from this
        // background thread, rather than replacing the map object.
        AppApplication.jsonMap.clear()
        AppApplication.jsonMap.putAll(jsonMap)

        // Dismissing the dialog and starting the next activity must run on the UI thread.
        activity.runOnUiThread {
            onContactsLoaded(activity)
        }
    }

    private fun onContactsLoaded(activity: DailerPermissionActivity) {
        ProgressDialogHelper.dismissProgressDialog()
        activity.goToDashboard()
    }

    /**
     * Missing READ_CONTACTS is requested with code 11, whose result onRequestPermissionsResult
     * records. If it is already granted, hasAllPermission is set and contacts load at once.
     */
    fun requestReadContacts() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 11)
        } else {
            prefs.hasAllPermission = true
            checkContactsPermission()
        }
    }

    /**
     * retryPermissionRequest calls this only on TIRAMISU and later, so the inner version check
     * passes on that path.
     */
    fun requestReadContactsApi33() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 11)
            }
        } else {
            prefs.hasAllPermission = true
            checkContactsPermission()
        }
    }

    override fun onRequestPermissionsResult(
         requestCode: Int,
         permissions: Array<out String>,
         grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For code 11, hasAllPermission ends true only when every entry is granted; the first
        // denial sets it false and stops the loop. Every request code then reaches
        // checkContactsPermission, which checks the real permission state again.
        if (requestCode == 11) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    prefs.hasAllPermission = true
                } else {
                    prefs.hasAllPermission = false
                    deniedCount++
                    break
                }
            }
        }
        checkContactsPermission()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: android.content.Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code used by requestDefaultDialer on both API paths.
        if (requestCode == 100) {
            // RESULT_OK records the dialer flags and moves on to contacts. Any other result, such
            // as a declined or dismissed prompt, opens PermissionActivity and finishes this
            // screen.
            if (resultCode == android.app.Activity.RESULT_OK) {
                // Default dialer changed
                prefs.hasAllPermission = true

                prefs.hasDefaultDialer = true

                retryPermissionRequest()
            } else {
                val intent = Intent(this, PermissionActivity::class.java)
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Chooses the contacts request variant by SDK level and uses up one retryCount slot.
     */
    private fun retryPermissionRequest() {
        retryCount++
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestReadContactsApi33()
        } else {
            requestReadContacts()
        }

    }

    /**
     * Setting hasLoging lets the next launch of either permission screen skip straight here when
     * hasAllPermission is also set. finish removes this screen from the back stack.
     */
    fun goToDashboard() {
        prefs.hasLoging = true
        val intent = Intent(this, DashBoardActivity::class.java)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        startActivity(intent)
        finish()
    }

    private fun onContinueClicked(activity: DailerPermissionActivity, it: View) {
        // If the app is already the default dialer, the role prompt is skipped and the flow goes
        // straight to contacts.
        if (activity.isDefaultDialer()){
            
            activity.prefs.hasAllPermission = true
            
            activity.prefs.hasDefaultDialer = true

            activity.checkContactsPermission()
            
        } else {
            activity.requestDefaultDialer()
        }
    }

    /**
     * Skipping the dialer step goes to the general permission screen and closes this one.
     */
    private fun onSkipClicked(
        activity: DailerPermissionActivity,
        it: View
    ) {
        val intent = Intent(activity, PermissionActivity::class.java)
        activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * Opens the privacy policy page in whichever app handles ACTION_VIEW for it.
     */
    private fun onReadPrivacyClicked(
        activity: DailerPermissionActivity,
        it: View
    ) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy.html"))
        activity.startActivity(browserIntent)
    }
}
