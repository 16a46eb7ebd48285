/*
 * Declares the view and presenter interfaces that a screen and its presenter implement for IP
 * details and for paged lists of articles, works, group buys, likes, purchases, wishes and created
 * works. The presenter starts requests with page index and size, and answers reach the view
 * through the matching success callback. Most lists have a get/loadMore pair that share one bean
 * type, so the view knows a first load from a further page only by which callback fires.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.GroupBuyListBean
import com.cytetro.cytetro.home.bean.IPArticleListBean
import com.cytetro.cytetro.home.bean.IPInfoBean
import com.cytetro.cytetro.home.bean.MinePurchaseBean
import com.cytetro.cytetro.home.bean.WishListBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

/**
 * Holds no state and serves only as a namespace for the two nested interfaces.
 */
class IPDetailContract {

    /**
     * Every callback has an empty default body, so an implementing view overrides only the results
     * it shows, and any other result is dropped without error.
     */
    interface View : IBaseView {
        fun getIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean)  {}
        fun loadMoreIPDetailArticleListSuccess(ipArticleListBean: IPArticleListBean)  {}
        fun getIPDetailWorksListSuccess(worksListBean: WorksListBean) {}
        fun loadMoreIPDetailWorksListSuccess(worksListBean: WorksListBean) {}
        fun getIPDetailSuccess(ipInfoBean: IPInfoBean) {}
        /**
         * Gets back the same Int that the presenter's ipFollow was called with.
         */
        fun ipFollowSuccess(followState: Int) {}
        fun getGroupBuyCreateListSuccess(body: GroupBuyListBean) {}
        fun loadMoreGroupBuyCreateListSuccess(body: GroupBuyListBean) {}
        fun getGroupBuyJoinedListSuccess(body: GroupBuyListBean) {}
        fun loadMoreGroupBuyJoinedListSuccess(body: GroupBuyListBean) {}
        fun getMineMyLikesWorksListSuccess(bean: WorksListBean) {}
        fun loadMoreMineMyLikesWorksListSuccess(bean: WorksListBean) {}
        fun getMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {}
        fun loadMoreMinePurchasedWorksListSuccess(bean: MinePurchaseBean) {}
        fun getMineWishListSuccess(bean: WishListBean) {}
        fun loadMoreMineWishListSuccess(bean: WishListBean) {}
        fun deleteWishListSuccess() {}
        fun getMineMyCreateWorksListSuccess(bean: WorksListBean) {}
        fun loadMoreMineMyCreateWorksListSuccess(bean: WorksListBean) {}
        fun setUserSaleNoticeSuccess() {}
    }

    /**
     * Only getIPDetail and the IP article and works list methods have empty defaults, and every
     * other method is abstract, so each implementation must supply all of those.
     */
    interface Presenter : IPresenter<View> {
        fun getIPDetail(ip_id: String) {}
        fun ipFollow(ipId: String, followState: Int)
        fun getIPDetailArticleList(ip_id: String, a_type: String, page_index: Int, page_size: Int) {}
        fun loadMoreIPDetailArticleList(ip_id: String, a_type: String, page_index: Int, page_size: Int) {}
        fun getIPDetailWorksList(ip_id: String, page_index: Int, page_size: Int) {}
        fun loadMoreIPDetailWorksList(ip_id: String, page_index: Int, page_size: Int) {}
        fun getGroupBuyCreateList(page_index: Int, page_size: Int, situation: String)
        fun loadMoreGroupBuyCreateList(page_index: Int, page_size: Int, situation: String)
        fun getGroupBuyJoinedList(page_index: Int, page_size: Int, situation: String)
        fun loadMoreGroupBuyJoinedList(page_index: Int, page_size: Int, situation: String)
        /**
         * The workType default is 0 here and in its loadMore partner, but 1 for the purchased,
         * wish and created lists. An override takes its defaults from this declaration and cannot
         * declare its own.
         */
        fun getMineMyLikeWorksList(target_id: String,
                                   page_index: Int,
                                   page_size: Int,
                                   situation: String = "",
                                   workType: Int = 0)
        fun loadMoreMineMyLikeWorksList(target_id: String, page_index: Int, page_size: Int, situation: String = "", workType: Int = 0)
        fun getMinePurchasedWorksList(target_id: String, page_index: Int, page_size: Int, situation: String = "", workType: Int = 1)
        fun loadMoreMinePurchasedWorksList(target_id: String, page_index: Int, page_size: Int, situation: String = "", workType: Int = 1)
        /**
         * The wish list is the only "mine" list without a target_id.
         */
        fun getMineWishList(page_index: Int, page_size: Int, situation: String = "", workType: Int = 1)
        fun loadMoreMineWishList(page_index: Int, page_size: Int, situation: String = "", workType: Int = 1)
        /**
         * Its success callback carries no payload.
         */
        fun deleteWishList(user_id: String, work_id: String)
        fun getMineMyCreateWorksList(
            target_id: String,
            page_index: Int,
            page_size: Int,
            situation: String = "",
            workType: Int = 1
        )

        fun loadMoreMineMyCreateWorksList(
            target_id: String,
            page_index: Int,
            page_size: Int,
            situation: String = "",
            workType: Int = 1
        )
        /**
         * All three arguments are strings, and success reports no data back to the view.
         */
        fun setUserSaleNotice(remind_type: String, work_id: String, lead_time: String)
    }
}
