/*
 * A generic RecyclerView adapter for single-layout or multi-layout lists. With a MultipleType,
 * each item's layout resource id doubles as its view type. getItemViewType returns that id, and
 * onCreateViewHolder inflates whatever id arrives as viewType. Subclasses fill rows in bindData.
 * After that, onBindViewHolder attaches the click and long-click listeners set through the
 * setters. The addItemData overloads mutate the shared list and notify the view.
 */
package com.cytetro.cytetro.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 通用适配器
 */
abstract class CommonAdapter<T> : RecyclerView.Adapter<ViewHolder> {
    var mContext: Context
    /**
     * This is the same list object the caller passed in, not a copy, so addItemData changes are
     * visible to that caller too.
     */
    @JvmField var mData: ArrayList<T>
    fun getMData() = mData
    /**
     * Set to -1 in multi-layout mode. onCreateViewHolder then overwrites it with each viewType
     * before inflating.
     */
    private var mLayoutId: Int // 为非多布局 item 准备, 多布局在 mTypeSupport 里面处理
    private var mItemClickListener: OnItemClickListener? = null
    private var mItemLongClickListener: OnItemLongClickListener? = null

    private var mOnItemChildClickListener: OnItemChildClickListener? = null

    fun getOnItemChildClickListener(): OnItemChildClickListener? {
        return mOnItemChildClickListener
    }

    protected var mInflater: LayoutInflater? = null
    private var headerView: SparseArray<View>? = null // header 控件缓存集合
    private var footerView: SparseArray<View>? = null // footer 控件缓存集合
    private var BASE_ITEM_TYPE_HEADER = 1000000 // header 类型开始位置
    private var BASE_ITEM_TYPE_FOOTER = 2000000 // foot 类型开始位置

    private var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? =
        null
    private var mTypeSupport: MultipleType<in T>? = null // 多布局支持

    constructor(context: Context, data: ArrayList<T>, layoutId: Int) {
        mContext = context
        mData = data
        mLayoutId = layoutId
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Delegates with a layout id of -1, because the real id comes from typeSupport per item.
     */
    constructor(context: Context, data: ArrayList<T>, typeSupport: MultipleType<in T>) : this(
        context,
        data,
        -1
    ) {
        mTypeSupport = typeSupport
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // If getLayoutId returned layout X for a row, viewType is X, so X is stored and inflated
        // here.
        mTypeSupport?.let { mLayoutId = viewType }
        var view: View? = null
        mInflater?.let { view = it.inflate(mLayoutId, parent, false) }
        val viewHolder: ViewHolder = ViewHolder(view!!)
        // Hands the holder a back-reference to this adapter.
        viewHolder.setAdapter(this)
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // The returned layout id becomes the view type. Without typeSupport, the default type is
        // used for all rows.
        mTypeSupport?.let { return it.getLayoutId(mData!![position], position) }
        return super.getItemViewType(position)
    }

    /**
     * 数据绑定
     *
     * @param holder  holder
     * @param data     data
     * @param position position
     */
    protected abstract fun bindData(holder: ViewHolder, data: T, position: Int)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindData(holder, mData[position], position)
            // Listeners are attached only during binding, so a listener set after rows are bound
            // takes effect once those rows are rebound.
            mItemClickListener?.let {
            holder.itemView.setOnClickListener {
                mItemClickListener!!.onItemClick(mData[position], position)
            }
        }
        mItemLongClickListener?.let {
            holder.itemView.setOnLongClickListener(View.OnLongClickListener {
                // The listener's Boolean return is passed back as whether the long press was
                // consumed.
                mItemLongClickListener!!.onItemLongClick(mData[position], position)
            })
        }


    }

    /**
     * Inflates against the given parent for layout params without attaching it. If there is no
     * inflater, it returns an empty View.
     */
    fun inflaterView(layoutId: Int, viewGroup: ViewGroup): View{
        mInflater?.let {
            return it.inflate(layoutId, viewGroup, false)
        }
        return View(viewGroup.context)

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * 设置点击事件
     *
     * @param itemClickListener listener
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        mItemClickListener = itemClickListener
    }

    /**
     * 设置长按事件
     *
     * @param itemLongClickListener listener
     */
    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener) {
        mItemLongClickListener = itemLongClickListener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener){
        mOnItemChildClickListener = listener
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(obj: Any?, position: Int): Boolean
    }

    interface OnItemChildClickListener {
        fun onItemChildClick(obj: Any?, position: Int, view: View)
    }

    /**
     * Appends to the end and redraws the whole list.
     */
    fun addItemData(itemList: List<T>){
        mData.addAll(itemList)
        notifyDataSetChanged()
    }

    /**
     * Only the inserted range is notified. Adding 2 items at index 3 fills positions 3 and 4, and
     * old rows from 3 onward shift by 2.
     */
    fun addItemData(itemList: List<T>, index: Int){
        mData.addAll(index, itemList)
        notifyItemRangeInserted(index, itemList.size)
    }

    fun addItemData(item: T){
        mData.add(item)
        notifyDataSetChanged()
    }

    /**
     * An index greater than the list size makes ArrayList.add throw IndexOutOfBoundsException.
     */
    fun addItemData(item: T, index: Int){
        mData.add(index, item)
        notifyDataSetChanged()
    }


    companion object {
        const val ITEM_TYPE_HEADER = 1
        const val ITEM_TYPE_FOOTER = 2
        const val ITEM_TYPE_CONTENT = 3
    }
}
