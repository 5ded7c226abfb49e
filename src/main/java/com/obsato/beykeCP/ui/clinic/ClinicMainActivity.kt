/*
 * Hosts the clinic's home, logs and my tabs as fragments in one container, showing one and hiding
 * the others instead of replacing them. initView first fills the three lateinit fields in
 * restoreFragments, reusing fragments the FragmentManager still holds after recreation, and only
 * then shows home. Calling switchFragment before that would throw on an uninitialized field. Each
 * tab click recolors the tab bar through updateUI and then swaps the visible fragment through
 * switchFragment.
 */
package com.obsato.beykeCP.ui.clinic

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obsato.beykeCP.R
import com.obsato.beykeCP.base.BaseActivity
import com.obsato.beykeCP.databinding.ActivityClinicMainBinding
import com.obsato.beykeCP.ui.clinic.fragment.ClinicHomeFragment
import com.obsato.beykeCP.ui.clinic.fragment.ClinicLogFragment
import com.obsato.beykeCP.ui.clinic.fragment.ClinicMyFragment

class ClinicMainActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mHomeFrament : ClinicHomeFragment
    private lateinit var mLogsFragment : ClinicLogFragment
    private lateinit var mMyFragment : ClinicMyFragment

    private val binding by lazy { ActivityClinicMainBinding.inflate(layoutInflater).apply { setContentView(root) } }
    private val mFragmentManager by lazy { supportFragmentManager }


    private companion object {
        const val TAG_HOME = "clinic_home_fragment"
        const val TAG_LOG = "clinic_logs_fragment"
        const val TAG_MY = "clinic_my_fragment"
    }

    override fun initView(savedInstanceState: Bundle?) {
        restoreFragments(savedInstanceState)
        switchFragment(mHomeFrament)
        binding.llMy.setOnClickListener(this)
        binding.llLogs.setOnClickListener(this)
        binding.llHome.setOnClickListener(this)
    }


    private fun restoreFragments(savedInstanceState: Bundle?) {
        val fm = supportFragmentManager

        mHomeFrament = (fm.findFragmentByTag(TAG_HOME) as? ClinicHomeFragment)
            ?: ClinicHomeFragment()
        mLogsFragment = (fm.findFragmentByTag(TAG_LOG) as? ClinicLogFragment)
            ?: ClinicLogFragment()
        mMyFragment = (fm.findFragmentByTag(TAG_MY) as? ClinicMyFragment)
            ?: ClinicMyFragment()

        // After recreation the manager has re-added the old fragments. Taking them by type from
        // its list replaces the fresh instances created above, so switchFragment does not add a
        // second copy to the container.
        if (savedInstanceState != null) {
            fm.fragments.forEach { fragment ->
                when (fragment) {
                    is ClinicHomeFragment -> mHomeFrament = fragment
                    is ClinicLogFragment -> mLogsFragment = fragment
                    is ClinicMyFragment -> mMyFragment = fragment
                }
            }

        }
    }

    /**
     * Resets all three icons and labels to the unselected look, then highlights only the tab whose
     * id matches. Any other id leaves every tab unselected.
     */
    private fun updateUI(selectedTabId: Int){
        binding.idIvHome.setImageResource(R.mipmap.ic_home_unselect)
        binding.idIvLog.setImageResource(R.mipmap.ic_log_unselect)
        binding.idIvMy.setImageResource(R.mipmap.ic_my_unselect)
        binding.idTxtHome.setTextColor(getColor(R.color.textcolor1))
        binding.idTxtLog.setTextColor(getColor(R.color.textcolor1))
        binding.idTxtMy.setTextColor(getColor(R.color.textcolor1))
        if(selectedTabId == R.id.ll_home){
            binding.idIvHome.setImageResource(R.mipmap.ic_home_select)
            binding.idTxtHome.setTextColor(getColor(R.color.colorAccent))

        }else if(selectedTabId == R.id.ll_logs){
            binding.idIvLog.setImageResource(R.mipmap.ic_log_select)
            binding.idTxtLog.setTextColor(getColor(R.color.colorAccent))
        }else if(selectedTabId == R.id.ll_my){
            binding.idIvMy.setImageResource(R.mipmap.ic_my_select)
            binding.idTxtMy.setTextColor(getColor(R.color.colorAccent))
        }
    }

    private fun switchFragment(targetFragment: Fragment) {
        val transaction = mFragmentManager.beginTransaction()

        if (!targetFragment.isAdded) {
            transaction.add(R.id.id_frame, targetFragment)
        }


        // Every fragment already added is hidden, the target included, and the final show reverses
        // that for the target within the same transaction. Example: on the first click on logs,
        // with only home added, logs is added, home is hidden, and logs is skipped here because
        // isAdded is still false before commit. Logs is then shown.
        if (mHomeFrament.isAdded || mHomeFrament.isVisible) {
            transaction.hide(mHomeFrament)
        }
        if (mLogsFragment.isAdded || mLogsFragment.isVisible) {
            transaction.hide(mLogsFragment)
        }
        if (mMyFragment.isAdded || mMyFragment.isVisible) {
            transaction.hide(mMyFragment)
        }

        transaction.show(targetFragment)
        // commit runs asynchronously, so isAdded only becomes true once the transaction has
        // executed.
        transaction.commit()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_home -> {
                updateUI(R.id.ll_home)
                switchFragment(mHomeFrament)
            }
            R.id.ll_logs -> {
                updateUI(R.id.ll_logs)
                switchFragment(mLogsFragment)
            }
            R.id.ll_my -> {
                updateUI(R.id.ll_my)
                switchFragment(mMyFragment)
            }
        }
    }
}
