/*
 * Shows call statistics for one phone number, taken from the fragment arguments, by scanning the
 * shared AppApplication.rangeCalls list for calls whose phNumber equals it. Matching calls are
 * bucketed by their dir string while incoming and outgoing seconds are summed, and the counts and
 * formatted durations are written into the data-bound layout. The caller name comes from
 * AppApplication.jsonMap when that map is non-empty, otherwise from the arguments. onAttach must
 * run with a DashBoardActivity host before the click handlers and the accent tint run, because
 * they dereference the fields it sets.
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
import app.binding.TopCallerBinding
import app.backup.data.CallLog2
import app.calllog.util.CallLogUtils
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.home.ToolbarFragment
import java.util.Random

/**
 * Shows call counts and durations for one number, read from AppApplication.rangeCalls, with call,
 * message and chat actions.
 */
class TopCallerFragment : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarClickListener {
    /**
     * Assigned in onCreateView, so reading it before the view is created throws.
     */
    lateinit var binding: TopCallerBinding
    var app: AppApplication? = null
    var dashboardActivity: DashBoardActivity? = null
    var toolbarFragment: ToolbarFragment? = null
    /**
     * Starts as a fresh CallLog2 and is replaced by each matching call, so after the scan it holds
     * the last match in rangeCalls order; the chat button reads its number and direction.
     */
    var currentCall: CallLog2? = null
    var phoneNumber: String? = ""
    var callerName: String? = ""
    var showFor: String? = ""
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With any other host, dashboardActivity and app stay null and their later !! uses throw.
        if (context is DashBoardActivity) {
            dashboardActivity = context
            // The returned instance is not kept here.
            PrefsManager.getInstance(context)
            app = requireActivity().application as AppApplication
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_top_caller, container, false)
        // Arguments are required; a fragment created without them throws here.
        val bundle = arguments!!
        if (bundle.containsKey("showFor")) {
            showFor = bundle.getString("showFor")
        }
        currentCall = CallLog2()
        setupToolbar()
        binding.ivCall.setOnClickListener(this)
        binding.ivMessage.setOnClickListener(this)
        binding.ivWhats.setOnClickListener(this)
        callerName = bundle.getString("callerName")
        phoneNumber = bundle.getString("number")
        // calls of this number, grouped by call type
        val allCalls = ArrayList<CallLog2>()
        val incomingCalls = ArrayList<CallLog2>()
        val outgoingCalls = ArrayList<CallLog2>()
        val missedCalls = ArrayList<CallLog2>()
        val rejectedCalls = ArrayList<CallLog2>()
        val blockedCalls = ArrayList<CallLog2>()
        val unansweredCalls = ArrayList<CallLog2>()
        // count calls and sum durations for this number
        if (AppApplication.rangeCalls.size == 0) AppApplication.rangeCalls.addAll(AppApplication.allCalls)
        var incomingDuration = 0
        var outgoingDuration = 0
        // Example: an outgoing call with "45" adds 45 seconds and counts only as outgoing, while
        // an outgoing call with "0" or "" counts as both outgoing and unanswered. An incoming call
        // with "" is counted but adds no time. A duration string that is not an integer makes
        // parseInt throw here.
        for (index in AppApplication.rangeCalls.indices) {
            val call = AppApplication.rangeCalls[index]
            if (phoneNumber == call!!.phNumber) {
                currentCall = call
                allCalls.add(currentCall!!)
                val callType = currentCall!!.dir
                if (callType == "Incomming") {
                    incomingCalls.add(currentCall!!)
                    if (currentCall!!.callDurationSeconds != "") {
                        incomingDuration += Integer.parseInt(currentCall!!.callDurationSeconds)
                    }
                } else if (callType == "Outgoing") {
                    outgoingCalls.add(currentCall!!)
                    if (currentCall!!.callDurationSeconds != "") {
                        if (currentCall!!.callDurationSeconds != "0") {
                            outgoingDuration += Integer.parseInt(currentCall!!.callDurationSeconds)
                            // Skips the unanswered bucket, so only outgoing calls without a
                            // positive duration reach it.
                            continue
                        }
                    }
                    unansweredCalls.add(currentCall!!)
                } else if (callType == "Missed") {
                    missedCalls.add(currentCall!!)
                } else if (callType == "Rejected") {
                    rejectedCalls.add(currentCall!!)
                } else if (callType == "Blocked") {
                    blockedCalls.add(currentCall!!)
                }
            }
        }

        binding.tvNumber.text = phoneNumber.toString()

