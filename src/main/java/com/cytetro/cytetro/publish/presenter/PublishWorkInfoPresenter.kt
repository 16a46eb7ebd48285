/*
 * Connects the publish-works view to PublishWorksModel: each method starts one model request,
 * subscribes to it and hands the response body to a matching view callback. Ten methods forward
 * the body as is, while eight first require the response code "000000" and otherwise send the
 * server message to showError. Any error raised by the request stream goes to doOnError from
 * BasePresenter. Every method calls checkViewAttached before the request and passes the resulting
 * subscription to addSubscription. The only state held here is the lazily built model.
 */
package com.cytetro.cytetro.publish.presenter

import com.cytetro.cytetro.library.mvp.BasePresenter
import com.cytetro.cytetro.publish.bean.PublishFileEntity
import com.cytetro.cytetro.publish.bean.PublishGroupResultEntity
import com.cytetro.cytetro.publish.bean.PublishPostResultEntity
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.publish.bean.WorkCheckBatchEntity
import com.cytetro.cytetro.publish.bean.WorkCheckEntity
import com.cytetro.cytetro.publish.contract.PublishWorksInfoContract
import com.cytetro.cytetro.publish.model.PublishWorksModel

/**
 * View callbacks are reached through mRootView with safe calls, so a response that arrives after
 * the view reference is cleared is silently dropped instead of throwing.
 */
class PublishWorkInfoPresenter : BasePresenter<PublishWorksInfoContract.View>(), PublishWorksInfoContract.Presenter {

    /**
     * Built on first use and then reused for every request this presenter makes, so all calls
     * share one model instance.
     */
    private val publishModel: PublishWorksModel by lazy {
        PublishWorksModel()
    }

    /**
     * Forwards it.body without looking at the response code, so a server-side rejection still
     * reaches getTimeList on the view as an ordinary result.
     */
    override fun getTimeList(date: String) {
        // Runs before any request so the base presenter's attachment check happens before work is
        // started.
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.getTimeList(date).subscribe(
            {
                mRootView?.getTimeList(it.body)
            },
            {
                doOnError(it)
            }
        )
        // Handing the subscription to the base presenter is what lets it be tracked alongside the
        // others; skipping this leaves the request held only by the local value.
        addSubscription(add)
    }

    /**
     * Same unchecked pattern as getTimeList, keyed by the work type string.
     */
    override fun getRightList(work_type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.getRightList(work_type).subscribe(
            {
                mRootView?.getRightList(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun getTradeConfig() {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.getTradeConfig().subscribe(
            {
                mRootView?.getTradeConfig(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Page index and size go to the model unchanged; no bounds are checked here.
     */
    override fun searchIPList(words: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.searchIPList(words,page_index,page_size).subscribe(
            {
                mRootView?.searchIPList(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Issues exactly the same model request as searchIPList and differs only in sending the body
     * to loadMoreSearchIPListSuccess, so the view can tell a later page apart from a fresh search.
     */
    override fun loadMoreSearchIPList(words: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.searchIPList(words,page_index,page_size).subscribe(
            {
                mRootView?.loadMoreSearchIPListSuccess(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun searchLabelList(words: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.searchLabelList(words,page_index,page_size).subscribe(
            {
                mRootView?.searchLabelList(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Label counterpart of loadMoreSearchIPList: same request as searchLabelList, different view
     * callback.
     */
    override fun loadMoreSearchLabelList(words: String, page_index: Int, page_size: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.searchLabelList(words,page_index,page_size).subscribe(
            {
                mRootView?.loadMoreSearchLabelListSuccess(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun recommendIPList(search: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.recommendIPList(search).subscribe(
            {
                mRootView?.recommendIPList(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun recommendLabelList() {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.recommendLabelList().subscribe(
            {
                mRootView?.recommendLabelList(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * First of the eight checked methods: success needs both an emitted response and code
     * "000000".
     */
    override fun createIP(ip_name: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.createIP(ip_name).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.createIPSuccess(it.body)
                } else {
                    // Passes 980001 as the second argument, whereas every other checked method
                    // here passes 0.
                    mRootView?.showError(it.msg,980001)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun createLabel(label: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.createLabel(label).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.createLabelSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Unlike the lookup methods, this one does not call showLoading before sending the request.
     */
    override fun publishPosts(publishPostResultEntity: PublishPostResultEntity) {
        checkViewAttached()
        val add = publishModel.publishPosts(publishPostResultEntity).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.publishPostsSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)

    }

    /**
     * Also skips showLoading and uses the checked-code pattern, with checkWorkSuccess receiving
     * the body only on "000000".
     */
    override fun checkWork(workCheckEntity: WorkCheckEntity) {
        checkViewAttached()
        val add = publishModel.checkWork(workCheckEntity).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.checkWorkSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    override fun checkWorkBatch(workCheckBatchEntity: WorkCheckBatchEntity) {
        checkViewAttached()
        val add = publishModel.checkWorkBatch(workCheckBatchEntity).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.checkWorkBatchSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * The only method that rewrites its input before calling the model.
     */
    override fun groupBuyShow(work_id: String) {
        checkViewAttached()
        // Treats the literal text "null" the same as an empty id, so groupBuyShow("null") and
        // groupBuyShow("") both send "" to the model.
        val work_id2 = if (work_id == "null" || work_id.isEmpty()) {
            ""
        } else {
            work_id
        }
        val add = publishModel.groupBuyShow(work_id2).subscribe(
            {
                // Not checked against "000000", so any emitted response body is passed to
                // groupBuyShowSuccess.
                mRootView?.groupBuyShowSuccess(it.body)
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Sends the whole file list in one request; getStsSuccess receives the body only when the code
     * is "000000".
     */
    override fun getSts(files: List<PublishFileEntity>) {
        checkViewAttached()
        mRootView?.showLoading()
        val add = publishModel.getSts(files).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.getStsSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Submits the whole works entity in one request without showLoading; a non-"000000" code
     * reaches showError with 0.
     */
    override fun publishWorks(publishWorksResultEntity: PublishWorksResultEntity) {
        checkViewAttached()
        val add = publishModel.publishWorks(publishWorksResultEntity).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.publishWorksSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

    /**
     * Same checked pattern as publishWorks, used for the group-buy entity, with
     * groupBuyPubOrEditSuccess receiving the body.
     */
    override fun groupBuyPubOrEdit(body: PublishGroupResultEntity) {
        checkViewAttached()
        val add = publishModel.groupBuyPubOrEdit(body).subscribe(
            {
                if (it.code == "000000") {
                    mRootView?.groupBuyPubOrEditSuccess(it.body)
                } else {
                    mRootView?.showError(it.msg,0)
                }
            },
            {
                doOnError(it)
            }
        )
        addSubscription(add)
    }

}
