/*
 * Runs the settings screen: it shows and toggles the stored PIN flags, opens the PIN, about and
 * contact screens, starts an email chooser for suggestions, and exports a user's entries for a
 * chosen date range to an .xls file. onCreate builds the date and database helpers and records
 * today's date. onResume calls init, which redraws the PIN section from preferences every time the
 * screen comes back to the front. One onClick routes every row tap by view id. Export runs through
 * a dialog: two date pickers fill fromDate and toDate, the export button checks both were picked,
 * queries the database and writes one worksheet with jxl.
 */
package com.mibeto.dailyreport.activity

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Toast
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.utils.DateSet
import jxl.Workbook
import jxl.WorkbookSettings
import jxl.write.Label
import kotlinx.android.synthetic.main.activity_settings_screen.*
import java.io.File
import java.util.Calendar
import java.util.Locale

class SettingsScreen : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate; using it before then throws, which is safe here only because every use
     * sits inside a click callback.
     */
    lateinit var dateSet: DateSet
    var mCalendar: Calendar = Calendar.getInstance()
    /**
     * Today's day, zero-based month and year, read once in onCreate; they seed both date pickers
     * and name the export file. The picker callbacks declare their own year parameter, which
     * shadows the field, so picking a date never changes these values.
     */
    var day: Int? = 0
    var month: Int? = 0
    var year: Int? = 0
    /**
     * Replaced by each export query and then walked to fill the sheet rows.
     */
    var allEntryData = ArrayList<EntryExit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_screen)
        setSupportActionBar(toolbar)

        dateSet = DateSet(this)
        databaseHelper = DatabaseHelper(this)

        // The bar was installed just above, so the non-null assertion holds here.
        supportActionBar!!.title = resources.getString(R.string.settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        day = mCalendar.get(Calendar.DATE)
        month = mCalendar.get(Calendar.MONTH)
        year = mCalendar.get(Calendar.YEAR)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super so this slide replaces the default transition of the finish that super
        // starts.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding here, not in onCreate, makes the switch and change-pin row match the
        // preferences again after returning from the PIN screens.
        init()
    }

    private fun init() {
        changePinRV.setOnClickListener(this)
        aboutUsRV.setOnClickListener(this)
        contactUsRV.setOnClickListener(this)
        suggestionRV.setOnClickListener(this)
        exportExcelRV.setOnClickListener(this)

        // Both flags default to true, so on a fresh install the switch shows as on and the
        // change-pin row is visible. The row appears only when both flags are true; this file
        // itself never stores setPinStatus as true.
        if (preference.getBoolean("enablePinStatus", true)) {
            enablePinTV.text = "Disable Pin Password"
            enablePinPasswordSwitch.setChecked(true)
            if (preference.getBoolean("setPinStatus", true)) {
                changePinText.text = "Change Pin Password"
                changePinRV.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
            } else {
                changePinRV.visibility = View.GONE
                viewLine.visibility = View.GONE
            }
        } else {
            enablePinTV.text = "Enable Pin Password"
            enablePinPasswordSwitch.setChecked(false)
            changePinRV.visibility = View.GONE
            viewLine.visibility = View.GONE
        }

        // On the first call to init the switch has no listener yet when setChecked runs above, so
        // restoring the state does not open the PIN screen.
        enablePinPasswordSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    enablePinTV.text = "Disable Pin Password"
                    intent = Intent(this@SettingsScreen, SetPinPasswordScreen::class.java)
                    startActivity(intent)
                    this@SettingsScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                    preference.edit().putBoolean("enablePinStatus", true).apply()
                } else {
                    enablePinTV.text = "Enable Pin Password"
                    changePinRV.visibility = View.GONE
                    viewLine.visibility = View.GONE
                    // Turning the PIN off clears setPinStatus as well, so turning it on again
                    // later hides the change-pin row until that flag is stored as true once more.
                    preference.edit().putBoolean("setPinStatus", false).apply()
                    preference.edit().putBoolean("enablePinStatus", false).apply()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId
        when (id) {
            // Routes the toolbar up arrow through onBackPressed so it gets the same slide
            // animation, then still hands the item to super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.changePinRV -> {
                intent = Intent(this@SettingsScreen, ChangePasswordScreen::class.java)
                startActivity(intent)
                this@SettingsScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.exportExcelRV -> {
                // A new dialog is built on every tap, so the dates picked in an earlier dialog are
                // not kept.
                val dialog = Dialog(this, R.style.AddDialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_export_excel_data)
                dialog.setCanceledOnTouchOutside(true)

                val fromDateButton = dialog.findViewById<Button>(R.id.fromDateBTN)
                val toDateButton = dialog.findViewById<Button>(R.id.toDateBTN)
                val exportDataButton = dialog.findViewById<Button>(R.id.exportExcelButton)
                val cancelButton = dialog.findViewById<Button>(R.id.cancelBTN)
                // These hold the query form of the chosen dates; the closures below write them and
                // the export button reads them, all within this one dialog.
                var fromDate = ""
                var toDate = ""

                cancelButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) { dialog.dismiss() } })

                fromDateButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val fromTimeListener = DatePickerDialog.OnDateSetListener {
                            view, year, monthOfYear, dayOfMonth ->
                            fromDateButton.setText(dateSet.convertDateFormatDMYToDMMMY("""$dayOfMonth-${monthOfYear + 1}-$year"""))
                            // The shown label is converted again and the result becomes the query
                            // date. The non-null assertion throws inside the callback if the
                            // conversion returns null.
                            fromDate = dateSet.convertDateFormatDMMMYToYMD(fromDateButton.getText().toString())!!
                        }
                        DatePickerDialog(this@SettingsScreen, fromTimeListener, year!!, month!!, day!!).show()
                    }
                })

                toDateButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val toTimeListener = DatePickerDialog.OnDateSetListener {
                            view, year, monthOfYear, dayOfMonth ->
                            toDateButton.setText(dateSet.convertDateFormatDMYToDMMMY("""$dayOfMonth-${monthOfYear + 1}-$year"""))
                            toDate = dateSet.convertDateFormatDMMMYToYMD(toDateButton.getText().toString())!!
                        }
                        DatePickerDialog(this@SettingsScreen, toTimeListener, year!!, month!!, day!!).show()
                    }
                })

                exportDataButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A button whose text still equals the placeholder string counts as
                        // unpicked. From is checked before To, so only one message shows at a
                        // time.
                        if (fromDateButton.getText() == getString(R.string.startDate)) {
                            Toast.makeText(this@SettingsScreen, "Please select From date!", Toast.LENGTH_LONG).show()
                        } else if (toDateButton.getText() == getString(R.string.endDate)) {
                            Toast.makeText(this@SettingsScreen, "Please select To date!", Toast.LENGTH_LONG).show()
                        } else {
                            // Uses the stored userID, or 0 when none is saved, with both dates in
                            // the converted form set by the pickers.
                            allEntryData = databaseHelper.getAllInOutData(preference.getInt("userID", 0), fromDate, toDate)
                            if (allEntryData.isEmpty()) {
                                Toast.makeText(this@SettingsScreen, "Sorry, no data available for the selected dates.", Toast.LENGTH_LONG).show()
                            } else {
                                // Built from the fields holding the day the screen was created,
                                // not from the selected range. With day 5, month index 2 and year
                                // field Y, it gives ExportData_Y-3-5.xls, and a second export on
                                // the same day reuses that name.
                                val fileName = "ExportData_${year}-${month!! + 1}-${day}" + ".xls"
                                val directory = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + File.separator + "Export" + File.separator)
                                // The mkdirs result is not checked. If the folder is missing,
                                // createWorkbook throws, the catch reports it, and the dialog
                                // stays open.
                                if (!directory.isDirectory) { directory.mkdirs() }
                                try {
                                    val file = File(directory, fileName)
                                    val wbSettings = WorkbookSettings()
                                    wbSettings.setLocale(Locale("en", "EN"))
                                    val workBook = Workbook.createWorkbook(file, wbSettings)
                                    val workSheet = workBook.createSheet("Entry List", 0)
                                    // Row 0 holds the headers. Label takes the column first and
                                    // then the row.
                                    workSheet.addCell(Label(0, 0, "ID"))
                                    workSheet.addCell(Label(1, 0, "DATE"))
                                    workSheet.addCell(Label(2, 0, "IN TIME"))
                                    workSheet.addCell(Label(3, 0, "OUT TIME"))
                                    workSheet.addCell(Label(4, 0, "TOTAL TIME"))
                                    workSheet.addCell(Label(5, 0, "OVER TIME"))
                                    workSheet.addCell(Label(6, 0, "STATUS"))
                                    workSheet.addCell(Label(7, 0, "NOTES"))

                                    for (i in allEntryData.indices) {
                                        val entryExit = allEntryData[i]
                                        // Entry i goes to row i + 1, below the header; the third
                                        // entry (i = 2) lands in row 3. A null field would be
                                        // written as the text null by toString.
                                        workSheet.addCell(Label(0, i + 1, entryExit.id.toString()))
                                        workSheet.addCell(Label(1, i + 1, entryExit.date.toString()))
                                        workSheet.addCell(Label(2, i + 1, entryExit.inTime.toString()))
                                        workSheet.addCell(Label(3, i + 1, entryExit.outTime.toString()))
                                        workSheet.addCell(Label(4, i + 1, entryExit.totalTime.toString()))
                                        workSheet.addCell(Label(5, i + 1, entryExit.overTime.toString()))
                                        // Status codes p, h and l become words; any other value,
                                        // null included, is written as a dash.
                                        when (entryExit.status) {
                                            "p" -> workSheet.addCell(Label(6, i + 1, "Present"))
                                            "h" -> workSheet.addCell(Label(6, i + 1, "Holiday"))
                                            "l" -> workSheet.addCell(Label(6, i + 1, "Leave"))
                                            else -> workSheet.addCell(Label(6, i + 1, "-"))
                                        }
                                        workSheet.addCell(Label(7, i + 1, entryExit.notes.toString()))
                                    }
                                    // The workbook must be written before it is closed, or the
                                    // cells added above are not saved to the file.
                                    workBook.write()
                                    workBook.close()
                                    Toast.makeText(this@SettingsScreen, "Successfully, data exported in a Excel Sheet", Toast.LENGTH_LONG).show()
                                    dialog.dismiss()
                                } catch (e: Exception) {
                                    // Any exception from creating, filling or writing the workbook
                                    // ends up here.
                                    e.printStackTrace()
                                    Toast.makeText(this@SettingsScreen, "Sorry, the data could not be exported.", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                })

                dialog.show()
            }
            R.id.aboutUsRV -> {
                intent = Intent(this@SettingsScreen, AboutUsScreen::class.java)
                startActivity(intent)
                this@SettingsScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.contactUsRV -> {
                intent = Intent(this@SettingsScreen, ContactUsScreen::class.java)
                startActivity(intent)
                this@SettingsScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
            R.id.suggestionRV -> {
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the
                // address, subject and empty body come in as extras.
                intent = Intent(Intent.ACTION_SENDTO)
                intent.setData(Uri.parse("mailto:"))
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("suggestions@mail.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "Application Suggestion")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                // The chooser makes the user pick a client each time. A missing handler is caught
                // and reported with a short toast instead of crashing the screen.
                try { startActivity(Intent.createChooser(intent, "Choose an Email client...")) }
                catch (ex: ActivityNotFoundException) {
                    ex.printStackTrace()
                    Toast.makeText(this@SettingsScreen, "There is no email client installed.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
