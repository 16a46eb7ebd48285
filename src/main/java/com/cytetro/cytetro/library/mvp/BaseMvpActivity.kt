/*
 * Base activity that inflates the subclass's layout in onCreate and forwards each lifecycle
 * callback to every registered presenter after the framework's own callback has run. Presenters
 * sit in a hash set, so a presenter added twice still gets one call per callback, and they are
 * called in hash order, not the order they were added.
 */
package com.cytetro.cytetro.library.mvp

import android.os.Bundle
import com.cytetro.cytetro.library.base.BaseActivity
import java.util.HashSet

abstract class BaseMvpActivity : BaseActivity(), IBaseView {
    abstract fun getLayoutId(): Int

    /**
     * The set is never cleared, so presenters stay registered for the activity's whole lifetime,
     * even after onDestroy.
     */
    private val mAllPresenters = HashSet<BasePresenter<*>>()

    /**
     * Registers a presenter for lifecycle callbacks; call before super.onCreate to receive onCreate.
     */
    protected fun addToPresenters(presenter: BasePresenter<*>) {
        mAllPresenters.add(presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before presenters get onCreate, so a presenter's onCreate can reach
        // the activity's views.
        setContentView(getLayoutId())
        for (presenter in mAllPresenters) {
            presenter.onCreate(intent)
        }
    }


    override fun onStart() {
        super.onStart()
        for (presenter in mAllPresenters) {
            presenter.onStart()
        }
    }
    override fun onResume() {
        super.onResume()
        for (presenter in mAllPresenters) {
            presenter.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        for (presenter in mAllPresenters) {
            presenter.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        for (presenter in mAllPresenters) {
            presenter.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (presenter in mAllPresenters) {
            presenter.onDestroy()
        }
    }
}
