/*
 * Declares a view contract that extends IBaseView with one loadData call.
 */
package com.cytetro.cytetro.view

import com.cytetro.cytetro.library.mvp.IBaseView

interface IHomeView : IBaseView{

    fun loadData()

}
