/*
 * Covers the app's start path. SplashScreen asks for the two storage permissions, waits three
 * seconds and opens RegistrationScreen, LoginScreen or DashboardScreen; a user who denied a
 * permission is sent to the app's settings page instead. The tests then drive the registration
 * form's checks, the hand-off of its details to SetPinPasswordScreen as a string list, and the
 * Next and Skip ways of storing the user. pass() advances the paused main looper by whole seconds,
 * so the delay is tested without real waiting. register() fills a valid form, and setPin() builds
 * SetPinPasswordScreen from the intent that form leads to.
 */
package com.mibeto.dailyreport

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.Settings
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.TextView
import com.mibeto.dailyreport.activity.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class StartAndRegistrationTest {
    /**
     * The two permissions SplashScreen must request; they are compared as sets, so their order
     * does not matter.
     */
    private val storage = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    private lateinit var reg: RegistrationScreen

    private fun splash() = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
    /**
     * Runs every task that falls due within s seconds of looper time.
     */
    private fun pass(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))
    /**
     * Takes the next started intent and returns only its target class name, or null when nothing
     * was started.
     */
    private fun opened(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * Sets the text directly, without key events; the hours and minutes drop-downs are filled the
     * same way.
     */
    private fun type(id: Int, text: String) { reg.findViewById<TextView>(id).text = text }

    private fun registration() { reg = Robolectric.buildActivity(RegistrationScreen::class.java).setup().get() }

    /**
     * Fills every field validly. The formatted mobile number reaches the details as the digits
     * 1234567890, as the test below expects.
     */
    private fun register(): Intent {
        registration()
        type(R.id.fullNameET, "Ann Lee"); type(R.id.mobileET, "(123) 456-7890"); type(R.id.emailET, "ann@mail.example")
        // 9 and 30 become the working day 09:30:00 in the user details.
        type(R.id.salaryET, "1000"); type(R.id.selectHoursDropDown, "9"); type(R.id.selectMinuteDropDown, "30")
        tap(reg, R.id.registerBTN)
        return shadowOf(reg).nextStartedActivity
    }

    /**
     * SetPinPasswordScreen receives the registration intent with its userDetails extra. reg stays
     * assigned, so a test can check that RegistrationScreen finished.
     */
    private fun setPin() = Robolectric.buildActivity(SetPinPasswordScreen::class.java, register()).setup().get()
    /**
     * Taps the confirm button of the SweetAlert dialog that the app shows after storing the user.
     */
    private fun confirm() = tap(ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button))

    /** Fresh install: Allow, then after 3 s RegistrationScreen opens. */
    @Test
    fun freshInstallAsksPermissionsThenOpensRegistration() {
        val s = splash()
        val asked = shadowOf(s).lastRequestedPermission
        assertEquals(storage.toSet(), asked.requestedPermissions.toSet())
        // Grants in the package manager and then calls the callback by hand, since Robolectric
        // does not deliver the result itself.
        shadowOf(app).grantPermissions(*storage)
        s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        // Nothing has started after two seconds; the third second opens the next screen, so the
        // delay lies between 2 and 3 s.
        pass(2)
        assertNull(opened(s))
        pass(1)
        assertEquals(RegistrationScreen::class.java.name, opened(s))
        assertTrue(s.isFinishing)
    }

    /** Registered with a PIN opens LoginScreen, without one DashboardScreen. */
    @Test
    fun registeredUserOpensLoginOrDashboard() {
        // Both permissions are granted beforehand, so no request is answered here and the splash
        // still opens a screen after 3 s.
        shadowOf(app).grantPermissions(*storage)
        loggedInUser("1234")
        val withPin = splash()
        pass(3)
        assertEquals(LoginScreen::class.java.name, opened(withPin))
        // Only setPinStatus changes, so it alone decides between LoginScreen and DashboardScreen
        // for a registered user.
        prefs().edit().putBoolean("setPinStatus", false).apply()
        val noPin = splash()
        pass(3)
        assertEquals(DashboardScreen::class.java.name, opened(noPin))
    }

    /** A denied permission shows the dialog whose OK opens the app's settings page. */
    @Test
    fun deniedPermissionLeadsToAppSettings() {
        val s = splash()
        val asked = shadowOf(s).lastRequestedPermission
        // One denial out of the two is enough to block the start.
        s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        pass(3)
        assertNull(opened(s))
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE))
        val settings = shadowOf(s).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The package: URI names this app, so settings open on its own details page.
        assertEquals("package:com.mibeto.dailyreport", settings.dataString)
    }

    /** A valid form opens SetPinPasswordScreen with the details. */
    @Test
    fun validFormOpensSetPinWithTheDetails() {
        val next = register()
        assertEquals(SetPinPasswordScreen::class.java.name, next.component!!.className)
        val d = next.getStringArrayListExtra("userDetails")!!
        // The first four details are name, digits-only mobile number, e-mail and salary.
        assertEquals(listOf("Ann Lee", "1234567890", "ann@mail.example", "1000"), d.take(4))
        // Index 4 is the creation time. It is checked only to lie within a minute of now, since
        // the exact second cannot be known.
        assertTrue(abs(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d[4])!!.time - System.currentTimeMillis()) < 60000)
        // The rest are the working day as HH:mm:ss and the hours and minutes as typed.
        assertEquals(listOf("09:30:00", "9", "30"), d.drop(5))
    }

    /** The checks run in order, only the first failing field shows its error, and typing clears it. */
    @Test
    fun checksRunInOrderOneErrorAtATime() {
        registration()
        // The four layouts whose error text the checks set, in the order the checks run.
        val layouts = listOf(R.id.fullNameLayout, R.id.mobileLayout, R.id.emailLayout, R.id.salaryLayout).map { reg.findViewById<TextInputLayout>(it) }
        // Taps Register and requires an error only on the layout at index at. -1 expects none, as
        // for the hours and minutes checks, which report through a Snackbar.
        fun expect(at: Int, msg: Int) {
            tap(reg, R.id.registerBTN)
            assertEquals(List(4) { if (it == at) reg.getString(msg) else null }, layouts.map { it.error?.toString() })
        }
        expect(0, R.string.error_fullname)
        type(R.id.fullNameET, "Ann Lee")
        expect(1, R.string.error_mobileNumber)
        // Nine digits: a number that is present but invalid gets a different error from an empty
        // one.
        type(R.id.mobileET, "(123) 456-789")
        expect(1, R.string.error_mobileInvalid)
        type(R.id.mobileET, "(123) 456-7890")
        expect(2, R.string.error_emailAddress)
        // An address with no dot after the domain, which the e-mail check refuses.
        type(R.id.emailET, "ann@mail")
        expect(2, R.string.error_emailVaild)
        type(R.id.emailET, "ann@mail.example")
        expect(3, R.string.error_salary)
        type(R.id.salaryET, "1000")
        waitOutSnackbars()
        expect(-1, 0)
        assertEquals("Please, select hours!", snackbar(reg))
        type(R.id.selectHoursDropDown, "9")
        waitOutSnackbars()
        expect(-1, 0)
        assertEquals("Please, select minutes!", snackbar(reg))
        // The missing minutes stop registration before any screen opens.
        assertNull(shadowOf(reg).nextStartedActivity)
    }

    /** Four digits and Next store the user with that PIN; the alert's confirm opens LoginScreen. */
    @Test
    fun nextStoresTheUserWithThePinThenLogin() {
        val s = setPin()
        typePin(s, "4821")
        tap(s, R.id.nextFL)
        confirm()
        assertEquals(LoginScreen::class.java.name, opened(s))
        // The user is found by the mobile number and the typed PIN.
        assertEquals("Ann Lee", db().getUserDetails("1234567890", "4821").fullName)
        assertFalse(prefs().getBoolean("registrationSuccess", true))
        assertTrue(prefs().getBoolean("setPinStatus", false))
        // The 9:30 working day is stored as text, and its minutes are also stored separately as
        // 30.
        assertEquals("09:30:00", prefs().getString("totalWorkingHours", null))
        assertEquals(30, prefs().getInt("totalMinutes", 0))
        // Both RegistrationScreen and SetPinPasswordScreen finish after the confirm.
        assertTrue(reg.isFinishing && s.isFinishing)
    }

    /** Skip stores the user without a PIN, logs them in and opens DashboardScreen. */
    @Test
    fun skipStoresTheUserWithoutPinThenDashboard() {
        val s = setPin()
        tap(s, R.id.skipTV)
        confirm()
        assertEquals(DashboardScreen::class.java.name, opened(s))
        // Skip stores the user with an empty PIN, so the lookup uses one.
        val user = db().getUserDetails("1234567890", "")
        assertTrue(user.id > 0)
        // Skip also logs the user in by storing their id as userID.
        assertEquals(user.id, prefs().getInt("userID", 0))
        assertFalse(prefs().getBoolean("setPinStatus", true))
        assertFalse(prefs().getBoolean("registrationSuccess", true))
    }

    /** A mobile number already stored is refused by Next and by Skip. */
    @Test
    fun storedMobileNumberIsRefused() {
        // Stores the same mobile number that register() types later, with PIN 1234.
        loggedInUser("1234")
        val s = setPin()
        typePin(s, "4821")
        waitOutSnackbars()
        tap(s, R.id.nextFL)
        assertEquals(s.getString(R.string.registerUser), snackbar(s))
        waitOutSnackbars()
        tap(s, R.id.skipTV)
        assertEquals(s.getString(R.string.registerUser), snackbar(s))
        // A stored user has an id above 0, so id 0 here shows that neither the 4821 copy nor the
        // empty-PIN copy was stored.
        assertEquals(0, db().getUserDetails("1234567890", "4821").id)
        assertEquals(0, db().getUserDetails("1234567890", "").id)
        assertNull(opened(s))
    }
}
