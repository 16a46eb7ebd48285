/*
 * Runs a full-screen bottom dialog where the user searches for IP or label tags and picks them,
 * keeping the picks in the shared mtagResult list. onBind wires the views once. Each text change
 * resets paging and calls the search listener, and the host replies through initSearchTagList for
 * page 1 and loadMoreList for later pages. initRecommendList fills a flow of suggested tags. Every
 * add or remove updates mtagResult, the horizontal selected row (ipAdapter) and the checked state
 * in the suggestion flow, then passes a de-duplicated copy to the close listener; subclasses
 * supply the tag views and the add-on-select step.
 */
package com.cytetro.cytetro.dialog

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cytetro.cytetro.clickIPCombineStatus
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.CommonAdapter
import com.cytetro.cytetro.adapter.OnItemClickListener
import com.cytetro.cytetro.app.AppManager
import com.cytetro.cytetro.publish.adapter.IPSearchListAdapter
import com.cytetro.cytetro.publish.adapter.IPSelectTagAdapter
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.util.DialogUtil
import com.cytetro.cytetro.util.DisplayManagerUtil
import com.cytetro.cytetro.util.KeyboardUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.ToastUtils
import com.cytetro.cytetro.widget.refresh.AhARefreshLayout
import com.cytetro.cytetro.widget.tagLayout.FlowLayout
import com.cytetro.cytetro.widget.tagLayout.LimitTagFlowLayout
import com.cytetro.cytetro.widget.tagLayout.TagAdapter
import com.cytetro.cytetro.widget.tagLayout.TagFlowLayout
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

import java.util.ArrayList
import java.util.stream.Collectors

/**
 * Generic over the tag bean type T. mtagResult is changed in place, so whoever passed it in sees
 * every add and remove. is_sale is only forwarded to clickIPCombineStatus when an IP search result
 * is tapped.
 */
