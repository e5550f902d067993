package com.solvovan.mifm

import android.content.Intent
import android.os.Bundle
import com.solvovan.mifm.ui.fragment.MainFragment

class MainActivity : BaseActivity() {

    private var mainFragment: MainFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        if (savedInstanceState == null) {
            com.solvovan.mifm.viewmodel.StatViewModel.statUv()
            mainFragment = MainFragment().apply {
                arguments = Bundle().apply { putParcelable("intent", intent) }
            }
            loadRootFragment(R.id.fl_container, mainFragment)
        } else {
            mainFragment = findFragment(MainFragment::class.java)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        mainFragment?.onNewIntent(intent)
    }
}
