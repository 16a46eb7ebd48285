/*
 * Second step of publishing a group buy: it reuses the works publishing screen, swaps in a purple
 * style and group-buy title and price, and forwards the data to the third step. initData unpacks
 * the PublishGroupResultEntity passed in the intent and takes its selected tags, and initView then
 * draws from that entity. When publishing is confirmed, clickToPub copies the label ids and the
 * typed text into the entity and starts PublishGroupBuy3Activity with the entity and both media
 * lists.
 */
package com.cytetro.cytetro.publish.page

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.setPriceView
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.SystemKVUtil
import com.cytetro.cytetro.widget.PriceTextView
import com.cytetro.cytetro.widget.PrimaryButton

class PublishGroupBuy2Activity : PublishWorks2Activity() {

    /**
     * Holds the group-buy data for this screen; it stays a default empty entity when the intent
     * carries none.
     */
    var mPublishGroupResultEntity: PublishGroupResultEntity = PublishGroupResultEntity()
    /**
     * 数据初始化
     */
    override fun initData() {
        super.initData()
        // The extra is checked first, so the !! below cannot fail; without it, the inherited
        // tagLabelSelectedResult is left as it is.
        if (null != intent.getParcelableExtra<Parcelable>("PublishGroupResultEntity")) {
            val publishGroupResultEntity: PublishGroupResultEntity =
                intent.getParcelableExtra("PublishGroupResultEntity")!!
            mPublishGroupResultEntity = publishGroupResultEntity
            // The passed selection becomes this screen's tag list, and a copy of it goes into the
            // Post field so the entity carries it to the next step.
            tagLabelSelectedResult = mPublishGroupResultEntity.tagLabelSelectedResult
            mPublishGroupResultEntity.tagLabelSelectedResultPost =
                mPublishGroupResultEntity.tagLabelSelectedResult
        }
    }

    /**
     * View的相关初始化
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_works).text="已上传的实物拼团"
        findViewById<ImageView>(R.id.rl_group_purple_tag).visibility = View.VISIBLE

        findViewById<View>(R.id.layout_multi_img_work_tag).visibility = View.GONE
        // Only the first selected media file is used as the preview; a null or empty list leaves
        // the image unchanged.
        if (mediaSelectorFiles !=null && mediaSelectorFiles!!.size>0) {
            ImageLoadUtils.loadImage12CornersWithPath(
                this,
                mediaSelectorFiles!![0].realPath.toString(),
                findViewById<ImageView>(R.id.img_works)
            )
        }
        findViewById<PriceTextView>(R.id.tv_price).visibility = View.VISIBLE
        // The entity's price is turned into a string before it is drawn, so a default entity shows
        // its default price.
        setPriceView(this, findViewById<PriceTextView>(R.id.tv_price), mPublishGroupResultEntity.price.toString(), 12, 16)
        findViewById<TextView>(R.id.tv_works_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_works_title).text = mPublishGroupResultEntity.work_title
        findViewById<RelativeLayout>(R.id.rl_purple_bg).background =
            getDrawable(R.drawable.gradient_purple_bg)
        // This is the overridden initViewLabelOri below, so the tag row is filled from the passed
        // selection.
        initViewLabelOri()
    }

    override fun initViewLabelOri(){
        initLabelHorizontalRecyclerview(tagLabelSelectedResult)
    }

    override fun setClickBottomPublish() {
        findViewById<PrimaryButton>(R.id.tv_publish).setOnClickListener {
            // When SystemKVUtil.getFirstPubWork() returns false, showDialog1 runs; otherwise
            // needShowDialog2 decides what follows.
            if (!SystemKVUtil.getFirstPubWork()){
                showDialog1()
            }else {
                needShowDialog2()
            }
        }
    }

    override fun clickToPub() {
        // label_ids is cleared first, so running this again does not add the same ids twice.
        label_ids.clear()
        for (i in tagLabelSelectedResult) {
            label_ids.add(i.label_id)
        }
        mPublishGroupResultEntity.labels_post = label_ids
        mPublishGroupResultEntity.text =
            findViewById<EditText>(R.id.edt_content).text.toString()
        val intent = Intent(this, PublishGroupBuy3Activity::class.java)
        intent.putParcelableArrayListExtra("media", mediaSelectorFiles)
        intent.putExtra("PublishGroupResultEntity", mPublishGroupResultEntity)
        intent.putParcelableArrayListExtra("media_dynamic", mediaDynamicSelectorFiles)
        LogUtils.e("aaaaaa publishWorksResultEntity", publishWorksResultEntity.label_ids.toString())
        // The third step is started with request code 100.
        startActivityForResult(intent, 100)
    }
}
