package com.cytetro.cytetro.home.fragment

import com.cytetro.cytetro.pushservice.PhonePushHelper

/**
 * Confirm action of the "notifications are off" dialog: opens the app's system settings page.
 */
internal fun PushSettingsDialogAction(confirm: String?) {
    PhonePushHelper.gotoApplicationDetailsSettings()
}
