/*
 * Shows a backup screen with two cards, local and cloud, inside DashBoardActivity, and sends each
 * tap to the activity's switchToTab. onAttach keeps the host activity. onResume and onClick then
 * read it with !!, so the fragment has to be attached to a DashBoardActivity. onCreateView
 * inflates the layout, sets the shared toolbar title and registers this fragment as the click
 * listener for both cards.
 */
package app.quadaren

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.binding.CardPairBinding
import app.calllog.util.PrefsManager
import com.bin.calllogs.R
import com.bin.calllogs.activty.DashBoardActivity
import com.bin.calllogs.application.AppApplication
import com.bin.calllogs.fragment.home.ToolbarFragment

class BackupFragment : Fragment(), View.OnClickListener {

   /**
    * Set only when the host context is a DashBoardActivity. Otherwise it stays null and the !!
    * uses below would throw.
    */
   private var activity: DashBoardActivity? = null
    private var toolbarFragment: ToolbarFragment? = null
    private lateinit var binding: CardPairBinding


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is DashBoardActivity){
            activity = context
            PrefsManager.getInstance(context)
            val inst = activity!!.application as AppApplication
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         binding = DataBindingUtil.inflate(inflater,R.layout.backup_tab4, container, false)
           setupToolbar()
        binding.localCard.setOnClickListener(this)
        binding.cloudCard.setOnClickListener(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // While this screen is visible, the bottom tab card is shown and the dial pad button is
        // hidden.
        activity!!.getBottomTabCard().visibility = View.VISIBLE
        activity!!.getDialPadFab().visibility = View.GONE
    }

    private fun setupToolbar() {
        // The toolbar is looked up in the parent fragment manager under frag_toolBar. When none is
        // found, the title is left as it was.
        toolbarFragment = parentFragmentManager.findFragmentById(R.id.frag_toolBar) as ToolbarFragment?
        if (toolbarFragment != null) {
            val title = getString(R.string.backup_restore)
            toolbarFragment!!.setToolbarState(title, false, false, false, false, false, false)
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.cvLocal -> {
                // The local option passes an empty Bundle. The cloud option below adds type set to
                // cloud for its tab.
                activity!!.switchToTab(17, Bundle())
            }
            R.id.cvCloud -> {
               val b = Bundle()
                b.putString("type","cloud")
                activity!!.switchToTab(8,b)
            }

        }
    }

}
