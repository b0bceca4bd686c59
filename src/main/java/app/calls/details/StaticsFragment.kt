/*
 * Shows one caller's call statistics and that caller's calls for a single day. When the view is
 * created, it reads fragment arguments: the number and name, plus a JSON string holding counts and
 * a callDate. It copies the counts into text views and fills a CallHistoryAdapter from the shared
 * AppApplication.callerCalls list, keeping only entries that match callDate. loadCallerInfo picks
 * the display name from AppApplication.jsonMap, falling back to the passed name or "Unknown"; it
 * writes to binding, so it needs onCreateView to have run first.
 */
package app.calls.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import app.binding.CallsBindingBase
import app.calllog.adapter.CallHistoryAdapter
import app.backup.data.CallLog2
import app.calllog.util.PrefsManager
import org.json.JSONObject

class StaticsFragment : Fragment(), View.OnClickListener {

    lateinit var binding: CallsBindingBase

    lateinit var adapter: CallHistoryAdapter
    var dashBoardActivity: DashBoardActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // dashBoardActivity is set only when the host is a DashBoardActivity; otherwise it stays
        // null.
        if (context is DashBoardActivity) {
            dashBoardActivity = context
            PrefsManager.getInstance(context)
            (dashBoardActivity!!.application as AppApplication)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_statics, container, false)

        binding.recyclerView.layoutManager = LinearLayoutManager(
            /* context = */ activity,
            /* orientation = */ LinearLayoutManager.VERTICAL,
            /* reverseLayout = */ false
        )
        // The adapter starts with an empty list and a click callback that does nothing; it gets
        // entries only when the dataObject argument is present.
        adapter = CallHistoryAdapter(
            activity, ArrayList()
        ) { _: Int -> }

        // requireArguments throws if the fragment has no arguments bundle. Without the
        // "dataObject" key, the list stays empty and the texts keep their layout values.
        if(requireArguments().containsKey("dataObject")) {

            // Any exception, such as malformed JSON or a callDayTime shorter than 11 characters,
            // ends this block silently, and whatever was already set stays shown.
            try {
                val callerName = requireArguments().getString("callerName")
                val number = requireArguments().getString("number")

                loadCallerInfo(number, callerName)

                val dataObject = requireArguments().getString("dataObject")
                val jsonObject = JSONObject(dataObject!!)

                // optString returns an empty string for a missing key, so an absent statistic
                // shows as blank text.
                binding.nameText.text = jsonObject.optString("totalCalls")
                binding.numberText.text = jsonObject.optString("totalDuration")
                binding.dateText.text = jsonObject.optString("incomingCalls")
                binding.timeText.text = jsonObject.optString("incomingTalkedTime")
                binding.outgoingText.text = jsonObject.optString("outgoingCalls")
                binding.missedText.text = jsonObject.optString("outgoingTalkedTime")
                binding.typeText.text = jsonObject.optString("missedCalls")
                binding.statusText.text = jsonObject.optString("notPickedCalls")
                binding.totalText.text = jsonObject.optString("rejectedCalls")

                val calllogdatelog = jsonObject.optString("callDate")

                // Collect the calls made on the selected day
                var callLog2: MutableList<CallLog2> = ArrayList()
                for(i in 0 until AppApplication.callerCalls.size) {
                    val contact = AppApplication.callerCalls[i]
                    // Only the first 11 characters are compared, as a substring match; an empty
                    // callDate matches every entry because contains("") is always true.
                    val calllogdatelog1 = contact.callDayTime.substring(0,11)
                    if(calllogdatelog1.contains(calllogdatelog)) {
                        callLog2.add(contact)
                    }
                }
                // Shows the matches in the reverse of their order in callerCalls.
                callLog2.reverse()
                adapter.updateEntries(callLog2, "")

            }catch (e: Exception){

            }


        }

        // The adapter is attached even if filtering failed, so the list shows an empty list or
        // whatever updateEntries last received.
        binding.recyclerView.adapter = adapter



        return binding.root
    }

    fun loadCallerInfo(number: String?, callerName: String?) {
        binding.incomingText.text = number

        // The map is searched only when it has entries; an empty map goes straight to the passed
        // name.
        if(AppApplication.jsonMap.size > 0) {
            try{
                val contact = AppApplication.jsonMap.get(number)

                // If the number is not in the map, a null or empty callerName shows "Unknown".
                if(contact == null) {
                    if(callerName != null && callerName != "") {
                        binding.durationText.text = callerName
                    } else binding.durationText.text = "Unknown"
                    return
                }

                // If the number is found but has no callerName key, "Unknown" is shown, not the
                // passed name.
                if(contact.has("callerName")) {
                    binding.durationText.text = contact.optString("callerName")
                }else binding.durationText.text = "Unknown"

            }catch (e: Exception){
                binding.durationText.text = "Unknown"
            }

        }else {
            if(callerName != null && callerName != "") {
                binding.durationText.text = "" + callerName
            } else binding.durationText.text = "Unknown"
        }

    }

    override fun onClick(v: View) {

    }
}
