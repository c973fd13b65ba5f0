/*
 * Drives SettingsScreen through its PIN, Excel export, information and suggestion rows. Each test
 * starts from a registered user with PIN 1234 and a SettingsScreen that is already set up.
 * Robolectric does not launch the screens the app starts, so open() reads the recorded intent,
 * checks its target class and builds that activity from it. Results are checked where the app
 * leaves them: the shared preferences, the database through pinIs(), the latest Toast or Snackbar,
 * and the exported workbook on external storage.
 */
package com.mibeto.dailyreport

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.view.View
import com.mibeto.dailyreport.activity.*
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.model.Users
import jxl.Workbook
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private lateinit var user: Users
    private lateinit var screen: SettingsScreen

    @Before
    fun start() {
        user = loggedInUser("1234")
        screen = Robolectric.buildActivity(SettingsScreen::class.java).setup().get()
    }

    /**
     * Takes the next started intent of from, so successive calls match successive startActivity
     * calls in order. A missing intent or a different class fails the test.
     */
    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Holds only when the lookup by this user's id and the given pin returns the same user. The
     * stored PIN is tested this way rather than read back.
     */
    private fun pinIs(pin: String) = db().getUserDetailsFromId(user.id, pin).id == user.id

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Only status "p" gets in, out, total and overtime values; the export test reads the in-time
     * back from a Present row.
     */
    private fun entry(date: String, status: String) = EntryExit().apply {
        userId = user.id; this.date = date; this.status = status; notes = "n"
        if (status == "p") { inTime = "$date 09:00:00"; outTime = "$date 18:30:00"; totalTime = "09:30:00"; overTime = "00:30:00" }
    }

    /**
     * getLatestDialog finds the dialog the row opened because tap() idles the looper after the
     * click.
     */
    private fun exportDialog(): Dialog {
        tap(screen, R.id.exportExcelRV)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Rebuilds the expected file name from today's date with an unpadded month and day, so on 5
     * March 2024 it is ExportData_2024-3-5.xls.
     */
    private fun exported(): File {
        val c = Calendar.getInstance()
        val name = "ExportData_${c.get(Calendar.YEAR)}-${c.get(Calendar.MONTH) + 1}-${c.get(Calendar.DATE)}.xls"
        return File(Environment.getExternalStorageDirectory(), "Daily Report/Export/$name")
    }

    /** Switching off clears the PIN flags; switching on sets a new PIN through SetPinPasswordScreen. */
    @Test
    fun pinSwitchOffClearsFlagsAndOnSetsNewPin() {
        val switch = screen.findViewById<View>(R.id.enablePinPasswordSwitch)
        // The switch starts on, because loggedInUser stored enablePinStatus true, so this first
        // tap turns the PIN off.
        tap(switch)
        // The default is true, so these checks pass only when the app has stored false.
        assertFalse(prefs().getBoolean("setPinStatus", true))
        assertFalse(prefs().getBoolean("enablePinStatus", true))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.changePinRV).visibility)
        // Turning the switch back on does not store a PIN itself; it starts SetPinPasswordScreen,
        // which open() picks up.
        tap(switch)
        val setPin = open(screen, SetPinPasswordScreen::class.java)
        typePin(setPin, "5678")
        tap(setPin, R.id.nextFL)
        assertTrue(pinIs("5678"))
        assertTrue(prefs().getBoolean("setPinStatus", false))
        assertTrue(prefs().getBoolean("enablePinStatus", false))
        assertTrue(setPin.isFinishing)
    }

    /** Current PIN, new PIN and its confirmation store the new PIN. */
    @Test
    fun changePinStoresTheConfirmedNewPin() {
        tap(screen, R.id.changePinRV)
        val change = open(screen, ChangePasswordScreen::class.java)
        typePin(change, "1234")
        tap(change, R.id.nextFL)
        val newPin = open(change, NewPasswordScreen::class.java)
        typePin(newPin, "5678")
        tap(newPin, R.id.nextFL)
        // The new PIN waits in preferences between the two screens, and the confirmation is
        // compared against it.
        assertEquals("5678", prefs().getString("newPinPassword", null))
        val confirm = open(newPin, ConfirmNewPasswordScreen::class.java)
        typePin(confirm, "5678")
        tap(confirm, R.id.doneFL)
        assertTrue(pinIs("5678"))
        assertTrue(confirm.isFinishing)
    }

    /** A wrong current PIN and a confirmation that does not match are refused and change nothing. */
    @Test
    fun wrongCurrentPinAndMismatchedConfirmationAreRefused() {
        tap(screen, R.id.changePinRV)
        val change = open(screen, ChangePasswordScreen::class.java)
        typePin(change, "9999")
        // Clears any Snackbar left current, so the error read below is the one this tap shows.
        waitOutSnackbars()
        tap(change, R.id.nextFL)
        assertEquals(change.getString(R.string.error_invalidPin), snackbar(change))
        assertNull(shadowOf(change).nextStartedActivity)
        // Seeds the value NewPasswordScreen would have stored, so the confirmation screen can be
        // built directly without an intent.
        prefs().edit().putString("newPinPassword", "5678").apply()
        val confirm = Robolectric.buildActivity(ConfirmNewPasswordScreen::class.java).setup().get()
        typePin(confirm, "5679")
        waitOutSnackbars()
        tap(confirm, R.id.doneFL)
        assertEquals(confirm.getString(R.string.error_notMatch), snackbar(confirm))
        // The mismatch leaves the stored PIN at the 1234 that start() registered.
        assertTrue(pinIs("1234"))
        assertFalse(confirm.isFinishing)
    }

    /** The entries between the picked dates are written to the Excel file. */
    @Test
    fun exportWritesTheEntriesOfTheRange() {
        // Two entries fall in March and one in April, outside the range that is picked below.
        db().addManuallyEntry(entry("2024-03-10", "p"))
        db().addLeaveEntry(entry("2024-03-11", "l"))
        db().addLeaveEntry(entry("2024-04-01", "h"))
        val dialog = exportDialog()
        tap(dialog.findViewById<View>(R.id.fromDateBTN))
        pickDate(2024, 3, 1)
        tap(dialog.findViewById<View>(R.id.toDateBTN))
        pickDate(2024, 3, 31)
        tap(dialog.findViewById<View>(R.id.exportExcelButton))
        val sheet = Workbook.getWorkbook(exported()).getSheet(0)
        // Three rows, with the two March entries in rows 1 and 2; the April entry is left out.
        assertEquals(3, sheet.rows)
        // getCell takes the column, then the row. The 11 March leave entry is expected in row 1,
        // ahead of the 10 March present entry, and column 6 holds the status as a word.
        assertEquals(listOf("2024-03-11", "Leave"), listOf(sheet.getCell(1, 1).contents, sheet.getCell(6, 1).contents))
        assertEquals(listOf("2024-03-10 09:00:00", "Present"), listOf(sheet.getCell(2, 2).contents, sheet.getCell(6, 2).contents))
        assertFalse(dialog.isShowing)
    }

    /** A missing From or To date, or a range without entries, is reported and writes no file. */
    @Test
    fun exportRefusesMissingDatesAndEmptyRange() {
        // The April entry keeps the table from being empty, while the March range still has
        // nothing to export.
        db().addLeaveEntry(entry("2024-04-01", "h"))
        val dialog = exportDialog()
        val export = dialog.findViewById<View>(R.id.exportExcelButton)
        tap(export)
        // The From check comes first: with neither date picked, only its message shows.
        assertEquals("Please select From date!", toast())
        tap(dialog.findViewById<View>(R.id.fromDateBTN))
        pickDate(2024, 3, 1)
        tap(export)
        assertEquals("Please select To date!", toast())
        tap(dialog.findViewById<View>(R.id.toDateBTN))
        pickDate(2024, 3, 31)
        tap(export)
        assertEquals("Sorry, no data available for the selected dates.", toast())
        // Also confirms that none of the three refused taps wrote a file.
        assertFalse(exported().exists())
    }

    /** About us and Contact us open their screens, which show their text and close on the up arrow. */
    @Test
    fun aboutAndContactOpenTheirScreens() {
        // Each triple is a settings row, the screen it should open and the string that screen must
        // show.
        for ((row, cls, text) in listOf(Triple(R.id.aboutUsRV, AboutUsScreen::class.java, R.string.about),
                Triple(R.id.contactUsRV, ContactUsScreen::class.java, R.string.contact))) {
            tap(screen, row)
            val shown = open(screen, cls)
            val found = ArrayList<View>()
            shown.window.decorView.findViewsWithText(found, shown.getString(text), View.FIND_VIEWS_WITH_TEXT)
            assertEquals(1, found.size)
            // Clicks the up arrow through the options menu, as android.R.id.home.
            shadowOf(shown).clickMenuItem(android.R.id.home)
            assertTrue(shown.isFinishing)
        }
    }

    /** Suggestion opens an e-mail chooser, or says that no e-mail app is installed. */
    @Test
    fun suggestionOpensMailChooserOrSaysNoMailApp() {
        tap(screen, R.id.suggestionRV)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertTrue(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.isNotEmpty())
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent. Robolectric has no mail app, so the second tap must end in the
        // toast.
        shadowOf(app).checkActivities(true)
        tap(screen, R.id.suggestionRV)
        assertEquals("There is no email client installed.", toast())
    }
}
