package com.mibeto.dailyreport.activity

import com.mibeto.dailyreport.R

/**
 * Shows the address that the suggestion row of SettingsScreen writes to.
 */
class ContactUsScreen : AboutUsScreen() {
    override val layout = R.layout.activity_contact_us_screen
}
