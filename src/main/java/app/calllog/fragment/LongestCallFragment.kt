/*
 * Shows the details of one call picked from AppApplication.rangeCalls by the duration string
 * passed in the "duration" argument. onCreateView does all the work in one pass. It inflates the
 * layout, sets up the toolbar and the three action icons, and scans the calls for a duration match
 * to fill in the number, type, date, time and duration. It then resolves a caller name and an
 * initial. The matched phoneNumber is the state the rest of the class shares, and the icon
 * handlers act on it; onAttach must have stored dashboardActivity before any click arrives.
 */
package app.calllog.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.binding.CallLogItemBindingBase
import app.calllog.util.CallLogUtils
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.home.ToolbarFragment
import java.util.Random

/**
 * Needs a DashBoardActivity host and a ToolbarFragment registered under R.id.frag_toolBar in the
 * parent fragment manager.
 */
class  LongestCallFragment : Fragment(), View.OnClickListener,
    ToolbarFragment.ToolbarClickListener {

    /**
     * Set only when the host is a DashBoardActivity; the click handlers and onIconClick
     * dereference it with !!.
     */
    private var dashboardActivity: DashBoardActivity? = null
    private var toolbarFragment: ToolbarFragment? = null
    private lateinit var binding: CallLogItemBindingBase
    /**
     * Number of the matched call; it stays empty when no call matches, and the action icons then
     * work with that empty number.
     */
    private var phoneNumber: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            dashboardActivity = context
            PrefsManager.getInstance(context)
            (requireActivity().application as AppApplication)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_longest_call, container, false)
        setupToolbar()
        binding.ivCall.setOnClickListener(this)
        binding.ivMessage.setOnClickListener(this)
        binding.ivWhats.setOnClickListener(this)

        // The match is exact string equality against callDurationSeconds, so the argument
        // must use the same format. If several calls share the duration, each later match
        // overwrites the views until one has a non-empty name.
        val duration = requireArguments().getString("duration")
        var displayName = ""
        for (calls in AppApplication.rangeCalls) {
            if (calls.callDurationSeconds.equals(duration)) {
                binding.tvNumber.text = calls.phNumber
                phoneNumber = calls.phNumber
                // Only the "Incomming" direction, in any letter case, is replaced by a localized
                // string; every other dir value is shown as stored.
                if (calls.dir.equals("Incomming", ignoreCase = true)){
                    binding.tvCallType.text = getString(R.string.incoming)
                } else{
                    binding.tvCallType.text = calls.dir
                }
                val platyString = calls.callDayTime
                // Splits callDayTime on single spaces. The first three tokens form the date and
                // the next two form the time, so the string needs at least five tokens or the
                // indexing throws.
                val platyStringAry =
                    platyString.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                binding.tvDate.text = platyStringAry[0] + " " + platyStringAry[1] + " " + platyStringAry[2]
                binding.tvTime.text = platyStringAry[3] + " " + platyStringAry[4]
                // callDurationSeconds is held as a string and must parse as a whole number here
                // before formatDuration turns the seconds into display text.
                binding.tvDuration.text = CallLogUtils.formatDuration(calls.callDurationSeconds.toLong())
                // stop at the first matching call that carries a caller name
                try {
                    // A null name throws here and the catch moves to the next call. An empty
                    // name also keeps scanning.
                    var name = calls.callerName!!
                    if (name != "") {
                        displayName = name
                        break
                    }
                } catch (e: Exception) {
                    continue
                }
            }
        }
        // Rewrites the number view with the last stored number, so it ends up blank when nothing
        // matched.
        binding.tvNumber.text = "" + phoneNumber
        val androidColors = requireActivity().resources.getStringArray(R.array.colors)
        // Picks one entry at random from R.array.colors; each entry must be in a form
        // Color.parseColor accepts, and the tint is applied only on API 21 and above.
        var randomAndroidColor = androidColors[Random().nextInt(androidColors.size)]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            binding.tvInitial.background.setTint(Color.parseColor(randomAndroidColor))

        // The caller name comes from the jsonMap entry's callerName, then the call's callerName,
        // then the unknown string. An entry without callerName shows unknown even when a name
        // was found.
        if (AppApplication.jsonMap.size > 0) {
            try {
                val `object` = AppApplication.jsonMap[phoneNumber]
                if (`object` == null) {
                    if (displayName != "") {
                        binding.tvCallerName.setText("" + displayName)
                    } else {
                        binding.tvCallerName.setText(getString(R.string.unknown))
                    }
                } else if (`object`.has("callerName")) {
                    val callerName = `object`.optString("callerName")
                    try {
                        // The map name replaces displayName, so the initial below follows the
                        // displayed name.
                        displayName = callerName!!
                        binding.tvCallerName.setText("" + `object`.optString("callerName"))
                    } catch (e: Exception) {
                        binding.tvCallerName.setText(getString(R.string.unknown))
                    }
                } else {
                    binding.tvCallerName.setText(getString(R.string.unknown))
                }
            } catch (e: Exception) {
                // Any failure during the lookup falls back to the unknown string and leaves
                // displayName as the scan set it.
                binding.tvCallerName.setText(getString(R.string.unknown))
            }

        } else if (displayName != "") {
            binding.tvCallerName.setText(displayName)
        } else {
            binding.tvCallerName.setText(getString(R.string.unknown))
        }
        // The initial is the first character of displayName, so a two-letter name shows only its
        // first letter; a one-character name is used whole, and an empty name shows "U".
        if (displayName != "") {
            if (displayName.length > 1) {
                val username1 = "" + displayName.get(0)
                binding.tvInitial.text = username1
            } else {
                binding.tvInitial.text = displayName
            }
        } else {
            val username1 = "U"
            binding.tvInitial.text = username1
        }
        return binding.root
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Looks up the shared toolbar, sets the longest-call title and flags, and registers this
     * fragment for toolbar icon clicks.
     */
    private fun setupToolbar() {
        toolbarFragment =
            parentFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (toolbarFragment != null) {
            val title = getString(R.string.longest_call_duration)
            toolbarFragment!!.setToolbarState(title, true, false, false, false, false,  true)
        }
        toolbarFragment!!.setListener(this)
    }

    override fun onClick(v: View) {

        when (v.id) {
            // Calling goes through the host activity with the matched number.
            R.id.ivCall -> dashboardActivity!!.callPhoneNumber(phoneNumber)
            R.id.ivMessage -> {
                // Sends ACTION_SENDTO to a smsto: URI for phoneNumber, with a body of a single
                // space.
                val smsIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
                smsIntent.putExtra("sms_body", " ")
                startActivity(smsIntent)
            }
            R.id.ivWhats -> {
                dashboardActivity!!.contactPhoneNumber(phoneNumber, false)
            }
        }
    }

    override fun onIconClick(view: View) {
        when (view.id) {
            // The toolbar's more icon opens an info dialog with the longest-call text.
            R.id.relMore -> {
                dashboardActivity!!.showInfoDialog(getString(R.string.info), getString(R.string.longest_call))
            }

        }
    }
}
