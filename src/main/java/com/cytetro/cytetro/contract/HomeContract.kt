/*
 * Declares how the home screen and its presenter talk for three feeds: recommended, on-sale works
 * and subscribed comics. Each feed has a first-load and a load-more pair: the presenter requests a
 * page and the view gets the matching callback. View callbacks and the comic-list requests have
 * empty default bodies, so implementers override only what they use.
 */
package com.cytetro.cytetro.contract

import com.cytetro.cytetro.home.bean.ComicListBean
import com.cytetro.cytetro.home.bean.HomeRecommendListBean
import com.cytetro.cytetro.home.bean.WorksListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

/**
 * 首页网络请求回调接口
 */
interface HomeContract {
    // View 层
    interface HomeView: IBaseView {
        // 推荐首页数据
        fun setHomeData(homeBean: HomeRecommendListBean) {}
        // 上拉加载更多推荐首页数据
        fun setMoreData(homeBean: HomeRecommendListBean) {}
        //onsale栏第一次请求获取数据
        fun setFirstData(onSaleListBean: WorksListBean) {}
        //onsale栏上拉加载更多数据
        fun setMoreData(onSaleListBean: WorksListBean) {}

        fun getComicListDataSuccess(comicListBean: ComicListBean){}//订阅栏第一次请求数据
        fun loadMoreComicListDataSuccess(comicListBean: ComicListBean){}//订阅栏加载更多数据
    }

    // P 层
    interface Presenter: IPresenter<HomeView> {

        fun getComicListData(page_index: Int, page_size: Int){}//获取订阅栏目数据
        fun loadMoreComicListData(page_index: Int, page_size: Int){}//获取订阅栏目更多数据

        /**
         * The recommended feed is requested by a single count, not by page index and size.
         */
        fun requestHomeData(num: Int)

        /**
         * 加载更多
         */
        fun loadMoreData(num: Int)

        //第一次请求数据
        fun requestData(
            subnav_id: String,
            order: String,
            page_index: Int,
            page_size: Int
        )

        //加载更多数据
        fun loadMoreData(subnav_id: String, order: String, page_index: Int, page_size: Int)

        fun addLike(obj_id: String, obj_type: String, user_id: String)
        fun deleteDynamicLike(obj_id: String, obj_type: String, user_id: String)
    }

}
