/*
 * Abstract base for authorization page UI setups; subclasses implement configAuthPage, and it
 * holds no state.
 */
package com.cytetro.cytetro.util.oneclick

/**
 * 一键登录授权页的界面配置
 */
abstract class BaseUIConfig {
    abstract fun configAuthPage()
}
