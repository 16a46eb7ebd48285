/*
 * Declares an interface pair for publishing works: a Presenter bound to this View through
 * IPresenter<View>, and a View whose callbacks each take one result bean. The Presenter methods
 * take search words, paging values, type, date or id strings, file lists and request entities, and
 * none of them returns a value. Any result therefore has to reach the screen through a View
 * callback. The contract itself holds no state and requires no call order.
 */
package com.cytetro.cytetro.publish.contract

import com.cytetro.cytetro.home.bean.CheckWorkBatchBean
import com.cytetro.cytetro.home.bean.PubGroupBuyConfigBean
import com.cytetro.cytetro.home.bean.StatusReasonBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter
import com.cytetro.cytetro.publish.bean.IPListBean
import com.cytetro.cytetro.publish.bean.IPTagBean
import com.cytetro.cytetro.publish.bean.IntListBean
import com.cytetro.cytetro.publish.bean.LabelTagBean
import com.cytetro.cytetro.publish.bean.LabelTagListBean
import com.cytetro.cytetro.publish.bean.PostIdBean
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.StsListBean
import com.cytetro.cytetro.publish.bean.TradeConfigListBean
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkCheckEntity
import com.cytetro.cytetro.publish.bean.WorkIdBean
import com.cytetro.cytetro.publish.bean.WorkRightAllListBean

interface PublishWorksInfoContract {

    /**
     * Every callback has an empty default body, so an implementing class overrides only the ones
     * it handles and the rest do nothing when called.
     */
    interface View : IBaseView {
        fun createIPSuccess(ipTagBean: IPTagBean) {}
        fun recommendIPList(ipListBean: IPListBean) {}
        fun searchIPList(ipListBean: IPListBean) {}
        fun createLabelSuccess(labelTagBean: LabelTagBean) {}
        fun recommendLabelList(labelTagListBean: LabelTagListBean) {}
        fun searchLabelList(labelTagListBean: LabelTagListBean) {}
        fun getRightList(workRightAllListBean: WorkRightAllListBean) {}
        /**
         * The load-more callbacks take the same bean types as the first-search callbacks but are
         * separate methods, so a view can handle a later page differently from a first result.
         */
        fun loadMoreSearchLabelListSuccess(labelTagBeans: LabelTagListBean) {}
        fun loadMoreSearchIPListSuccess(ipListBean: IPListBean) {}
        fun getTimeList(intListBean: IntListBean){}
        fun getTradeConfig(tradeConfigListBean: TradeConfigListBean){}
        fun publishWorksSuccess(workIdBean: WorkIdBean){}
        fun getStsSuccess(stsBeans: StsListBean){}
        fun groupBuyShowSuccess(pubGroupBuyConfigBean: PubGroupBuyConfigBean){}
        fun groupBuyPubOrEditSuccess(workIdBean: WorkIdBean){}
        fun publishPostsSuccess(postIdBean: PostIdBean){}
        fun checkWorkSuccess(statusReasonBean: StatusReasonBean){}
        fun checkWorkBatchSuccess(checkWorkBatchBean: CheckWorkBatchBean){}
    }

    /**
     * Extending IPresenter<View> ties each presenter to this contract's View type rather than to a
     * generic IBaseView.
     */
    interface Presenter : IPresenter<View> {
        fun createIP(ip_name: String)
        fun recommendIPList(search: String)
        fun searchIPList(words: String, page_index: Int, page_size: Int)

        fun createLabel(label: String)
        fun recommendLabelList()
        fun searchLabelList(words: String, page_index: Int, page_size: Int)

        /**
         * These take the same words, page index and page size as the search methods above; which
         * View callback gets each page depends on the implementation.
         */
        fun loadMoreSearchLabelList(words: String, page_index: Int, page_size: Int)
        fun loadMoreSearchIPList(words: String, page_index: Int, page_size: Int)

        fun getRightList(work_type: String)

        fun getTimeList(date: String)

        fun getTradeConfig()

        fun publishWorks(worksIntroduce1Entity: PublishWorksResultEntity)

        /**
         * The whole file list goes in as one call, and the View's matching callback takes a single
         * StsListBean rather than one bean per file.
         */
        fun getSts(files: List<PublishFileEntity>)

        fun groupBuyShow(work_id:String)

        fun groupBuyPubOrEdit(body: PublishGroupResultEntity)
        fun publishPosts(publishPostResultEntity: PublishPostResultEntity)
        fun checkWork(workCheckEntity: WorkCheckEntity)

        fun checkWorkBatch(workCheckBatchEntity: WorkCheckBatchEntity)
    }

    /**
     * Adds no members to IBaseView.
     */
    interface publish2View : IBaseView {
    }


}
