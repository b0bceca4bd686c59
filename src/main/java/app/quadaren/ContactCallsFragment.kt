/*
 * Lists contacts with their call data and lets the user search or reorder them. A tap opens a
 * contact's detail tab or the system insert-contact screen. loadContacts builds the list from two
 * shared maps and hands it to ContactAdapter together with AppApplication.sortType, which the sort
 * popup changes and which is shared through AppApplication rather than held here. The search
 * field's TextWatcher either narrows contacts into filteredContacts or restores the full list.
 * onAttach must run before onCreateView, because the cached contact array is read through the
 * PrefsManager it stores.
 */
package app.quadaren

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calllog.adapter.ContactAdapter
import app.binding.SearchBaseBinding
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Shows the merged contact list from AppApplication.jsonMap and jsonCache. Typing filters it, and
 * the sort menu switches between call-count order and name order.
 */
class ContactCallsFragment : Fragment(), View.OnClickListener  {

    private lateinit var binding: SearchBaseBinding
    private var activity: DashBoardActivity? = null
    private var cache: PrefsManager? = null

    /**
     * Search matches only. Each filterContacts call clears and refills it from contacts.
     */
    private var filteredContacts = ArrayList<JSONObject>()

    private var adapter: ContactAdapter? = null

    /**
     * The full list in the current sort order, rebuilt by loadContacts. Search filters from it,
     * and an empty query hands it back to the adapter.
     */
    private var contacts = ArrayList<JSONObject>()
    private var savedCalls = ArrayList<JSONObject>()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DashBoardActivity) {
            activity = context
            cache = PrefsManager.getInstance(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_contact_calls, container, false)


        binding.filterIcon.setOnClickListener(this)
        binding.cancelIcon.visibility = View.GONE
        binding.cancelIcon.setOnClickListener(this)
        filteredContacts = ArrayList()
        contacts = ArrayList()
        savedCalls = ArrayList()
        binding.recyclerView.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        // The adapter starts empty and is filled by loadContacts at the end of onCreateView. The
        // lambda passes the tapped adapter position to onContactItemClick.
        adapter =  ContactAdapter(getActivity(), ArrayList()) { position ->
            onContactItemClick(position)
        }
        binding.recyclerView.adapter = adapter
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Show the clear icon only while there is search text
                if (binding.editText.text.isNotEmpty()) {
                    binding.cancelIcon.visibility = View.VISIBLE
                    binding.filterIcon.visibility = View.GONE

                } else {
                    binding.cancelIcon.visibility = View.GONE
                    binding.filterIcon.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(searchChar: Editable) {
                // With no contacts loaded, the filter is skipped. Example: typing 55 filters by
                // number, and clearing the field restores the full list under the current
                // sortType.
                if (searchChar.isNotEmpty() && contacts.size > 0) filterContacts(searchChar.toString())
                else adapter!!.replaceContacts(contacts, AppApplication.sortType)
            }
        })

        try {
            savedCalls = ArrayList()
            val savedContactCalls = JSONArray(cache!!.getContactArray())
            for (i in 0 until savedContactCalls.length()) {
                val obj = savedContactCalls.getJSONObject(i)
                savedCalls.add(obj)
            }
        } catch (e: Exception) {
        }

        // The first load always uses call-count order, whatever sortType was stored before.
        loadContacts(true)
        return binding.root
    }




    override fun onResume() {
        super.onResume()
        activity!!.getBottomTabCard().visibility = View.VISIBLE
        activity!!.getDialPadFab().visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        activity!!.getBinding().overlayView.visibility = View.GONE
    }


    private fun onContactItemClick(position: Int) {
        // Position 0 is the entry for adding a new contact
        if (position != 0) {
            // The contact is read from the adapter's own contacts, not from this fragment's lists.
            val contact = adapter!!.contacts[position]
            val bundle = Bundle()
            bundle.putString("callerName", contact.optString("callerName"))
            bundle.putString("number", contact.optString("phNumber"))
            // The detail tab receives the name and number taken from the contact's JSON object.
            activity!!.switchToTab(16,bundle)
        } else {
            try {
                // ACTION_INSERT on the contacts URI opens the system editor for a new contact. If
                // no activity handles it, a toast is shown instead.
                startActivity(
                    Intent(
                        "android.intent.action.INSERT",
                        ContactsContract.Contacts.CONTENT_URI
                    )
                )
            } catch (e2: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    " You don't have any browser to open web page",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    private fun filterContacts(s: String) {
        filteredContacts.clear()
        for (i in contacts.indices) {
            val `object` = contacts[i]
            // Digits search the number, anything else the lower-cased name
            val t =
                if (TextUtils.isDigitsOnly(s)) `object`.optString("phNumber") else `object`.optString(
                    "callerName"
                ).lowercase(Locale.getDefault())
            // Example: query ANN is lowercased and matches callerName Joanne. Query 123 is all
            // digits, so it is checked against phNumber 5551234 as a substring. A mixed query such
            // as 12a searches names.
            if (t.contains(s.lowercase(Locale.getDefault()))) {
                filteredContacts.add(`object`)
            }
        }
        // The matches keep the order they have in contacts. The current sortType is passed along
        // to the adapter.
        adapter!!.replaceContacts(this.filteredContacts,AppApplication.sortType)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivFilter -> {
                showSortMenu()
            }
            R.id.ivBack -> activity!!.onBackPressed()
            R.id.ivcancel -> {
                // Emptying the text fires the TextWatcher, which swaps the icons back and restores
                // the full list.
                binding.editText.setText("")
            }

        }
    }


    private fun showSortMenu() {
        // A new popup is built on every tap and anchored on the filter icon.
        val popupWindow = PopupWindow(binding.filterIcon)
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.contact_menu, null)
        val radioGroup = popupView.findViewById(R.id.rdGroup) as RadioGroup
        val rb1 = popupView.findViewById(R.id.rdFrequently) as RadioButton
        val rb2 = popupView.findViewById(R.id.rdAtoZ) as RadioButton


        popupWindow.isFocusable = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

        popupWindow.contentView = popupView
        // The button matching the stored sortType is checked before the change listener is
        // attached, so pre-checking it does not trigger a reload.
        if (AppApplication.sortType.equals("frequentlyTalked")){
            rb1.isChecked = true
        }else if (AppApplication.sortType.equals("callWise")){
            rb2.isChecked = true
        }

        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            onSortOptionSelected(popupWindow, radioGroup, checkedId)
        }

        // Offsets are in pixels relative to the filter icon's lower-left corner.
        popupWindow.showAsDropDown(binding.filterIcon, -40,18)
    }
    // Orders contacts by total calls, highest first
    object CallCountComparator: Comparator<JSONObject> {
        override fun compare(s1: JSONObject, s2: JSONObject): Int {
            // The arguments are swapped so the order is descending, and a missing totalCalls
            // counts as 0 through optInt. Example: totals 12 and 5 give 5.compareTo(12), which is
            // negative, so the 12 entry comes first.
            val firstValue = s2.optInt("totalCalls")
            val secondValue = s1.optInt("totalCalls")
            return firstValue.compareTo(secondValue)
        }
    }

    /**
     * "callWise" sorts by name, A to Z, unnamed last. "frequentlyTalked" sorts by total calls.
     * rdRefresh only closes the popup.
     */
    private fun onSortOptionSelected(popupWindow: PopupWindow, radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rdAtoZ -> {
                AppApplication.sortType = "callWise"
                loadContacts(false)
                popupWindow.dismiss()}

            R.id.rdFrequently -> {
                AppApplication.sortType = "frequentlyTalked"
                loadContacts(true)
                popupWindow.dismiss()}
            R.id.rdRefresh ->popupWindow.dismiss()
            }
    }


    private fun loadContacts(sort: Boolean) {

        // LinkedHashMap keeps insertion order. Because both sorts are stable, ties keep jsonMap
        // order, and keys found only in the cache come last.
        val mergedList = LinkedHashMap<String, JSONObject>()
        // contacts is cleared in place. filteredContacts is not touched here.
        contacts.clear()
        val jsonMapValues =  AppApplication.jsonMap
        if (jsonMapValues.size > 0) {
            val value = jsonMapValues
            mergedList.putAll(value)
        }
        // Cached entries replace those with the same key, keeping the contact's id for delete
        val csonMap = AppApplication.jsonCache
        if (csonMap.size > 0) {
            val value2 = csonMap
            for ((key, value1) in value2) {
                // Example: jsonMap holds key k with id 42 and jsonCache holds k without an id. put
                // writes id 42 into the cached object itself, which then replaces the entry at k's
                // existing position.
                mergedList[key]?.opt("id")?.let { value1.put("id", it) }
                mergedList[key] = value1
            }
        }
        if (sort) {
            if (mergedList.size > 0) {
                val list = ArrayList(mergedList.values)
                Collections.sort(list, CallCountComparator)
                contacts.addAll(list)
            }
        } else if (mergedList.size > 0) {
                val list = ArrayList(mergedList.values)
                // false sorts before true, so unnamed entries go last, and the rest compare by
                // lowercased name. Example: bob, an empty name and Alice become Alice, bob, then
                // the unnamed one.
                list.sortWith(compareBy({ it.optString("callerName").isEmpty() }, { it.optString("callerName").lowercase(Locale.getDefault()) }))
                contacts.addAll(list)

        }
        binding.editText.hint = getString(R.string.search_contacts)

        // Every load hands over the full list, so search text still in the field is not applied
        // again after a sort change.
        adapter!!.replaceContacts(contacts,AppApplication.sortType)
    }


}
