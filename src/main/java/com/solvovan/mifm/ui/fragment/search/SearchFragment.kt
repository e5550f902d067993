/*
 * Runs a search screen: a text box with search-history and hot-search suggestions above three
 * result child fragments that tabs switch between. createSearchFragment packs the arguments,
 * onCreate reads them, and onViewCreated registers the child fragments and loads the suggestions
 * before initListener wires the input events. Each way of entering a keyword ends in
 * searchRequest. It checks the network, shows loading and asks the view model, then either shows
 * the empty panel or selects a tab and posts the model on RxBus. isSearchAble is shared by the
 * input listeners and the button to choose between searching and cancelling, and showState is the
 * one place that switches the panels.
 */
package com.solvovan.mifm.ui.fragment.search

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import log.util.Logger
import com.github.salomonbrys.kodein.instance
import com.hwangjr.rxbus.RxBus
import com.solvovan.mifm.R
import com.solvovan.mifm.data.db.DbSearchHistory
import com.solvovan.mifm.data.models.jsondata.HotSearchResult
import com.solvovan.mifm.data.repositories.SearchHistoryRepository
import com.solvovan.mifm.NetworkManager
import com.solvovan.mifm.events.UpdateSearchResultEvent
import com.solvovan.mifm.schedule.RxSchedulers
import com.solvovan.mifm.ui.fragment.BaseFragment
import com.solvovan.mifm.ui.fragment.TabFragment
import com.solvovan.mifm.ui.widget.LoadTipView
import com.solvovan.mifm.ui.widget.SearchTab
import com.solvovan.mifm.util.addTo
import com.solvovan.mifm.util.app.KeyboardUtils
import com.solvovan.mifm.util.app.ToastUtils
import com.solvovan.mifm.viewmodel.SearchViewModel
import com.trello.rxlifecycle.FragmentEvent
import kotlinx.android.synthetic.main.search_fragment.*
import org.jetbrains.anko.onClick

// 搜索fragment
class SearchFragment : TabFragment() {
    /**
     * Injected through Kodein; its compositeSubscription also holds the text-change subscription.
     */
    private val mViewModel: SearchViewModel by instance()
    /**
     * Assigned in onViewCreated before any tab listener exists; changeTab hides it and then
     * replaces it.
     */
    private lateinit var currentFragment: BaseFragment
    /**
     * Null when the caller passed no hot-search data, which hides the hot-search block.
     */
    private var hotSearchResult: HotSearchResult? = null
    /**
     * True makes the videoSearchText button search, false makes it cancel; the text and focus
     * listeners keep it in step with the button label.
     */
    private var isSearchAble = false
    private var searchText: String? = null
    private val mSearchHisRepo = SearchHistoryRepository()
    /**
     * Built at construction; the fragments list must hold them in tab order, because changeTab
     * indexes it by tab position.
     */
    private val allSearchFragment = createAllSearchFragment()
    private val audioSearchFragment = createAudioSearchFragment()
    private val radioSearchFragment = createRadioSearchFragment()
    private val fragments = ArrayList<BaseFragment>()
    /**
     * Tab selected after a non-empty result: "album" selects 0 and "radio" selects 2, and any
     * other value leaves the selection unchanged.
     */
    private var where = "album"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Keys must match those written by createSearchFragment; a missing "where" falls back
            // to "album".
            hotSearchResult = it.getParcelable("hot_search")
            where = it.getString("where", "album")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matches the tab labels: 0 is all, 1 is audio and 2 is radio.
        fragments.add(allSearchFragment)
        fragments.add(audioSearchFragment)
        fragments.add(radioSearchFragment)

        currentFragment = allSearchFragment

        // Index 0 makes allSearchFragment the one shown first, matching currentFragment.
        loadMultipleRootFragment(R.id.container, 0, allSearchFragment, audioSearchFragment,radioSearchFragment)

