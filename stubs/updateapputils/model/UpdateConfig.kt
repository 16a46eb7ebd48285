// Replacement of UpdateAppUtils' update settings for this build.
package model

data class UpdateConfig(
    var alwaysShowDownLoadDialog: Boolean = false,
    var force: Boolean = false,
    var isShowInstall: Boolean = true
)
