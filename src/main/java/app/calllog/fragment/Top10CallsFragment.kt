/*
 * Lists up to ten calls with the longest durations. They come from one of three AppApplication
 * range lists, chosen by the "type" argument ("all", "incoming" or "outgoing"). onCreateView
 * copies the chosen list, sorts it longest first, keeps the top ten and hands them to a
 * CallDurationAdapter. Tapping a row sends that call's name and number to tab 16 of the host
 * activity. The same type string picks the toolbar title and the info text, and onResume starts a
 * fresh DashBoardActivity when rangeCalls is empty.
 */
package app.calllog.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.data.CallLog2
import app.binding.RecyclerViewBinding
import app.calllog.adapter.CallDurationAdapter
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.home.ToolbarFragment

class Top10CallsFragment : Fragment(), View.OnClickListener, ToolbarFragment.ToolbarClickListener {
    private var dashboardActivity: DashBoardActivity? = null
    private var adapter: CallDurationAdapter? = null
    private var toolbarFragment: ToolbarFragment? = null
    private lateinit var binding: RecyclerViewBinding
    /**
     * Read from the "type" argument and null when the key is missing; any value other than the
     * three known types yields an empty list, an empty title and no info dialog.
     */
    private var callType : String? = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            dashboardActivity = context
            PrefsManager.getInstance(context)
            (dashboardActivity!!.application as AppApplication)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_top10_calls_layout, container, false)
        val bundle = arguments
        if (bundle != null) {
            callType = bundle.getString("type")
        }

        setupToolbar()
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Tapping row `it` opens tab 16 with that call's callerName as callerName and its
        // phNumber as number.
        adapter = CallDurationAdapter(context,ArrayList<CallLog2>()){
            // `it` indexes entries2, the list last passed to updateEntries.
            val data = adapter!!.entries2[it]
            val args = Bundle()
            args.putString("callerName", data.callerName)
            args.putString("number", data.phNumber)
            dashboardActivity!!.switchToTab(16,args)
        }
        binding.recyclerView.adapter = adapter
        // A separate list, so the sort below does not reorder the AppApplication lists. Durations
        // are compared as parsed integers rather than as strings, so 120 ranks above 95, where
        // string order would put "95" first.
        val allCallsList = ArrayList<CallLog2>()
        if (callType.equals("all")) {
            allCallsList.addAll(AppApplication.rangeCalls)
        }
        else if (callType.equals("incoming")) {
            allCallsList.addAll(AppApplication.rangeIncomingCalls)
        }
        else if (callType.equals("outgoing")) {
            allCallsList.addAll(AppApplication.rangeOutgoingCalls)
        }

        // longest duration first
        allCallsList.sortWith(Comparator { lhs, rhs ->
            rhs.callDurationSeconds.toInt().compareTo(lhs.callDurationSeconds.toInt())
        })
        // Keeps the head of the sorted list: with 14 calls indices 0 to 9 are taken, and with 6
        // calls all six are.
        val secondPhone = ArrayList<CallLog2>()
        if (allCallsList.size >= 10) {
            for (i in 0..9) {
                secondPhone.add(allCallsList[i])
            }
        } else {
            secondPhone.addAll(allCallsList)
        }
        // Replaces the empty list the adapter was built with; the row-click lambda reads rows from
        // this list through entries2.
        adapter!!.updateEntries(secondPhone)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // When rangeCalls is empty, starts a new DashBoardActivity and finishes the hosting
        // activity, so this list is not left showing with no data behind it.
        if (AppApplication.rangeCalls.size == 0) {
            startActivity(Intent(context, DashBoardActivity::class.java))
            requireActivity().finish()
        }
    }

    /**
     * The title follows callType; the listener is registered only when the toolbar fragment is
     * found.
     */
    private fun setupToolbar() {
        toolbarFragment = parentFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (toolbarFragment != null) {
            var title = ""
            if (callType.equals("all")) {
                title = getString(R.string.top_10_call_durations)
            }
            else if (callType.equals("incoming")) {
                title = getString(R.string.top_10_incoming_call_durations)
            }
            else if (callType.equals("outgoing")) {
                title = getString(R.string.top_10_outgoing_call_durations)
            }
            toolbarFragment!!.setToolbarState(title, true, false, false, false, false,  true)
        }
        if (toolbarFragment != null) {
            toolbarFragment!!.setListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    override fun onIconClick(view: View) {
        when (view.id) {
            // The info text follows the same callType branches as the title.
            R.id.relMore -> {
                if (callType.equals("all")) {
                    dashboardActivity!!.showInfoDialog(getString(R.string.info), getString(R.string.top10))
                }
                else if (callType.equals("incoming")) {
                    dashboardActivity!!.showInfoDialog(getString(R.string.info), getString(R.string.top10longesttalked))
                }
                else if (callType.equals("outgoing")) {
                    dashboardActivity!!.showInfoDialog(getString(R.string.info), getString(R.string.top10Outgoing))
                }
            }
        }
    }
}
