/*
 * Supplies the home screen's data: navigation entries, the recommendation feed, the comic list and
 * a token refresh. Every call is composed with ioToMain. The token refresh is the one call that
 * goes through RetrofitManager's separate token service and reads stored credentials.
 */
package com.cytetro.cytetro.home.model

import com.cytetro.cytetro.home.bean.ComicListBean
import com.cytetro.cytetro.home.bean.HomeRecommendListBean
import com.cytetro.cytetro.home.bean.NavListBean
import com.cytetro.cytetro.home.bean.RefreshTokenBean
import com.cytetro.cytetro.net.BaseResponse
import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.rx.scheduler.SchedulerUtils
import com.cytetro.cytetro.util.MMKVUtil
import io.reactivex.Observable

class HomeRecommendModel {

    fun getNavigationBarData(super_navid: String, super_name: String): Observable<BaseResponse<NavListBean>> {
        return RetrofitManager.getService()
            .getHomeNavigation(super_navid, super_name)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Paging values are sent as strings, so page 2 with pageSize 20 goes out as "2" and "20".
     */
    fun requestHomeRecommendData(page: Int, pageSize: Int): Observable<BaseResponse<HomeRecommendListBean>> {
        return RetrofitManager.getService()
            .getHomeRecommendData(page.toString(), pageSize.toString())
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The user id and refresh token are both read from MMKVUtil when called, so they must be
     * stored beforehand.
     */
    fun getRefreshToken(): Observable<BaseResponse<RefreshTokenBean>> {
        return RetrofitManager.getTokenService()
            .getUserRefreshToken1(MMKVUtil.getUserId(), MMKVUtil.getRefreshToken(), "")
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike requestHomeRecommendData, this passes the paging values as Ints.
     */
    fun getComicListData(page: Int, pageSize: Int): Observable<BaseResponse<ComicListBean>> {
        return RetrofitManager.getService()
            .getHomeIndexComic(page, pageSize)
            .compose(SchedulerUtils.ioToMain())
    }
}
