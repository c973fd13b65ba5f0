/*
 * Robolectric tests of LoginScreen's PIN pad. A user with PIN 1234 is stored, then the kept login
 * is removed, so the screen starts logged out. Tests type on the keypad through typePin and check
 * the snackbar, the started activity and the preferences.
 */
package com.mibeto.dailyreport

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.widget.Button
import com.mibeto.dailyreport.activity.DashboardScreen
import com.mibeto.dailyreport.activity.LoginScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    private lateinit var screen: LoginScreen

    @Before
    fun start() {
        loggedInUser("1234")
        // Only the preference keys are removed; the user row stays in the database.
        prefs().edit().remove("userID").remove("userFullName").apply()
        screen = Robolectric.buildActivity(LoginScreen::class.java).setup().get()
    }

    @Test
    fun rightPinOpensDashboardAndKeepsTheUser() {
        typePin(screen, "1234")
        tap(screen, R.id.doneFL)
        assertEquals(DashboardScreen::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("Ann Lee", prefs().getString("userFullName", null))
        assertEquals(db().getUserDetails("1234567890").id, prefs().getInt("userID", 0))
    }

    @Test
    fun wrongOrShortPinIsRefused() {
        // Three digits are too few and give error_pin. One more digit makes "1235", four digits
        // but the wrong PIN, which gives error_invalidPin.
        typePin(screen, "123")
        waitOutSnackbars()
        tap(screen, R.id.doneFL)
        assertEquals(screen.getString(R.string.error_pin), snackbar(screen))
        typePin(screen, "5")
        waitOutSnackbars()
        tap(screen, R.id.doneFL)
        assertEquals(screen.getString(R.string.error_invalidPin), snackbar(screen))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun keypadTakesFourDigitsAndDeletesTheLast() {
        // The pad stops at four digits, so the 5 is dropped; delete removes only the last digit.
        typePin(screen, "12345")
        assertEquals(listOf("1", "2", "3", "4"), screen.pinList)
        tap(screen, R.id.deletePinFL)
        typePin(screen, "9")
        assertEquals(listOf("1", "2", "3", "9"), screen.pinList)
    }

    @Test
    fun forgottenPinIsShownForItsMobileNumber() {
        tap(screen, R.id.forgotPasswordTV)
        val dialog = ShadowDialog.getLatestDialog()
        val mobile = dialog.findViewById<TextInputEditText>(R.id.mobileETText)
        // A number that is too short sets an error on the field's layout. Typing a full number
        // clears the error before the button is tapped again.
        mobile.setText("(123) 456")
        tap(dialog.findViewById<Button>(R.id.getPinPasswordBTN))
        assertEquals(screen.getString(R.string.error_mobileInvalid), dialog.findViewById<TextInputLayout>(R.id.mobileLay).error)
        mobile.setText("(123) 456-7890")
        assertNull(dialog.findViewById<TextInputLayout>(R.id.mobileLay).error)
        waitOutSnackbars()
        tap(dialog.findViewById<Button>(R.id.getPinPasswordBTN))
        // The formatted number matches the stored 1234567890, so its PIN is shown.
        assertEquals("Your Pin Password is 1234", snackbar(screen))
    }
}
