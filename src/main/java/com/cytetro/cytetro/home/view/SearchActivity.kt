/*
 * Runs the search screen: it shows a hint passed in by the launching intent, the saved search
 * history as tags and a two-column grid of recommended texts that the presenter loads. Every way
 * of starting a search (the search text, the keyboard action, a history tag or a recommendation)
 * goes through intentSearchResult, which stores the word in history and then opens the result
 * screen. The presenter is attached in initData and detached in onDestroy. initView must run
 * before onResume because it creates mHistoryAdapter, which onResume reloads.
 */
package com.cytetro.cytetro.home.view

import android.text.SpannableString
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.dialog.MessageDialogBindView
import com.cytetro.cytetro.home.adapter.SearchTextListAdapter
import com.cytetro.cytetro.home.bean.TextBean
import com.cytetro.cytetro.home.bean.TextListBean
import com.cytetro.cytetro.home.contract.SearchContract
import com.cytetro.cytetro.home.presenter.SearchPresenter
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.SearchHistoryUtil
import com.cytetro.cytetro.widget.hoverdecoration.GridSpacItemDecorationNoOutTopBottom
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.luck.picture.lib.utils.DensityUtil
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity :
    BaseActivity(),
    SearchContract.View {
    companion object {
        /**
         * Intent extra key whose value becomes the input hint and the fallback search word.
         */
        const val STRING_SEARCH = "string_search"
        /**
         * Collapsed history shows at most this many tag rows until the user expands it.
         */
        const val MAX_LINE = 3
    }

    var search_hint = ""

    lateinit var mHistoryAdapter: TagAdapter<String>
    // Set once the user taps the "more" view, so later resumes keep the history expanded instead
    // of collapsing it again.
    private var isClickAllHistory = false
    private val mPresenter: SearchPresenter by lazy {
        SearchPresenter()
    }
    // Assigned in showAskDeleteHistory before either dialog button can fire; both button listeners
    // dismiss it.
    lateinit var d: CustomDialog

    override fun layoutId(): Int = R.layout.activity_search

    override fun initData() {
        // Kept for two uses: initView shows it as the hint, and intentSearchResult searches for it
        // when the input is blank.
        search_hint = "${intent.getStringExtra(STRING_SEARCH)}"
        mPresenter.attachView(this)
    }

    override fun initView() {
        val ss = SpannableString(search_hint)
        edt_content.hint = SpannableString(ss)
        // Results come back through getSearchRecommendListSuccess, which builds the recommendation
        // grid.
        mPresenter.getSearchRecommendList()
        img_back.setOnClickListener {
            finish()
        }
        tv_search_text.setOnClickListener {
            intentSearchResult(edt_content.text.toString())
        }
        img_delete_history.setOnClickListener {
            val messageDialog = MessageDialog(
                "删除搜索历史",
                "确认删除全部搜索历史吗？",
                "删除",
                "取消"
            ).setButtonOrientation(1)
            messageDialog.show()
        }
        setEditText()
        setSearchHistory()
        edt_content.isFocusable = true
        edt_content.isFocusableInTouchMode = true
        edt_content.requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the focus request until the view is laid out after the resume.
        edt_content.post {
            edt_content.requestFocus()
        }
        openKeyBord(edt_content, this)
        // History is read again on each resume, so words saved by a search that was just made show
        // up when the user returns.
        if (SearchHistoryUtil.getSearchHistory().isNotEmpty()) {
            hideOrShowHistory(View.VISIBLE)
            mHistoryAdapter.reloadData(SearchHistoryUtil.getSearchHistory())
            // realLineCount is only known after layout, so the check runs in a posted block.
            taglayout_search_history.post {
                if (taglayout_search_history.realLineCount > MAX_LINE &&
                    !isClickAllHistory
                ) {
                    taglayout_search_history.maxLine = MAX_LINE
                    taglayout_search_history.addMoreView {
                        isClickAllHistory = true
                        // Reloading with the flag set redraws the tags without the row limit.
                        mHistoryAdapter.reloadData(SearchHistoryUtil.getSearchHistory())
                    }
                }
            }
        } else {
            hideOrShowHistory(View.GONE)
        }
    }

    private fun setEditText() {
        edt_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
                actionId == EditorInfo.IME_ACTION_SEARCH
            ) {
                // Keyboard actions arrive without a key event; a hardware enter key starts a search
                // on key down only. Returning false leaves the default IME handling in place.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    val string = v.text.toString()
                    intentSearchResult(string)
                }
            }
            false
        }
    }

    override fun start() {
    }

    private fun setSearchHistory() {
        val searchWord = SearchHistoryUtil.getSearchHistory()
        mHistoryAdapter =
            object : TagAdapter<String>(searchWord) {
                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    t: String?
                ): View {
                    val view =
                        LayoutInflater.from(this@SearchActivity)
                            .inflate(R.layout.item_search_history, parent, false)
                    val searchTextView = view.findViewById<TextView>(R.id.tv_search_text)
                    searchTextView.text =
                        if (t?.length ?: 0 > 10) {
                            val subSearchHis = t?.substring(0, 10)
                            val text = StringBuilder()
                                .append(subSearchHis)
                                .append("...")
                                .toString()

                            text
                        } else {
                            t
                        }
                    return view
                }
            }
        taglayout_search_history.setOnTagClickListener { view, position, parent ->
            val string = SearchHistoryUtil.getSearchHistory()[position]
            intentSearchResult(string)
            true
        }
        taglayout_search_history?.adapter = mHistoryAdapter
        // 删除搜索历史
        img_delete_history.setOnClickListener {
            showAskDeleteHistory()
        }
    }

    /**
     * 确认框
     */
    private fun showAskDeleteHistory() {
        val dialogBV =
            MessageDialogBindView("删除搜索历史", "确认删除全部搜索历史吗")
        dialogBV.setCancelListener {
            d.dismiss()
        }
        // Clearing the stored history, emptying the adapter and hiding the section together keeps
        // the screen in step with the stored state.
        dialogBV.setConfirmListener {
            d.dismiss()
            SearchHistoryUtil.clearSearchHistory()
            mHistoryAdapter.removeAllItem()
            hideOrShowHistory(View.GONE)
        }
        d =
            CustomDialog.show(dialogBV).setMaskColor(resources.getColor(R.color.black30))
        d.show()
    }

    override fun getSearchRecommendListSuccess(textListBean: TextListBean) {
        // Two columns, with 8dp of spacing converted to pixels for the current screen density.
        recycler_search_discovery.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        recycler_search_discovery.isNestedScrollingEnabled = false
        recycler_search_discovery.addItemDecoration(
            GridSpacItemDecorationNoOutTopBottom(
                2,
                DensityUtil.dip2px(this, 8F),
                false
            )
        )

        val searchTextAdapter =
            SearchTextListAdapter(
                this,
                textListBean.list as ArrayList<TextBean>
            )
        recycler_search_discovery.adapter = searchTextAdapter
        searchTextAdapter.setOnItemClickListener(
            object : OnItemClickListener {
                override fun onItemClick(obj: Any?, position: Int) {
                    // Items in this adapter are TextBean entries from textListBean.list, so the
                    // cast matches what the adapter was given.
                    val searchText = obj as TextBean
                    intentSearchResult(searchText.text)
                }
            }
        )
    }

    private fun intentSearchResult(string: String) {
        // Input that is blank or only spaces, such as "  ", falls back to search_hint. The word is
        // saved before the results screen opens, so the history already holds it when this screen
        // resumes.
        val searchWord = string.ifBlank { search_hint }
        SearchHistoryUtil.saveSearchWord(searchWord)
        IntentUtils.intentSearchResult(this, searchWord)
    }

    // The history title, the delete icon and the tag layout are always shown or hidden as one
    // group.
    private fun hideOrShowHistory(visible: Int) {
        tv_search_history.visibility = visible
        img_delete_history.visibility = visible
        taglayout_search_history.visibility = visible
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