        tabs.setTabs(listOf(resources.getString(R.string.search_all), resources.getString(R.string.search_audio),resources.getString(R.string.search_radio)))

        showDeleteIcon(searchEdit.text.toString())
        requestFocus()
        // This toggles the keyboard rather than forcing it open; see requestInputDialog.
        requestInputDialog()
        //空结果
        (emptyView as TextView).setText(R.string.search_no_result)
        //错误View
        setErrorView(errorView)

        // Retry reruns search() with the current text, so the keyword is also saved to history
        // again.
        getErrorView()?.setRetryListener(object : LoadTipView.RetryListener {
            override fun onRetry() {
                search()
            }
        })

        //输入框默认提示语
        if (!TextUtils.isEmpty(searchText))
            searchEdit.hint = searchText
        // Starts with every panel hidden; non-empty history or hot-search items then switch to the
        // suggestion panel.
        showState(STATE.NOTHING)

        //加载默认搜索历史
        mSearchHisRepo.loadDataFromDb().subscribe({ searchHis ->
            if (searchHis.isNotEmpty()) {
                showState(STATE.SEARCH_KEY)
                search_history.setData(searchHis)
                search_history_layout.visibility = View.VISIBLE
            } else {
                search_history_layout.visibility = View.GONE
            }
        }, { e ->
            Logger.e(e)
            search_history_layout.visibility = View.GONE
        })

        //加载热门搜索
        if (hotSearchResult == null || hotSearchResult?.data == null) {
            //热门搜索
            hot_search_layout.visibility = View.GONE
        } else {
            // data is non-null here because the branch above ruled out null; a non-empty hot_key
            // replaces the hint set from searchText.
            val data = hotSearchResult?.data
            if (!TextUtils.isEmpty(data!!.hot_key)) {
                searchEdit.hint = data.hot_key
            }

            if (data.hot_search.isNullOrEmpty()) {
                hot_search_layout.visibility = View.GONE
            } else {
                hot_search.setData(data.hot_search!!)
                showState(STATE.SEARCH_KEY)
            }
        }