        // Missed, rejected and blocked calls add no time. For example, 30 incoming seconds and 45
        // outgoing seconds give a total of 75.
        val totalDuration=(incomingDuration+outgoingDuration).toLong()
        binding.tvTotalCount.text = allCalls.size.toString()
        binding.tvTotalDuration.text = CallLogUtils.formatDuration(totalDuration)
        binding.tvIncomingCount.text = incomingCalls.size.toString()
        binding.tvIncomingDuration.text = CallLogUtils.formatDuration(incomingDuration.toLong())
        binding.tvOutgoingCount.text = outgoingCalls.size.toString()
        binding.tvOutgoingDuration.text = CallLogUtils.formatDuration(outgoingDuration.toLong())
        binding.tvMissedCount.text = missedCalls.size.toString()
        binding.tvNoAnswerCount.text = unansweredCalls.size.toString()
        binding.tvRejectedCount.text = rejectedCalls.size.toString()
        // avatar background: accent color for call history, random color otherwise
        if (showFor == "Call History") {
            // Tinting is applied only on API 21 and above; older devices keep the layout's own
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) binding.tvAvatar.background.setTint(
                Color.parseColor(app!!.accentColor)
            )
        } else {
            val resources = this.requireActivity().resources
            val stringArray = resources.getStringArray(R.array.colors)
            // The color is picked again each time the view is created, so it can change between
            // visits.
            val color = stringArray[Random().nextInt(stringArray.size)]
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) binding.tvAvatar.background.setTint(
                Color.parseColor(color)
            )
        }
        // A jsonMap entry for the number overrides the argument name and also updates callerName,
        // which the avatar initial reads below. An entry without callerName, or any exception,
        // shows the unknown string.
        if (AppApplication.jsonMap.size > 0) {
            try {
                val jsonObject = AppApplication.jsonMap[phoneNumber]
                if (jsonObject == null) {
                    if (callerName == null || callerName == "") {
                        binding.tvCallerName.text = getString(R.string.unknown)
                    } else {
                        binding.tvCallerName.text = callerName.toString()
                    }
                } else {
                    if (jsonObject.has("callerName")) {
                        callerName = jsonObject.optString("callerName")
                        binding.tvCallerName.text = jsonObject.optString("callerName")
                    } else {
                        binding.tvCallerName.text = getString(R.string.unknown)
                    }
                }
            } catch (e: Exception) {
                binding.tvCallerName.text = getString(R.string.unknown)
            }
        } else {
            if (callerName == null || callerName == "") {
                binding.tvCallerName.text = getString(R.string.unknown)
            } else {
                binding.tvCallerName.text = "" + callerName
            }
        }
        // In the exception and missing-key paths, callerName can still hold the argument name, so
        // the avatar may show a letter while the label shows unknown.
        if (callerName == null || callerName == "") {
            binding.tvAvatar.text = "U"
        } else {
            if (callerName!!.length > 1) {
                binding.tvAvatar.text = "" + callerName!![0]
            } else {
                binding.tvAvatar.text = callerName
            }
        }
        return binding.root
    }

    fun setupToolbar() {
        // Looks up the toolbar in the same fragment manager, so the host layout must contain
        // frag_toolBar.
        toolbarFragment =
            requireFragmentManager().findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (toolbarFragment != null) {
            toolbarFragment!!.setToolbarState(
                getString(R.string.top_caller_only),
                true,
                false,
                false,
                false,
                false,
                true
            )
        }
        // This call sits outside the null check, so it throws if the toolbar fragment is not
        // found. Registering here routes toolbar icon clicks to onIconClick.
        toolbarFragment!!.setListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivCall -> {
                // phoneNumber comes from the "number" argument, and a missing value throws here.
                dashboardActivity!!.callPhoneNumber(phoneNumber!!)
            }
            R.id.ivMessage -> {
                // A SENDTO intent with an smsto URI opens a messaging app addressed to the number,
                // with a single space as the body.
                val uri = Uri.parse("smsto:$phoneNumber")
                val intent = Intent("android.intent.action.SENDTO", uri)
                intent.putExtra(
                    "sms_body",
                    " "
                )
                startActivity(intent)
            }

            R.id.ivWhats -> {
                // Uses the last matched call rather than the phoneNumber field; when the number is
                // null, nothing happens.
                val number = currentCall!!.phNumber
                if (number != null) {
                    // The flag passed on is true only when the direction equals "outgoing"
                    // ignoring case; DashBoardActivity decides what it means.
                    if (currentCall!!.dir.equals("outgoing", ignoreCase = true)) {
                        dashboardActivity!!.contactPhoneNumber(number,true)
                    } else {
                        dashboardActivity!!.contactPhoneNumber(number,false)
                    }
                }
            }
        }
    }

    override fun onIconClick(view: View) {
        // Only the relMore icon is handled; it opens an info dialog with the top caller text.
        if (view.id == R.id.relMore) {
            dashboardActivity!!.showInfoDialog(getString(R.string.info), getString(R.string.top_caller))
        }
    }
}
