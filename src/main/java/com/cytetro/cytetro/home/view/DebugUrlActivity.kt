/*
 * Lets the user pick or type an API base URL and store it as the custom debug URL through
 * MMKVUtil. initView fills three preset rows. Each row only copies its URL into the edit field
 * through setUrl, so nothing is saved until the save button runs change(). change() checks the
 * field text, then calls LoginUtils.logOutJumpMain, stores the text and asks the user to restart.
 */
package com.cytetro.cytetro.home.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseActivity
import com.cytetro.cytetro.util.LoginUtils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.ToastUtils

class DebugUrlActivity  : BaseActivity() {
    override fun layoutId(): Int {
       return R.layout.activity_debug_url
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).setText("切换环境")
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save).setText("完成")
        findViewById<TextView>(R.id.tv_save).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            change()
        }

        // The stored URL appears only as a hint, not as text, so the field starts empty and
        // change() rejects it until the user types a URL or taps a preset.
        findViewById<EditText>(R.id.edit_url).setHint(if (MMKVUtil.getCustomDebugUrl().isNullOrEmpty()) "请输入完整域名，也可点击下方域名" else  MMKVUtil.getCustomDebugUrl())

        findViewById<TextView>(R.id.tv_url_debug).setText("测试环境：https://test-api.example/")
        findViewById<TextView>(R.id.tv_url_debug).setOnClickListener {
            setUrl("https://test-api.example/")
        }
        findViewById<TextView>(R.id.tv_url_release).setText("线上环境：https://api.example/")
        findViewById<TextView>(R.id.tv_url_release).setOnClickListener {
            setUrl("https://api.example/")
        }
        findViewById<TextView>(R.id.tv_url_gray).setText("灰度环境：https://gray-api.example/")
        findViewById<TextView>(R.id.tv_url_gray).setOnClickListener {
            setUrl("https://gray-api.example/")
        }
    }

    private fun setUrl(url:String){
        findViewById<EditText>(R.id.edit_url).setText(url)
    }

    override fun start() {

    }

    private fun change(){
        if (findViewById<EditText>(R.id.edit_url).text.isNullOrEmpty()){
            ToastUtils.showToast(this,"输入不能为空")
            return
        }
        if ( findViewById<EditText>(R.id.edit_url).text.startsWith("https") &&  findViewById<EditText>(R.id.edit_url).text.startsWith("http")  && findViewById<EditText>(R.id.edit_url).text.endsWith("/") ){
            LoginUtils.logOutJumpMain(this)
            MMKVUtil.setCustomDebugUrl(findViewById<EditText>(R.id.edit_url).text.toString())
            ToastUtils.showToast(this,"切换成功，请重启应用")
        }else{
            ToastUtils.showToast(this,"输入正确的域名")
        }
    }
}
