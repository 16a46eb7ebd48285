/*
 * Shows one switch for personalized content recommendations, with its starting state read from the
 * MMKV key "is_personal_recommend". Toggling the switch sends 1 (on) or 2 (off) through
 * MinePresenter. On success, the on_off value from the reply is stored back under the same key, so
 * the next opening of the screen reflects it. The presenter is attached in initView and detached
 * in onDestroy.
 */
package com.cytetro.cytetro.home.view

import com.cytetro.cytetro.R
import com.cytetro.cytetro.home.contract.MineContract
import com.cytetro.cytetro.home.presenter.MinePresenter
import com.cytetro.cytetro.library.base.BaseTitleWithoutStatusActivity
import com.cytetro.cytetro.publish.bean.SetPushBean
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils
import com.suke.widget.SwitchButton

class PersonalRecommendActivity : BaseTitleWithoutStatusActivity() ,
    MineContract.View{

    /**
     * Created on first access in initView, just before attachView, so it is attached before any
     * toggle can use it.
     */
    val mPresenter by lazy {
        MinePresenter()
    }

    override fun layoutId(): Int = R.layout.activity_personal_recommend

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)
        // A stored 2, the value sent when switching off, leaves the switch unchecked.
        val choose = MMKVUtil.decodeInt("is_personal_recommend")
        // 0 (unset) and 1 both count as enabled
        findViewById<SwitchButton>(R.id.switch_button_1).isChecked = choose == 0 || choose == 1
        // Registered after the initial isChecked assignment, so that assignment does not reach the
        // presenter.
        findViewById<SwitchButton>(R.id.switch_button_1).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                mPresenter.getPersonalRecommendSet(1)
            }else{
                mPresenter.getPersonalRecommendSet(2)
            }

        }
    }

    override fun getTitleText(): String  = "个性化内容推荐"

    override fun start() {

    }

    override fun getPersonalRecommendSetSuccess(setPushBean: SetPushBean) {
        super.getPersonalRecommendSetSuccess(setPushBean)
        ToastUtils.showToast(this, "修改成功");
        dismissLoading();
        // Saves the reply's on_off rather than the switch state, so the stored value follows what
        // came back.
        MMKVUtil.encode("is_personal_recommend", setPushBean.on_off);
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