        initListener()
    }

    /**
     * Needs the views from onViewCreated; the RxView-style streams are bound until DESTROY_VIEW.
     */
    private fun initListener() {
        tabs.setOnTabSelectedListener(object : SearchTab.OnTabSelectedListener {
            override fun onTabSelected(position: Int, tab: SearchTab.Tab): Boolean {
                changeTab(position)
                return true
            }
        })

        searchEdit.textChangeEvent()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.io())
                .subscribe({ query ->

                    showDeleteIcon(query.toString())
                    // Empty text switches to cancel mode, and returns to the suggestion panel only
                    // when the history list has entries.
                    if (query.toString().isEmpty()) {
                        if (search_history.mData.isNotEmpty())
                            showState(STATE.SEARCH_KEY)

                        isSearchAble = false
                        videoSearchText.text = resources.getString(R.string.search_fragment_cancel)
                    } else {
                        isSearchAble = true
                        videoSearchText.text = resources.getString(R.string.search_fragment_button)
                    }

                }, { Logger.e(it) })
                .addTo(mViewModel.compositeSubscription)

        searchEdit.focusChangeEvent()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.io())
                .subscribe({ isFocus: Boolean? ->
                    if (isFocus as Boolean && !TextUtils.isEmpty(searchEdit.text.toString())) {
                        isSearchAble = true
                        videoSearchText.text = resources.getString(R.string.search_fragment_button)
                    } else {
                        isSearchAble = false
                        videoSearchText.text = resources.getString(R.string.search_fragment_cancel)
                    }
                }, { Logger.e(it) })

        searchEdit.editActionEvent()
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.io())
                .subscribe({
                    // For example, a hot_key hint is copied into the box and searched, but the
                    // default hint string is not, and the user gets a toast asking for a keyword.
                    if (!TextUtils.isEmpty(searchEdit.text.toString()))
                        search()
                    else if (!TextUtils.isEmpty(searchEdit.hint) && resources.getString(R.string.search_edit_hint) != searchEdit.hint.toString()) {
                        searchEdit.setText(searchEdit.hint.toString())
                        search()
                    } else {
                        ToastUtils.showToast(context!!, resources.getString(R.string.search_input_keyword))
                    }
                }, { Logger.e(it) })

        //点击搜索历史
        search_history.setOnItemClickListener { data ->
            Logger.d("search $data")
            searchEdit.setText(data)
            // Calls doSearch directly, so a history term is not saved again or re-added to the
            // history widget.
            doSearch(data)
        }

        //点击热门搜索
        hot_search.setOnItemClickListener { data ->
            Logger.d("hot search $data")
            searchEdit.setText(data)
            // Goes through search(), so a hot-search term is added to history.
            search()
        }

        // Clears both the database and the widget; the screen goes blank only when there are no
        // hot-search items to keep showing.
        clear_search_history.onClick {
            DbSearchHistory.clearData()
            search_history.setData(arrayListOf())
            requestInputDialog()
            search_history_layout.visibility = View.GONE
            if (hotSearchResult?.data?.hot_search.isNullOrEmpty())
                showState(STATE.NOTHING)
        }
        videoSearchClearImage.onClick {
            clearSearchEditInput()
        }
        videoSearchText.onClick {
            if (isSearchAble) {
                if (!TextUtils.isEmpty(searchEdit.text.toString())) {
                    search()
                } else {
                    ToastUtils.showToast(context!!, resources.getString(R.string.search_input_keyword))
                }
            } else {
                // Cancel mode: with empty text it leaves the screen, otherwise it only clears the
                // box.
                activity?.let { KeyboardUtils.hideSoftInput(it) }

                if (TextUtils.isEmpty(searchEdit.text.toString())) {
                    pop()
                } else {
                    clearSearchEditInput()
                }
            }
        }

    }

    private fun changeTab(position: Int) {
        // Tapping the current tab passes the same fragment as both target and current.
        val targetFragment = fragments[position]
        showHideFragment(targetFragment, currentFragment)
        currentFragment = fragments[position]
    }

    /**
     * Each branch sets every panel, so at most one of results, suggestions, empty, loading or the
     * error/no-network page is visible.
     */
    private fun showState(s: STATE) {
        when (s) {
            STATE.NOTHING -> {
                search_result_layout.visibility = View.GONE
                search_layout.visibility = View.GONE
                emptyView.visibility = View.GONE
                loadingView.visibility = View.GONE
                hideErrorPage()
            }
            STATE.RESULT -> {
                search_result_layout.visibility = View.VISIBLE
                search_layout.visibility = View.GONE
                emptyView.visibility = View.GONE
                loadingView.visibility = View.GONE
                hideErrorPage()
            }
            STATE.SEARCH_KEY -> {
                search_layout.visibility = View.VISIBLE
                search_result_layout.visibility = View.GONE
                emptyView.visibility = View.GONE
                loadingView.visibility = View.GONE
                hideErrorPage()
            }
            STATE.EMPTY -> {
                emptyView.visibility = View.VISIBLE
                search_layout.visibility = View.GONE
                search_result_layout.visibility = View.GONE
                loadingView.visibility = View.GONE
                hideErrorPage()
            }
            STATE.ERROR -> {
                showErrorPage()
                emptyView.visibility = View.GONE
                search_layout.visibility = View.GONE
                search_result_layout.visibility = View.GONE
                loadingView.visibility = View.GONE
            }
            STATE.NO_NET -> {
                showNoNetPage()
                emptyView.visibility = View.GONE
                search_layout.visibility = View.GONE
                search_result_layout.visibility = View.GONE
                loadingView.visibility = View.GONE
            }
            STATE.LOADING -> {
                loadingView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                search_layout.visibility = View.GONE
                search_result_layout.visibility = View.GONE
                hideErrorPage()
            }
        }
    }

    private enum class STATE {
        NOTHING,
        RESULT,
        EMPTY,
        NO_NET,
        ERROR,
        SEARCH_KEY,
        LOADING,
    }

    private fun search() {
        // Saving runs asynchronously and failures are ignored; on success the history block is
        // made visible again.
        mSearchHisRepo.saveSearchHistory(searchEdit.text.toString())
                .subscribe({ bool ->
                    Logger.d("save search history $bool")
                    search_history_layout.visibility = View.VISIBLE
                }, { e ->
                })
        // Updates the widget at once, without waiting for the database write.
        search_history.addSearchHistory(searchEdit.text.toString())
        doSearch(searchEdit.text.toString())
    }

    private fun doSearch(keyWord: String) {
        // Hiding the keyboard and clearing focus before the request puts the button into cancel
        // mode through the focus listener.
        activity?.let { KeyboardUtils.hideSoftInput(it) }
        searchEdit.clearFocus()
        searchRequest(keyWord)

    }

    private fun clearSearchEditInput() {
        // The empty text fires the text listener, which hides the clear icon and sets cancel mode.
        searchEdit.setText("")
        searchEdit.setSelection("".length)
        requestFocus()
    }

    private fun showDeleteIcon(str: String) {
        if (str.isNotEmpty()) {
            videoSearchClearImage.visibility = View.VISIBLE
        } else {
            videoSearchClearImage.visibility = View.GONE
        }
    }

    /**
     * Always consumes back: it pops when the box is empty and otherwise only clears the text, like
     * the cancel button but without hiding the keyboard.
     */
    override fun onBackPressedSupport(): Boolean {
        if (TextUtils.isEmpty(searchEdit.text.toString())) {
            pop()
        } else {
            clearSearchEditInput()
        }
        return true
    }

    private fun searchRequest(searchStr: String) {
        Logger.d("searchRequest")
        // No request is made while offline; the no-network page is shown instead.
        if (NetworkManager.isNetworkUnavailable()) {
            showState(STATE.NO_NET)
        } else {
            showState(STATE.LOADING)
            mViewModel.search(searchStr)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .compose(RxSchedulers.io())
                    .subscribe({ model ->
                        val ret = mViewModel.isEmptyResult(model)
                        if (ret) {
                            showState(STATE.EMPTY)
                        } else {
                            // The tab is selected before the result panel is shown, so its
                            // listener switches the child fragment first.
                            when (where) {
                                "album" -> tabs.setSelectPosition(0)
                                "radio" -> tabs.setSelectPosition(2)
                            }
                            showState(STATE.RESULT)
                            // The whole model is posted on RxBus; this fragment does not hand it
                            // to the child fragments itself.
                            RxBus.get().post(UpdateSearchResultEvent(model))
                        }
                    }, { e ->
                        Logger.e(e)
                        // The error page's retry listener, set in onViewCreated, reruns search().
                        showState(STATE.ERROR)
                    })
        }

    }

    //弹出输入法窗口
    private fun requestInputDialog() {
        val inputManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput closes the keyboard if it is already open, so this call does not always
        // show it.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun requestFocus() {
        // The view is made focusable first, because requestFocus does nothing on a view that
        // cannot take focus.
        searchEdit.setCursorVisible(true)
        searchEdit.setFocusable(true)
        searchEdit.setFocusableInTouchMode(true)
        searchEdit.requestFocus()
    }
}

/**
 * "where" is always stored, and hot_search only when it is non-null, so onCreate leaves
 * hotSearchResult null otherwise.
 */
fun createSearchFragment(hotSearch: HotSearchResult?, where: String): SearchFragment {
    val fragment = SearchFragment()
    val bundle = Bundle()
    bundle.putString("where", where)
    hotSearch?.let { bundle.putParcelable("hot_search", hotSearch as Parcelable) }
    fragment.arguments = bundle
    return fragment

}
