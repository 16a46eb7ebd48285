/*
 * Every check treats null as invalid, and the formatters return "" for null. The regexes are
 * compiled once, as fields.
 */
package com.cytetro.cytetro.util

import android.net.Uri
import com.cytetro.cytetro.publish.bean.RightBean

/**
 * 文本校验：手机号、密码、身份证号
 */
object TextUtil {

    private val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")

    // 18 位身份证：6 位地区码、出生年月日、3 位顺序码、校验位(数字或 X)
    private val ID_REGEX = Regex("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$")

    /**
     * 11 位大陆手机号，1 开头，第二位 3-9
     */
    fun isPhoneNumber(s: String?): Boolean = s != null && PHONE_REGEX.matches(s)

    /**
     * 登录按钮可用的条件：密码长度 8-20 位
     */
    fun isPassword(s: String?): Boolean = s != null && s.length in 8..20

    /**
     * 密码规则(string_password_rules)：8-20 位，且同时包含字母和数字
     */
    fun ischeckPwd(s: String?): Boolean =
        isPassword(s) && s!!.any { it in 'a'..'z' || it in 'A'..'Z' } && s.any { it in '0'..'9' }

    fun isIDNumber(id: String?): Boolean = id != null && ID_REGEX.matches(id)

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    fun addPhoneSecret(phone: String?): String {
        // Strings shorter than 11 characters come back unchanged. Longer ones keep the first 3
        // characters and everything from index 7.
        if (phone == null || phone.length < 11) return phone ?: ""
        return phone.substring(0, 3) + "****" + phone.substring(7)
    }

    @JvmStatic
    fun isNullOrBlank(cs: CharSequence?): Boolean = cs.isNullOrBlank()

    /**
     * 已上传图片的地址转回对象路径(去掉域名与参数)，作为 pic_url 提交
     */
    fun getImgUriString(path: String?): String {
        if (path == null) return ""
        if (!path.startsWith("http")) return path
        // Host and query are dropped, and the leading slash is removed, so a path of /img/a.jpg
        // becomes img/a.jpg.
        return Uri.parse(path).path?.removePrefix("/") ?: ""
    }

    /**
     * 权益名称用 " | " 连接，末尾加 "等N项权益"，与 getRightsTextView 一致
     */
    fun getRightString(rights: List<RightBean>?): String {
        if (rights.isNullOrEmpty()) return ""
        // Example: rights named A and B give "A | B等2项权益". A null name adds an empty segment.
        return rights.joinToString(" | ") { it.right_name ?: "" } + "等" + rights.size + "项权益"
    }
}
