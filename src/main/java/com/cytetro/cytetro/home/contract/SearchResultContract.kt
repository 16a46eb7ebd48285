/*
 * Declares the MVP contract for paged lists of works, users, follows, fans, own dynamics and
 * dynamic posts. For each list, the Presenter has a first-page request and a load-more request.
 * The View has a success callback for each of these, and each callback takes the bean for that
 * kind of data. Callers page by passing page_index and page_size, and filter by either search_text
 * or target_id.
 */
package com.cytetro.cytetro.home.contract

import com.cytetro.cytetro.home.bean.DynamicListBean
import com.cytetro.cytetro.home.bean.SearchResultBean
import com.cytetro.cytetro.home.bean.SearchUserListBean
import com.cytetro.cytetro.library.mvp.IBaseView
import com.cytetro.cytetro.library.mvp.IPresenter

class SearchResultContract {
    /**
     * Every callback here has an empty default body. A screen can therefore override only the
     * callbacks for the lists it shows, and any callback it leaves alone discards its result
     * without effect.
     */
    interface View : IBaseView {

        fun getSearchWorkListSuccess(searchResultBean: SearchResultBean) {
        }

        fun loadMoreSearchWorkListSuccess(searchResultBean: SearchResultBean) {
        }

        fun getSearchUserListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun loadMoreSearchUserListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun getMyFollowListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun loadMoreMyFollowListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun getMyFanListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun loadMoreMyFanListSuccess(searchUserListBean: SearchUserListBean) {
        }

        fun getMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        }

        fun loadMoreMyDynamicListSuccess(dynamicListBean: DynamicListBean) {
        }

        fun getSearchDynamicPostListSuccess(dynamicListBean: DynamicListBean) {
        }

        fun loadMoreSearchDynamicPostListSuccess(dynamicListBean: DynamicListBean) {
        }

    }

    /**
     * Unlike the View callbacks, none of these twelve methods has a default body, so every
     * presenter implementation must define all of them.
     */
    interface Presenter : IPresenter<View> {

        fun getSearchWorkList(search_text: String, page_index: Int, page_size: Int)
        fun loadMoreSearchWorkList(search_text: String, page_index: Int, page_size: Int)
        fun getSearchUserList(search_text: String, page_index: Int, page_size: Int)
        fun loadMoreSearchUserList(search_text: String, page_index: Int, page_size: Int)
        /**
         * The follow, fan and own-dynamic requests take target_id instead of search_text, which
         * selects whose list is loaded rather than matching a query.
         */
        fun getFollowList(target_id: String, page_index: Int, page_size: Int)
        fun loadMoreFollowList(target_id: String, page_index: Int, page_size: Int)
        fun getFanList(target_id: String, page_index: Int, page_size: Int)
        fun loadMoreFanList(target_id: String, page_index: Int, page_size: Int)
        fun getMyDynamicList(target_id: String, page_index: Int, page_size: Int)
        fun loadMoreMyDynamicList(target_id: String, page_index: Int, page_size: Int)
        fun getSearchDynamicPostList(search_text: String, page_index: Int, page_size: Int)
        fun loadMoreSearchDynamicPostList(search_text: String, page_index: Int, page_size: Int)
    }

}
