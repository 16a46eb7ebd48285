/*
 * Wraps MMKV key-value storage for the user profile, tokens, drafts and app settings, using named
 * key constants, typed encode/decode helpers and getters built on them. Most helpers go through
 * the nullable default instance mv and give defaults for missing keys: 0, false, an empty string
 * or an empty set. A second, multi-process instance, mmkv2, holds the agreement config, and
 * clearAll does not touch it. List helpers store each element as its own JSON string under
 * name+index, with a count under name+"size". saveMsg instead keeps a Gson JSON array under a
 * single key.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.os.Parcelable
import com.cytetro.cytetro.home.bean.ConfigAgreeBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

object MMKVUtil {

    const val user_id = "user_id"
    const val token = "token"
    const val user_bean = "user_bean"
    const val is_reg = "is_reg"
    const val is_password = "is_password"
    const val nickname = "nickname"
    const val phone_number = "phone_number"
    const val head_photo = "head_photo"
    const val intro = "intro"
    const val city = "city"
    const val messageTipsCount = "home_message_tips_count"
    const val pay_type = "pay_type"
    const val pay_work_ids = "work_ids"
    const val out_trade_no = "out_trade_no"

    const val msg_last_id = "msg_last_id"

    const val refresh_token = "refresh_token"
    const val expires_at= "expires_at"
    const val access_token= "access_token"
    const val real_type= "real_type"

    //服务配置
    const val appConfigInfoBean = "appConfigInfoBean" //全局接口拉取到的配置
    const val agree_version_no = "agree_version_no" //最新协议版本号
    const val open_agree_version_no = "open_agree_version_no"
    const val appVersionCode = "appVersionCode" //旧的老版本号
    const val configAgreeBeanKey = "configAgreeBean"
    const val is_facial_reg = "is_facial_reg"
    const val is_personal_recommend = "is_personal_recommend"
    const val age = "age"
    const val status = "status"
    const val show_group_buy_msg_tips = "show_group_buy_msg_tips"
    const val waiting_confirm_money_intro = "waiting_confirm_money_intro"
    const val customDebugUrl = "custom_debug_url"
    const val key_custom_header = "key_custom_header"
    const val key_open_doh = "key_open_doh"
    const val postEntity = "postEntity"  //发帖--草稿
    const val postEntityQuote = "postEntityQuote"  //发帖-引用--草稿
    const val postEntityLabel = "postEntityLabel"  //发帖 --草稿
    const val postEntityPic = "postEntityPic"  //发帖 --草稿

    const val isAgreeFirstProtocol = "isAgreeFirstProtocol"
    /**
     * Used by the encode/decode helpers, removeKey, clearAll and removeArray. Because every call
     * uses ?., writes are skipped when it is null.
     */
    var mv: MMKV? = MMKV.defaultMMKV()
    /**
     * JvmName renames the property's generated getter so it doesn't clash with the explicit
     * getMmkv2() below. userId, phoneNumber, configAgreeBean and authStatus use the same pattern.
     */
    @get:JvmName("mmkv2Store")
    val mmkv2 = MMKV.mmkvWithID(isAgreeFirstProtocol, MMKV.MULTI_PROCESS_MODE);

    fun getMmkv2() = mmkv2

    /**
     *
     * @param key
     * @param value 可以为以下类型:
     *  1. int
     *  2. boolean
     *  3. long
     *  4. float
     *  5. double
     *  6. String
     *  7. byte[]
     *  其他类型按toString()存储
     */
    fun encode(key: String?, value: Any) {
        // The runtime type check picks the matching typed MMKV overload. Any other object, such as
        // a data bean, is stored as its toString() text.
        if (value is String) {
            mv?.encode(key, value)
        } else if (value is Int) {
            mv?.encode(key, value)
        } else if (value is Boolean) {
            mv?.encode(key, value)
        } else if (value is Float) {
            mv?.encode(key, value)
        } else if (value is Long) {
            mv?.encode(key, value)
        } else if (value is Double) {
            mv?.encode(key, value)
        } else if (value is ByteArray) {
            mv?.encode(key, value)
        } else {
            mv?.encode(key, value.toString())
        }
    }
    /**
     * 存储 Set&lt;String&gt;
     * @param key
     * @param sets
     */
    fun encodeSet(key: String?, sets: Set<String>?) {
        mv?.encode(key, sets)
    }
    /**
     * 存储序列化对象
     * @param key
     * @param obj
     */
    fun encodeParcelable(key: String?, obj: Parcelable?) {
        mv?.encode(key, obj)
    }



    /**
     * 通过key查询对应存储的值, 如果存储成功过则返回原值否则返回0
     * @param key
     * @return
     */
    fun decodeInt(key: String?): Int? {
        // A missing key gives 0; the nullable return type comes from the mv?. call.
        return mv?.decodeInt(key, 0)
    }


    fun decodeDouble(key: String?): Double {
        return mv?.decodeDouble(key, 0.0)!!
    }
    fun decodeLong(key: String?): Long {
        return mv?.decodeLong(key, 0)!!
    }
    /**
     * 通过key查询对应存储的值, 如果存储成功过则返回原值否则返回默认的false
     * @param key
     * @return
     */
    fun decodeBoolean(key: String?): Boolean {
        // == true turns the null from a null mv into false.
        return mv?.decodeBool(key, false) == true
    }
    fun decodeBooleanTure(key: String?, defaultValue: Boolean): Boolean {
        // Unlike decodeBoolean, the caller picks the default for absent keys. If mv is null the
        // result is false whatever defaultValue is.
        return mv?.decodeBool(key, defaultValue) == true
    }
    fun decodeFloat(key: String?): Float {
        return mv?.decodeFloat(key, 0f)!!
    }
    fun decodeBytes(key: String?): ByteArray {
        return mv?.decodeBytes(key)!!
    }
    fun decodeString(key: String?): String {
        // An absent key comes back as an empty string, which isLogining and isLogin treat as
        // logged out.
        return mv?.decodeString(key, "").toString()
    }
    fun decodeStringDef(key: String?, defaultValue: String): String {
        return mv?.decodeString(key, defaultValue).toString()
    }


    fun decodeStringSet(key: String?): Set<String> {
        // An absent key gives an empty set.
        return mv?.decodeStringSet(key, setOf<String>())!!
    }
    fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>?): T? {
        return mv?.decodeParcelable(key, tClass)
    }



    fun removeKey(key: String?) {
        mv?.removeValueForKey(key)
    }

    fun clearAll() {
        mv?.clearAll()
    }




    @get:JvmName("userIdValue")
    val userId: String
        get() = decodeString(user_id)

    fun getUserId() = userId

    fun getHeadPhoto(): String = decodeString(head_photo)

    fun setHeadPhoto(headPhoto: String) {
        mv?.encode(head_photo, headPhoto)
    }

    fun getMyNickName(): String = decodeString(nickname)

    @get:JvmName("phoneNumberValue")
    val phoneNumber: String
        get() = decodeString(phone_number)

    fun getPhoneNumber() = phoneNumber

    fun getIsReg(): Boolean {
        return decodeBoolean(is_reg)
    }

    fun getIsPassWord(): Boolean {
        return decodeBoolean(is_password)
    }

    fun getMsgLastId(): String = decodeString(msg_last_id)








    /******************************解析************************************/
    private fun saveMsg(msg: String) {

        // Appends msg to a JSON string array kept under one key. It reads the array, parses it
        // with Gson, starts an empty list when nothing is parsed, adds msg and writes the JSON
        // back. For example, a stored ["a"] plus "b" becomes ["a","b"].
        val kv: MMKV = MMKV.defaultMMKV()
        var dataArr: ArrayList<String?>?
        val content = kv.decodeString("WiFiContent")//获取存储数据的相应key值
        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.getType()//使用gson解析存在key值内对应的Json字符串数组
        dataArr = gson.fromJson<ArrayList<String?>>(content, type)

        if (dataArr == null) {
            dataArr = ArrayList<String?>()
        }
        dataArr.add(msg)

        val gson1 = Gson()

        kv.encode("WiFiContent", gson1.toJson(dataArr))

    }

    private fun getArray(): ArrayList<String> {
        val kv: MMKV = MMKV.defaultMMKV()
        val dataArr: ArrayList<String>
        val content = kv.decodeString("WiFiContent")//获取存储数据的相应key值
        val gson = Gson()
        val type: Type = object : TypeToken<ArrayList<String?>?>() {}.getType()//使用gson解析存在key值内对应的Json字符串数组
        dataArr = gson.fromJson<ArrayList<String>>(content, type)
        return dataArr

    }


    //mContext是上下文，list需要缓存的集合，name缓存的名字
    fun <T> setArray(mContext: Context?, list: MutableList<T>?, name: String): Boolean? {
        // Uses MMKV through its SharedPreferences-style getInt/putInt/getString/putString/remove
        // API. A null or empty list zeroes the name+"size" count and deletes the name+0 through
        // name+(oldSize-1) entries.
        val kv: MMKV = MMKV.defaultMMKV()
        if (list == null || list.size == 0) {
            val size = kv.getInt(name + "size", 0)
            kv.putInt(name + "size", 0)
            for (i in 0 until size) {
                if (kv.getString(name + i, null) != null) {
                    kv.remove(name + i)
                }
            }
        } else {
            // Drops one oldest element per call and changes the caller's list. With 21 items, the
            // original items 1..20 are stored as indices 0..19.
            if (list.size > 20) {
                list.removeAt(0)
            }

            val size = list.size
            kv.putInt(name + "size", size)
            for (i in 0 until size) {

                kv.remove(name + i)
                kv.remove(Gson().toJson(list.get(i)))

                kv.putString(name + i, Gson().toJson(list.get(i)))
            }
        }
        // commit() is MMKV's SharedPreferences editor method, and its result becomes this method's
        // return value.
        return kv.commit()
    }

    //bean为缓存的bean类
    fun <T> getArray(
        mContext: Context?,
        name: String,
        bean: T
    ): MutableList<T> {
        // Reads back what setArray wrote by walking name+0 through name+(size-1) and skipping
        // missing entries. Each entry is parsed with the runtime class of the sample bean, so bean
        // must be non-null and of the element type. An entry that fails to parse is logged and
        // left out of the result.
        val kv: MMKV = MMKV.defaultMMKV()
        val list: MutableList<T> = ArrayList<T>()

        val size = kv.getInt(name + "size", 0)
        for (i in 0 until size) {
            if (kv.getString(name + i, null) != null) {
                try {
                    list.add(
                        Gson().fromJson(
                            kv.getString(name + i, null),
                            bean!!.javaClass
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return list
    }

    fun removeArray(name: String) {
        // Uses the same name+index layout as setArray but goes through mv. It also deletes the
        // name+"size" counter itself.
        val size = mv?.getInt(name + "size", 0) ?: 0
        for (i in 0 until size) {
            mv?.remove(name + i)
        }
        mv?.remove(name + "size")
    }

/**********************************************数据分装处理**********************************************************/
    /**
     * 是否登录
     *
     * @return
     */
    fun isLogin(): Boolean = userId.isNotEmpty()

    /**
     * 获取最新版本协议
     */
    fun getAgressVersionNo(): Int? = decodeInt(agree_version_no)

    fun getAppVersionCode(): String{
        return decodeString(appVersionCode)
    }

    fun getConfigAgreeBean(): ConfigAgreeBean? {
        // Reads from mmkv2, not mv, so this config is still there after clearAll on logout.
        return mmkv2.decodeParcelable(configAgreeBeanKey, ConfigAgreeBean::class.java)
    }
    @get:JvmName("configAgreeBeanValue")
    val configAgreeBean: ConfigAgreeBean? get() = getConfigAgreeBean()

    fun getRefreshToken(): String = decodeString(refresh_token)
    val expiresAt: Long
        get() = decodeLong(expires_at)
    val accessToken: String
        get() = decodeString(access_token)
    fun getAge(): Int? {
        return decodeInt(age)
    }

    val phone: String
        get() = decodeString(phone_number)

    fun getCustomDebugUrl() = decodeString(customDebugUrl)

    fun setCustomDebugUrl(url: String) {
        encode(customDebugUrl, url)
    }

    /**
     * 获取实名认证状态
     * @return
     */
    @get:JvmName("authStatusValue")
    val authStatus: Boolean
        get() = decodeInt(real_type)?.let { it == 1 || it == 2 } ?: false

    fun getAuthStatus() = authStatus
    /**
     * Only real_type 2 counts here, while authStatus above accepts 1 or 2. A missing key decodes
     * to 0, which makes both false.
     */
    val faceVerify: Boolean
        get() = decodeInt(real_type)?.let { it == 2 } ?: false

    /**
     * 是否显示 购买群提示红点 -- value 为true时，显示
     */
    fun setShowGroupBuyMsgTips(workId: String) {
        // The key is per work id: workId "7" gives show_group_buy_msg_tips7. Storing false hides
        // the tip for that work only. The getter below defaults to true, so any work never marked
        // still shows the tip.
        encode(show_group_buy_msg_tips+workId, false)
    }
    fun getShowGroupBuyMsgTips(workId: String) = decodeBooleanTure(show_group_buy_msg_tips+workId, true)
}
