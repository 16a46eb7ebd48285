// Replacement of UpdateAppUtils' prompt look for this build (no prompt is shown here, see UpdateAppUtils).
package model

data class UiConfig(
    var uiType: String = "CUSTOM",
    var customLayoutId: Int? = null
)
