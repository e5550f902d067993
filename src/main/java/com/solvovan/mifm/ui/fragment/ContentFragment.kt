package com.solvovan.mifm.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solvovan.mifm.R
import com.solvovan.mifm.SupportFragment

object ContentFragmentFactory {
    fun newInstance() = ContentFragment()
}

/**
 * Holds the tab host, and opens the screen that a `mifm://main/<path>` link names, with the link's query parameters
 * as its arguments. [routes] is the table ARouter's compiler would make from the @Route paths.
 */
class ContentFragment : BaseFragment() {

    companion object {
        const val SCHEME = "mifm"
        const val HOST = "main"
        val routes: Map<String, Class<out SupportFragment>> = mapOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.content_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            loadRootFragment(R.id.contentContainer, createTabHostFragment())
            openLink(arguments?.getParcelable<Intent>("intent"))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        openLink(intent)
    }

    private fun openLink(intent: Intent?) {
        val fragment = createRouteFragment(intent?.data ?: return) ?: return
        findChildFragment(TabHostFragment::class.java)?.start(fragment) ?: start(fragment)
    }

    fun createRouteFragment(uri: Uri): SupportFragment? {
        if (uri.scheme != SCHEME || uri.host != HOST) return null
        val route = routes[uri.path] ?: return null
        val args = Bundle()
        uri.queryParameterNames.forEach { args.putString(it, uri.getQueryParameter(it)) }
        return route.newInstance().apply { arguments = args }
    }
}
