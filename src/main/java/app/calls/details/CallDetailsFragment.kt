package app.calls.details

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.backup.data.CallLog2
import app.backup.data.DatabaseHolder
import app.binding.MainTabsBinding
import app.calllog.adapter.FragmentListAdapter
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.google.android.material.tabs.TabLayout
import java.util.Random
import java.util.concurrent.Executors
import org.json.JSONObject

class CallDetailsFragment : androidx.fragment.app.Fragment(), View.OnClickListener {

    private var rootView: View? = null
    private lateinit var binding: MainTabsBinding
    private var callEntries: List<CallLog2> = ArrayList()
    private val pageChangeListener = EmptyPageListener()
    private lateinit var pagerAdapter: FragmentListAdapter
    private var activity: DashBoardActivity? = null
    private var application: AppApplication? = null
    /**
     * -- onAttach --
     * - Context : context
     * - this is to get the reference of the activity
     * - this is then used to perform the activity related operations
     * */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // activity and application are set only when the host is DashBoardActivity. The later !!
        // uses throw under any other host.
        if (context is DashBoardActivity) {
            this.activity = context
            /*
            * - initialise the preference manager with the activity
            * */
            PrefsManager.getInstance(context)
            application = activity!!.application as AppApplication
        }
    }
    /**
     * -- onCreateView --
     * - LayoutInflater inflater : inflate the layout
     * - ViewGroup container : container view
     * - SavedInstanceState : save instance state
     * - returns the View
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built only once and reused when the fragment comes back from the back stack,
        // so the arguments are read and the lookup starts only on the first creation.
        if (rootView == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.one_users_details_activity, container, false)
            rootView = binding.root
            binding.shimmerView.visibility = View.VISIBLE
            binding.shimmerView.startShimmer()
            callEntries = ArrayList()
            val  colors = resources.getStringArray(R.array.colors)
            // A new accent color is picked each time the view is first built.
            var accentColor = colors[Random().nextInt(colors.size)]
            /*
            * - a random entry of R.array.colors is stored as the application's accent color
            * */
            application!!.accentColor = accentColor
            /*
            * - CLICK_LISTENERS
            * */
            binding.backIcon.setOnClickListener(this)
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("number")){
                    val callerName = bundle.getString("callerName")
                    val phoneNumber = bundle.getString("number")
                    showCallerInfo(phoneNumber,callerName)
                    lookupNumber(phoneNumber)
                }
            }
        }
        return binding.root
    }

    /**
     * -- onResume --
     * - hides the dashboard's bottom tab card and dial pad button
     * */
    override fun onResume() {
        super.onResume()
        // These dashboard controls are hidden every time this screen resumes.
        activity!!.bottomTabCard.visibility = View.GONE
        activity!!.dialPadFab.visibility = View.GONE
    }
    /*
    * - HELPER FUNCTION - tints the tab icons indicated by their Drawable-Resource-IDs gray
    * */
    private fun tintTabIcons() {
        tintIcon(R.mipmap.ic_info_outline)
        tintIcon(R.mipmap.call_menu1)
        tintIcon(R.mipmap.call_menu1)
    }
    /**
     * -- lookupNumber --
     * - keeps only the last 10 characters of the number and loads its call entries on a background thread
     */
    private fun lookupNumber(number: String?) {
        // A null number throws here. Only the last 10 characters are kept, so "+919876543210"
        // becomes "9876543210", and anything of 10 or fewer characters is left as it is.
        var susString = number!!
        if (susString.length > 10) {
            susString = susString.substring(susString.length - 10)
        }
        val phoneNumber = susString
        val exec1 = Executors.newSingleThreadExecutor()
        // The database query runs off the main thread, and the shimmer stays visible until
        // showCallEntries runs.
        exec1.execute { loadCallEntries(phoneNumber) }
    }
    /*
    * - HELPER FUNCTION to tint an icon gray
    * ARG
    * - icon : drawable resource id
    * */
    private fun tintIcon(icon: Int) {
        val drawable = ContextCompat.getDrawable(requireActivity(), icon)
        drawable!!.setColorFilter(ContextCompat.getColor(requireActivity(),R.color.gray), PorterDuff.Mode.SRC_IN)
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.ivBack->{
                requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }


    /**
     * This returns an empty list until the background load has finished.
     */
    fun getCallEntries(): Collection<CallLog2> {
        return callEntries
    }
    /**
     * -- showCallerInfo --
     * - String phoneNumber : phone number shown in the header
     * - String callerName1 : caller name used when no stored entry exists for the number
     * */
    @SuppressLint("SetTextI18n")
    private fun showCallerInfo(phoneNumber: String?,callerName1: String?) {
        binding.numberText.text=phoneNumber
        if (AppApplication.jsonMap.size > 0) {
            try {
                // If the number is not a key in jsonMap, the name falls back to callerName1, or to
                // "Unknown" when that is null or empty, and the method returns before any JSON
                // fields are read.
                val obj: JSONObject = AppApplication.jsonMap[phoneNumber] ?: if (callerName1 != null&&callerName1!=""){
                    binding.nameText.text=callerName1

                    return
                }else{
                    binding.nameText.text= "Unknown"
                    return
                }
                if (obj.has("callerName")) {
                    val callerName = obj.optString("callerName")
                    binding.nameText.text = callerName
                } else {
                    binding.nameText.text="Unknown"
                }
            } catch (e: Exception) {
                binding.nameText.text =  "Unknown"
            }
        } else {
            // With an empty jsonMap, only the name passed in the arguments can be shown.
            if (callerName1!=null&&callerName1!=""){
                binding.nameText.text = "" + callerName1

            }else {
                binding.nameText.text =  "Unknown"
            }
        }
    }
    /**
     * function setupTabs
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTabs() {
        val fragments: MutableList<Fragment> = ArrayList()
        val chart = PieChartFragment()
        // All four child fragments get this same arguments bundle, so each one sees "number",
        // "callerName" and "showFor".
        requireArguments().putString("showFor", "Call History")
        chart.setArguments(requireArguments())
        val durationGraph = DurationGraphFragment()
        requireArguments().putString("showFor", "Call History")
        durationGraph.setArguments(requireArguments())
        val categoryFragment = CallLogSummaryFragment()
        requireArguments().putString("showFor", "Call History")
        categoryFragment.setArguments(requireArguments())
        val fragment = CallLogDetailFragment()
        requireArguments().putString("showFor", "Call History")
        fragment.setArguments(requireArguments())
        fragments.add(chart)
        fragments.add(durationGraph)
        fragments.add(categoryFragment)
        fragments.add(fragment)
        pagerAdapter = FragmentListAdapter(childFragmentManager, fragments)
        binding.viewPager.adapter = pagerAdapter
        val tabLayout = binding.tabLayout
        tabLayout.setupWithViewPager(binding.viewPager)
        // The tab titles must follow the order the fragments were added. The !! calls rely on
        // setupWithViewPager having created four tabs.
        binding.tabLayout.getTabAt(0)!!.setText("Overview")
        binding.tabLayout.getTabAt(1)!!.setText("Durations")
        binding.tabLayout.getTabAt(2)!!.setText("Daily Calls")
        binding.tabLayout.getTabAt(3)!!.setText("Call History")
        binding.viewPager.addOnPageChangeListener(pageChangeListener)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    // This depends on the TabLayout child layout: the first child holds the tab
                    // views, and each tab's text is at index 1. A cast failure is only logged.
                    val tabLayout = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabView = tabLayout.getChildAt(tab.position) as LinearLayout
                    val tabTextView = tabView.getChildAt(1) as TextView
                    tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD)
                    tab.icon!!.setColorFilter(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.tabIndicator
                        ), PorterDuff.Mode.SRC_IN
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    val tabLayout = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabView = tabLayout.getChildAt(tab.position) as LinearLayout
                    val tabTextView = tabView.getChildAt(1) as TextView
                    tabTextView.setTypeface(null, Typeface.NORMAL)
                    tab.icon!!.setColorFilter(
                        ContextCompat.getColor(
                            requireActivity(),
                            R.color.tabIndicatorInactive
                        ), PorterDuff.Mode.SRC_IN
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
        // The listener was added after tab 0 was already selected, so tab 0 gets its bold text
        // here by hand. Unlike the listener code, a cast failure here is not caught.
        val tabLayout1 = binding.tabLayout.getChildAt(0) as ViewGroup
        val tabView = tabLayout1.getChildAt(0) as LinearLayout
        val tabTextView = tabView.getChildAt(1) as TextView
        tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD)
        tintTabIcons()
    }
    /**
     * page change listener that ignores all events
     */
    internal class EmptyPageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
        override fun onPageSelected(i: Int) {}
        override fun onPageScrollStateChanged(i: Int) {}
    }

    private fun loadCallEntries(finalFormatedNumber:String){
        // After lookupNumber trims the number, the length is at most 10, so this branch means
        // exactly 10 characters, matched anywhere in the stored number (so a stored country code
        // or leading 0 still matches). Shorter numbers use the like query too.
        // A fragment already detached (the user left or rotated) has nothing to load or show.
        val host = getActivity() ?: return
        callEntries = if (finalFormatedNumber.length >= 10) {
            DatabaseHolder.getInstance(host).database.callLogDao()
                .findByNumberLike(finalFormatedNumber)
        } else {
            DatabaseHolder.getInstance(host).database.callLogDao()
                .findByNumberLike(finalFormatedNumber)
        }
        // This runs on the executor thread, so the view work is posted back to the UI thread,
        // where it is dropped if the fragment was detached meanwhile.
        host.runOnUiThread { if (isAdded) showCallEntries() }
    }

    private fun showCallEntries() {
        // The shared AppApplication.callerCalls is refilled with this caller's entries.
        AppApplication.callerCalls.clear()
        AppApplication.callerCalls.addAll(callEntries)
        binding.shimmerView.visibility = View.GONE
        binding.shimmerView.stopShimmer()
        // The tabs are built only after the entries have loaded, so the child fragments are
        // created once the data exists.
        setupTabs()
    }


}