abstract class IPLabelBaseDialogBindView<T>(
        var mtagResult: MutableList<T>,
        var is_sale: Int? = 0,
) : OnBindView<FullScreenDialog>(R.layout.dialog_bottom_add_ip) {
    /**
     * The type value picks the input limit (30 or 15), the counter text, the create-button text
     * and icon, and whether the IP info row may be shown.
     */
    companion object {
        const val TYPE_IP = 1
        const val TYPE_Label = 2
    }

    lateinit var view: View
    lateinit var adapter: IPSearchListAdapter<T>
    var type = 0
    /**
     * Page index for search requests, starting at 1. Text changes and the clear button reset it to
     * 1, and each load-more pull increments it before the search listener is called.
     */
    var page_index = 1
    /**
     * Upper bound on mtagResult size, checked when a search result is tapped and when a suggestion
     * is checked. It defaults to 1 and is open so subclasses can allow more.
     */
    open var maxCount = 1
    var loadingMore = false
    /**
     * Mirrors the edit text. It is the query for load-more pages, the name passed to the
     * create-new-tag listener and the value compared against ip_name to hide the create row.
     */
    var searchText = ""
    var mSearchList = mutableListOf<T>()
    /**
     * Positions in this list match child positions in the id_flowlayout TagFlowLayout, so
     * indexOf(tag) is used as the child index to check or uncheck. It returns -1 for a selection
     * that is not among the suggestions.
     */
    var recommendList: List<T> = ArrayList()
    /**
     * Holds its own copy of the selections, made from mtagResult in onBind, so every add or remove
     * must be applied to both lists.
     */
    lateinit var ipAdapter: IPSelectTagAdapter<T>

    /**
     * Defaults to an empty lambda, so the many calls to it work even if setUpCloseListener was
     * never called.
     */
    var mUPCloseListener: ((List<T>) -> Unit) = {}
    /**
     * Unlike the close listener, this is lateinit: typing before setSearchListener is called
     * throws UninitializedPropertyAccessException. The same holds for mCreateNewTagListener and
     * the create button.
     */
    lateinit var mSearchListener: (String, Int) -> Unit
    lateinit var mCreateNewTagListener: (String) -> Unit

    override fun onBind(dialog: FullScreenDialog?, v: View?) {
        v?.let { view = it }
        // The type comes from the runtime subclass: IPDialogBindView gives TYPE_IP, and any other
        // subclass gives TYPE_Label.
        type = if (this is IPDialogBindView) {
            TYPE_IP
        } else {
            TYPE_Label
        }
        val tv_no_result = v?.findViewById<View?>(R.id.rl_recommend_tag)
        val refreshLayout = v?.findViewById<View?>(R.id.swipe_refresh_layout)
        val recyclerView = v?.findViewById<RecyclerView?>(R.id.recycler_search)
        val ip_no_result = v?.findViewById<TextView?>(R.id.ip_no_result)
        val rlNewIp = v?.findViewById<RelativeLayout?>(R.id.rl_new_ip)
        val rlViewIpInfo = v?.findViewById<RelativeLayout?>(R.id.rl_view_ip_info)
        val editClearView = v?.findViewById<View?>(R.id.edit_clear_view)
        val tv_hint_number = v?.findViewById<TextView?>(R.id.tv_hint_number)
        val edt_content = v?.findViewById<EditText?>(R.id.edtContent)
        // Entries are capped at 30 characters for IP and 15 for labels, matching the counter
        // below.
        edt_content?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(if (type == TYPE_IP) 30 else 15))
        // Focus and the keyboard are requested in a posted runnable, so they run after onBind
        // returns and the views are attached.
        edt_content?.post {
            edt_content.requestFocus()
            KeyboardUtils.open(edt_content)
        }
        val id_flowlayout_result = v?.findViewById<RecyclerView?>(R.id.id_flowlayout_result)
        // v is dereferenced with !! here, so onBind requires a non-null view.
        val linearLayoutManager = LinearLayoutManager(v!!.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        id_flowlayout_result!!.layoutManager = linearLayoutManager
        // Both branches copy the same selections; only the item layout of the selected row differs
        // between IP and label.
        ipAdapter = if (type == TYPE_IP) {
            IPSelectTagAdapter<T>(v.context, ArrayList(mtagResult as ArrayList<T>), R.layout.btn_ip_flow_selected)
        } else {
            IPSelectTagAdapter<T>(v.context, ArrayList(mtagResult as ArrayList<T>), R.layout.btn_label_item_flow_select)
        }
        id_flowlayout_result.adapter = ipAdapter
        // The selected row is made visible only when some tags are already chosen. It is hidden
        // again when the last one is removed.
        if (mtagResult.size > 0 ){
            id_flowlayout_result.visibility = View.VISIBLE
        }
        LogUtils.e("id_flowlayout_result", "id_flowlayout_resultHORIZONTAL")
        // Tapping a chip in the selected row removes that tag from mtagResult and from the
        // adapter's copy. It then unchecks the matching suggestion by its index in recommendList,
        // refreshes the flow, and reports the new list.
        ipAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(obj: Any?, position: Int) {
                mtagResult.remove(obj)
                ipAdapter.mData.remove(obj)
                ipAdapter.notifyDataSetChanged()
                v?.findViewById<RecyclerView?>(R.id.id_flowlayout_result)?.adapter?.notifyItemRemoved(position)
                if (obj is IPTagBean) {
                    v?.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildUnChecked((recommendList as List<IPTagBean>).indexOf(obj))
                } else {
                    v?.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildUnChecked((recommendList as List<LabelTagBean>).indexOf(obj))
                }
                v?.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()
                if (mtagResult.isEmpty()) {
                    v?.findViewById<RecyclerView?>(R.id.id_flowlayout_result)?.visibility = View.GONE
                }
                // distinct() keeps the first of any equal elements, so a list [a, a, b] is
                // reported as [a, b].
                mUPCloseListener(mtagResult.stream().distinct().collect(Collectors.toList()))
            }
        })
        // The collapse arrow reports the final selection, hides the keyboard and then dismisses
        // the dialog.
        v.findViewById<View?>(R.id.img_down)?.setOnClickListener {
            mUPCloseListener(mtagResult.stream().distinct().collect(Collectors.toList()))
            closeSoftInput()
            dialog?.dismiss()
        }
        // Setting empty text also fires onTextChanged with an empty sequence, which restores the
        // idle layout. The paging reset here repeats what that callback does.
        editClearView?.setOnClickListener {
            v?.findViewById<TextView?>(R.id.edtContent)?.text = ""
            page_index = 1
            mSearchList.clear()
        }
        v.findViewById<RelativeLayout?>(R.id.rl_view_ip_info)?.setOnClickListener {
            // 点击查看IP说明
            DialogUtil.showIPTextDialog("IP说明")
        }
        v.findViewById<EditText?>(R.id.edtContent)?.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Each edit starts over: the page goes back to 1 and earlier results are dropped
                // before a new search is made.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.apply {
                        page_index = 1
                        mSearchList.clear()
                        if (this.isNotEmpty()) {
                            tv_no_result?.setVisibility(View.GONE)
                            refreshLayout?.setVisibility(View.VISIBLE)
                            recyclerView?.setVisibility(View.VISIBLE)
                            // Requests page 1 of results for the new text; the host is expected to
                            // answer with initSearchTagList.
                            mSearchListener(s.toString(), page_index)
                            // The load-more listener is registered again on every non-empty
                            // change. It reads searchText when it fires, not when it is
                            // registered.
                            setLoadMode()
                            searchText = s.toString()
                            hideIPInfo()
                            editClearView?.setVisibility(View.VISIBLE)
                            tv_hint_number?.setVisibility(View.VISIBLE)
                            if (this@IPLabelBaseDialogBindView.type == TYPE_IP) {
                                // For example, typing "abc" in the IP dialog shows "3/30".
                                tv_hint_number?.text = "${s.length}/30"
                            } else {
                                tv_hint_number?.text = "${s.length}/15"
                            }
                        } else {
                            tv_no_result?.setVisibility(View.VISIBLE)

                            showIPInfo()
                            refreshLayout?.setVisibility(View.GONE)
                            recyclerView?.setVisibility(View.GONE)
                            ip_no_result?.setVisibility(View.GONE)
                            rlNewIp?.setVisibility(View.GONE)
                            editClearView?.setVisibility(View.GONE)
                            tv_hint_number?.setVisibility(View.GONE)

                        }
                        // The no-result message is hidden on every change and comes back only if
                        // initSearchTagList gets an empty list.
                        ip_no_result?.setVisibility(View.GONE)
                    }

                }

                override fun afterTextChanged(s: Editable?) {
                    searchText = s.toString()
                }
            })
        // While the keyboard is open, both bottom rows are lifted by the keyboard height plus
        // dip2px(16F) so they stay above it. A blank query shows the IP info row; a non-blank
        // query shows the create row instead.
        KeyboardUtils.observerKeyboardChange(AppManager.getInstance().currentActivity) { keyboardBounds, isVisible ->
            if (isVisible) {
                val ipLayoutParams = rlNewIp?.layoutParams as RelativeLayout.LayoutParams
                ipLayoutParams.bottomMargin = keyboardBounds.height() + DisplayManagerUtil.dip2px(16F)
                rlNewIp?.layoutParams = ipLayoutParams
                val ipInfoLayoutParams = rlViewIpInfo?.layoutParams as RelativeLayout.LayoutParams
                ipInfoLayoutParams.bottomMargin = keyboardBounds.height() + DisplayManagerUtil.dip2px(16F)
                rlViewIpInfo?.layoutParams = ipInfoLayoutParams
                if (searchText.isBlank()){
                    showIPInfo()
                    rlNewIp?.setVisibility(View.GONE)
                }else{
                    hideIPInfo()
                    rlNewIp?.setVisibility(View.VISIBLE)
                }

            } else {
                // When the keyboard closes, both rows are hidden and focus is requested on the
                // root view.
                rlNewIp?.setVisibility(View.GONE)

                hideIPInfo()
                view.requestFocus()
            }

        }
    }

    /**
     * Stores the suggestions and binds them to the flow layout; view must already be set by
     * onBind. Afterward, every selected tag that also appears in the list is checked.
     */
    fun initRecommendList(recommendList: List<T>) {
        this.recommendList = recommendList
        view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.adapter = object : TagAdapter<T>(recommendList) {
            override fun getView(parent: FlowLayout, position: Int, t: T): View {
                LogUtils.e("TagLayout", "onSelected2")
                // Every time a tag view is built, all current selections are checked again, so the
                // checked state follows mtagResult.
                for (i in mtagResult) {
                    view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildChecked(recommendList.indexOf(i))
                }
                return getRecommendTagLayoutView(view, parent, position, t, mtagResult)
            }

            // With maxCount 1, picking a suggestion while mtagResult is empty goes to the
            // subclass. With one tag already chosen, a toast appears and the check is undone. The
            // undo is posted so it runs after this callback returns.
            override fun onSelected(position: Int, view: View?) {
                super.onSelected(position, view)
                // Above the limit, the check is undone without a toast.
                if (mtagResult.size > maxCount) {
                    LogUtils.e("TagLayout", "onSelected toast 弹$position")
                    this@IPLabelBaseDialogBindView.view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.let { fl -> fl.post { fl.setChildUnChecked(position) } }
                } else if (mtagResult.size == maxCount) {
                    ToastUtils.showToast(view?.context, view?.context?.getString(R.string.string_most_label))
                    LogUtils.e("TagLayout", "onSelected toast 弹$position")
                    this@IPLabelBaseDialogBindView.view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.let { fl -> fl.post { fl.setChildUnChecked(position) } }
                } else {
                    LogUtils.e("TagLayout", "onSelected")
                    // Adding the tag is left to the subclass, which receives the selected child
                    // view and its position.
                    getLabelOnSelectedView(this@IPLabelBaseDialogBindView.view, view!!, position, mtagResult)
                }

            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                LogUtils.e("TagLayout", "unSelected")
                // Unchecking is also delegated. The default implementation below removes the
                // suggestion at this position.
                getLabelUnSelectedView(this@IPLabelBaseDialogBindView.view, view!!, position, mtagResult)
            }

        }
        // Checks all current selections once the adapter is assigned.
        for (i in mtagResult) {
            view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildChecked(recommendList.indexOf(i))
        }
    }

    /**
     * Sets the create button's text (and the icon for labels), and overwrites this.type with the
     * given value. Tapping the whole rl_new_ip row forwards to the button's click.
     */
    fun initCreateNewTag(s: List<T>, type: Int) {
        this.type = type
        when (type) {
            TYPE_IP -> {
                val btnCreateNewIp = view.findViewById<TextView?>(R.id.btn_create_new_ip)
                btnCreateNewIp?.text = view.context.getString(R.string.string_create_new_ip)
                view.findViewById<RelativeLayout?>(R.id.rl_view_ip_info)?.setOnClickListener {
                    // 点击查看IP说明
                    DialogUtil.showIPTextDialog("IP说明")
                }
            }
            TYPE_Label -> {
                val btnCreateNewIp = view.findViewById<TextView>(R.id.btn_create_new_ip)
                btnCreateNewIp?.text = view.context.getString(R.string.string_create_new_label)
                val imgNewIp = view.findViewById<ImageView?>(R.id.img_new_ip)
                imgNewIp?.setImageResource(R.drawable.icon_label_search_result)
            }
        }
        view.findViewById<TextView?>(R.id.btn_create_new_ip)?.setOnClickListener {
            // Passes the current query text to the host as the name of the new tag.
            mCreateNewTagListener(searchText)
            if (type == TYPE_IP) {
                hideIPInfo()
            }
        }
        view.findViewById<RelativeLayout?>(R.id.rl_new_ip)?.setOnClickListener {
            view.findViewById<TextView?>(R.id.btn_create_new_ip)?.performClick()
        }
    }

    /**
     * Hides the soft keyboard using the window token of the search field.
     */
    fun closeSoftInput() {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.findViewById<EditText?>(R.id.edtContent)?.windowToken, 0)
    }

    /**
     * Handles the first page of results for the current query. The create row shows the query text
     * and stays visible unless an IP result matches the query exactly.
     */
    open fun initSearchTagList(s: List<T>, type: Int) {
        // With no results, the no-result message and the create row are shown and the result list
        // is hidden.
        if (s.isEmpty()) {
            view.findViewById<TextView?>(R.id.ip_no_result)?.setVisibility(View.VISIBLE)
            view.findViewById<RelativeLayout?>(R.id.rl_new_ip)?.setVisibility(View.VISIBLE)


            hideIPInfo()
            view.findViewById<RecyclerView?>(R.id.recycler_search)?.setVisibility(View.GONE)

            view.findViewById<TextView?>(R.id.tv_new_ip)?.text = searchText
            initCreateNewTag(s, type)
        } else {

            view.findViewById<RelativeLayout?>(R.id.rl_new_ip)?.setVisibility(View.VISIBLE)

            view.findViewById<TextView?>(R.id.tv_new_ip)?.text = searchText
            initCreateNewTag(s, type)
            hideIPInfo()
            // Kept so later pages and the exact-match check work on everything received for this
            // query.
            mSearchList.addAll(s)
            view.findViewById<TextView?>(R.id.ip_no_result)?.setVisibility(View.GONE)
            // Only IPTagBean results are compared: a search for "abc" that returns an IP named
            // "abc" hides the create row, while label results never hide it.
            for (t in mSearchList){
                if (t is IPTagBean && t.ip_name == searchText){
                    view.findViewById<RelativeLayout?>(R.id.rl_new_ip)?.setVisibility(View.GONE)
                }
            }
            view.findViewById<RecyclerView?>(R.id.recycler_search)?.setVisibility(View.VISIBLE)
            val linearLayoutManager = LinearLayoutManager(view.context)
            view.findViewById<RecyclerView?>(R.id.recycler_search)?.layoutManager = linearLayoutManager
            // A new adapter is built from a copy of this page for every first page, and
            // resetNoMoreData lets load-more run again; loadMoreList then appends to this adapter.
            adapter = IPSearchListAdapter(view.context, s.toMutableList() as ArrayList<T>)
            view.findViewById<AhARefreshLayout?>(R.id.swipe_refresh_layout)?.resetNoMoreData()
            view.findViewById<RecyclerView?>(R.id.recycler_search)?.adapter = adapter
            (view.findViewById<RecyclerView?>(R.id.recycler_search)?.adapter as CommonAdapter<T>).setOnItemClickListener(object : OnItemClickListener{
                override fun onItemClick(obj: Any?, position: Int) {
                    // Tapping a result that is not yet chosen adds it while under maxCount. IP
                    // results must first pass clickIPCombineStatus, which receives the current IP
                    // selections and is_sale. At the limit the flow layout's setChildLimitChecked
                    // is called instead. Tapping one already chosen shows a toast whose text
                    // depends on whether the first selection is an IPTagBean.
                    if (!mtagResult.contains(obj)) {
                        if (maxCount > mtagResult.size) {
                            if (obj is IPTagBean) {
                                if (clickIPCombineStatus(view.context, mtagResult as MutableList<IPTagBean>, obj, is_sale)) {
                                    LogUtils.e("aaaaaonItemClick", "mtagResult.size${mtagResult.size}")
                                    addResult(obj as T)
                                    mUPCloseListener(mtagResult.stream().distinct().collect(Collectors.toList()))
                                }
                            } else {
                                LogUtils.e("aaaaaonItemClick", "mtagResult.size${mtagResult.size}")
                                addResult(obj as T)
                                mUPCloseListener(mtagResult.stream().distinct().collect(Collectors.toList()))

                            }
                        }else{
                            view.findViewById<LimitTagFlowLayout?>(R.id.id_flowlayout)?.setChildLimitChecked()
                        }
                    }else if (mtagResult.size > 0 && mtagResult[0] is IPTagBean){
                            ToastUtils.showToast(view.context ,"该IP已选择")
                    }else{
                        ToastUtils.showToast(view.context ,"该标签已选择")
                    }

                }



            })
        }
        // If the query is blank when results arrive, the layout returns to its idle state and the
        // IP info row is shown.
        if (searchText.isBlank()){
            view.findViewById<RelativeLayout?>(R.id.rl_new_ip)?.setVisibility(View.GONE)
            view.findViewById<TextView?>(R.id.ip_no_result)?.setVisibility(View.GONE)
            showIPInfo()
        }


    }

    /**
     * Appends a later page to the current adapter. A null or empty page ends the load-more spinner
     * in the no-more-data state.
     */
    fun loadMoreList(s: List<T>?) {
        view.findViewById<AhARefreshLayout?>(R.id.swipe_refresh_layout)?.finishLoadMore()
        if (!s.isNullOrEmpty()) {
            adapter.addItemData(s as ArrayList<T>)
        } else {
            view.findViewById<AhARefreshLayout?>(R.id.swipe_refresh_layout)?.finishLoadMoreWithNoMoreData()
        }
    }

    private fun setLoadMode() {
        view.findViewById<AhARefreshLayout?>(R.id.swipe_refresh_layout)?.setOnLoadMoreListener{
            LogUtils.e("aaaaaapage_index", "${page_index}")
            // The page is incremented before the request, so after page 1 the first pull asks for
            // page 2 with the same query.
            page_index++
            mSearchListener(searchText, page_index)
        }
    }

    fun setSearchListener(listener: (String, Int) -> Unit) {
        mSearchListener = listener
    }

    fun setCreateNewTagListener(listener: (String) -> Unit) {
        mCreateNewTagListener = listener
    }

    fun setUpCloseListener(listener: (List<T>) -> Unit) {
        mUPCloseListener = listener
    }

    /**
     * Adds a tag to mtagResult, shows the selected row, checks every suggestion with the same id,
     * and adds the tag to the row's adapter. Subclasses can override this.
     */
    open fun addResult(t: T) {
        mtagResult.add(t)
        view.findViewById<RecyclerView?>(R.id.id_flowlayout_result)?.visibility = View.VISIBLE
        for (x in recommendList) {
            // Suggestions are matched by ip_id or label_id rather than by object equality, so a
            // search result can check the equivalent suggestion.
            if (x is IPTagBean && (x as IPTagBean).ip_id == (t as IPTagBean).ip_id) {
                view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildChecked(recommendList.indexOf(x))
                view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()
            }
            if (t is LabelTagBean && (x as LabelTagBean).label_id == (t as LabelTagBean).label_id) {
                view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.setChildChecked(recommendList.indexOf(x))
                view.findViewById<TagFlowLayout?>(R.id.id_flowlayout)?.adapter?.notifyDataChanged()

            }
        }
        ipAdapter.mData.add(t)
        ipAdapter.notifyDataSetChanged()
    }

    /**
     * Only the IP subclass has the info row toggled; for labels, this method and hideIPInfo do
     * nothing.
     */
    private fun showIPInfo() {
        if (this is IPDialogBindView) {
            view.findViewById<RelativeLayout?>(R.id.rl_view_ip_info)?.setVisibility(View.VISIBLE)
        }
    }

    private fun hideIPInfo() {
        if (this is IPDialogBindView) {
            view.findViewById<RelativeLayout?>(R.id.rl_view_ip_info)?.setVisibility(View.GONE)
        }
    }
    /**
     * Subclasses build the view for one suggestion; it is called from the flow adapter's getView
     * with the current selections.
     */
    abstract fun getRecommendTagLayoutView(v: View, parent: FlowLayout, position: Int, t: T?, tagResult: MutableList<T>): View

    abstract fun getSelectedTagLayoutView(v: View, parent: FlowLayout, position: Int, t: T?, tagResult: MutableList<T>): View

    /**
     * Called when a suggestion is checked while under maxCount; the subclass adds the tag to
     * tagResult.
     */
    abstract fun getLabelOnSelectedView(v: View, view: View, position: Int, tagResult: MutableList<T>)

    /**
     * Default unselect handling: removes the suggestion at the given position from tagResult and
     * from the selected row, then reports the list. The position must be a valid index into
     * recommendList.
     */
    open fun getLabelUnSelectedView(v: View, view: View, position: Int, tagResult: MutableList<T>) {
        tagResult.remove(recommendList[position])
        ipAdapter.mData.remove(recommendList[position])
        ipAdapter.notifyDataSetChanged()
        mUPCloseListener(tagResult.stream().distinct().collect(Collectors.toList()))
    }

}
