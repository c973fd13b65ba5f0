/*
 * A registration form that validates name, mobile, email, salary and an hour and minute choice,
 * then hands the collected values to SetPinPasswordScreen. init attaches a GenericTextWatcher to
 * each text field and fills the two drop-downs. onClick checks the fields in a fixed order and
 * stops at the first failure with a field error or a Snackbar. On success it builds userDetails, a
 * list of eight strings in fixed positions, sets "enablePinStatus" to false in preference, and
 * starts the next screen with the list as the "userDetails" extra.
 */
package com.mibeto.dailyreport.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.utils.DateSet
import com.mibeto.dailyreport.utils.GenericTextWatcher
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner
import java.text.SimpleDateFormat
import java.util.Date

class RegistrationScreen : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Starts as an instance built with a plain constructor. onCreate overwrites it with the
         * running activity, so it refers to the on-screen instance only after onCreate has run.
         */
        var registrationScreen: RegistrationScreen = RegistrationScreen()
    }

    lateinit var dateSet: DateSet
    /**
     * Set in onClick once all checks pass; it is null before that.
     */
    var todayDate: String? = null
    /**
     * A twenty-four-hour pattern with seconds, using the device's default locale.
     */
    var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private var hoursList = ArrayList<String>()
    private var minuteList = ArrayList<String>()
    /**
     * Rebuilt on each tap that passes validation. Calling clear() before filling keeps entries
     * from an earlier tap out of the list.
     */
    var userDetails = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_registration_screen)

        // Both helpers are built here with this activity passed in. registrationScreen is set
        // before init, so the companion already points here while the views are wired.
        dateSet = DateSet(this)
        databaseHelper = DatabaseHelper(this)
        registrationScreen = this
        init()

    }

    fun init() {
        var fullNameET = findViewById<TextInputEditText>(R.id.fullNameET)
        var fullNameTIL = findViewById<TextInputLayout>(R.id.fullNameLayout)
        fullNameET.addTextChangedListener(GenericTextWatcher(fullNameTIL, fullNameET))
        var mobileET = findViewById<TextInputEditText>(R.id.mobileET)
        var mobileTIL = findViewById<TextInputLayout>(R.id.mobileLayout)
        mobileET.addTextChangedListener(GenericTextWatcher(mobileTIL, mobileET))
        var emailET = findViewById<TextInputEditText>(R.id.emailET)
        var emailTIL = findViewById<TextInputLayout>(R.id.emailLayout)
        emailET.addTextChangedListener(GenericTextWatcher(emailTIL, emailET))
        var salaryET = findViewById<TextInputEditText>(R.id.salaryET)
        var salaryTIL = findViewById<TextInputLayout>(R.id.salaryLayout)
        salaryET.addTextChangedListener(GenericTextWatcher(salaryTIL, salaryET))
        findViewById<Button>(R.id.registerBTN).setOnClickListener(this)
        // Hours run from 1 to 24 inclusive, giving 24 entries with no leading zero, so the spinner
        // text reads "9", not "09".
        for (i in 1..24) {
            hoursList.add("" + i)
        }
        // Inclusive range gives 60 entries, "0" to "59".
        for (i in 0..59) {
            minuteList.add("" + i)
        }
        var hoursAdapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hoursList)
        findViewById<MaterialBetterSpinner>(R.id.selectHoursDropDown).setAdapter(hoursAdapter)
        var minuteAdapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, minuteList)
        findViewById<MaterialBetterSpinner>(R.id.selectMinuteDropDown).setAdapter(minuteAdapter)
    }

    /**
     * Empty text fails at once. Otherwise Patterns.EMAIL_ADDRESS must match the whole text, not
     * just a part of it.
     */
    fun isValidEmail(emailText: CharSequence): Boolean {
        return if (emailText.isEmpty()) false else
            Patterns.EMAIL_ADDRESS.matcher(emailText).matches()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.registerBTN -> {
                // The checks run top to bottom and each failure returns, so only the first bad
                // field gets an error message and focus.
                if (findViewById<TextInputEditText>(R.id.fullNameET).text!!.length == 0) {
                    findViewById<TextInputLayout>(R.id.fullNameLayout).error =
                        resources.getString(R.string.error_fullname)
                    findViewById<TextInputEditText>(R.id.fullNameET).requestFocus()
                    return
                }
                if (findViewById<TextInputEditText>(R.id.mobileET).text!!.length == 0) {
                    findViewById<TextInputLayout>(R.id.mobileLayout).error =
                        resources.getString(R.string.error_mobileNumber)
                    findViewById<TextInputEditText>(R.id.mobileET).requestFocus()
                    return
                }
                // Length is counted on the raw text, before the punctuation stripping below, so
                // formatting characters count toward the 14. For example, "(012) 345-6789" has
                // exactly 14 characters and passes.
                if (findViewById<TextInputEditText>(R.id.mobileET).text!!.length < 14) {
                    findViewById<TextInputLayout>(R.id.mobileLayout).error =
                        resources.getString(R.string.error_mobileInvalid)
                    findViewById<TextInputEditText>(R.id.mobileET).requestFocus()
                    return
                }
                if (findViewById<TextInputEditText>(R.id.emailET).text!!.length == 0) {
                    findViewById<TextInputLayout>(R.id.emailLayout).error =
                        resources.getString(R.string.error_emailAddress)
                    findViewById<TextInputEditText>(R.id.emailET).requestFocus()
                    return
                }


                // The empty check above has already returned on empty text, so this rejects only
                // non-empty text that fails the pattern.
                if (!isValidEmail(findViewById<TextInputEditText>(R.id.emailET).text)) {
                    findViewById<TextInputLayout>(R.id.emailLayout).error =
                        resources.getString(R.string.error_emailVaild)
                    findViewById<TextInputEditText>(R.id.emailET).requestFocus()
                    return
                }
                if (findViewById<TextInputEditText>(R.id.salaryET).text!!.length == 0) {
                    findViewById<TextInputLayout>(R.id.salaryLayout).error =
                        resources.getString(R.string.error_salary)
                    findViewById<TextInputEditText>(R.id.salaryET).requestFocus()
                    return
                }
                // The drop-downs show a Snackbar instead of a field error. Empty text here means
                // nothing was picked.
                if (findViewById<MaterialBetterSpinner>(R.id.selectHoursDropDown).text.length == 0) {
                    Snackbar.make(
                        findViewById(R.id.fullNameLayout),
                        "Please, select hours!", Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                if (findViewById<MaterialBetterSpinner>(R.id.selectMinuteDropDown).text.length == 0) {
                    Snackbar.make(
                        findViewById(R.id.fullNameLayout),
                        "Please, select minutes!", Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
                // If formatting fails, todayDate keeps its previous value. On the first tap that
                // value is null, and toString below then adds the text "null".
                try {
                    todayDate = simpleDateFormat.format(Date())
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
                userDetails.clear()
                userDetails.add(findViewById<TextInputEditText>(R.id.fullNameET).text.toString())
                // Strips parentheses, hyphens and spaces, so "(012) 345-6789" is stored as
                // "0123456789".
                userDetails.add(
                    findViewById<TextInputEditText>(R.id.mobileET).text.toString()
                        .replace("[\\(\\)\\- ]".toRegex(), "")
                )
                userDetails.add(findViewById<TextInputEditText>(R.id.emailET).text.toString())
                userDetails.add(findViewById<TextInputEditText>(R.id.salaryET).text.toString())
                userDetails.add(todayDate.toString())
                // Passes the hour and minute joined by a colon as they appear in the lists, such
                // as "9:5" for hour 9 and minute 5. The !! below throws if the conversion returns
                // null.
                var selectedToHMS = dateSet.convertTimeFormatHMToHMS(
                    findViewById<MaterialBetterSpinner>(R.id.selectHoursDropDown).text.toString() + ":"
                            + findViewById<MaterialBetterSpinner>(R.id.selectMinuteDropDown).text.toString()
                )
                // The entries so far are name, mobile, email, salary, timestamp and converted
                // time. The raw hour and minute follow as entries seven and eight.
                userDetails.add(selectedToHMS!!)
                userDetails.add(findViewById<MaterialBetterSpinner>(R.id.selectHoursDropDown).text.toString())
                userDetails.add(findViewById<MaterialBetterSpinner>(R.id.selectMinuteDropDown).text.toString())
                // Replaces the activity's intent property with one for SetPinPasswordScreen, then
                // adds the extra through getIntent() and starts it. There is no finish(), so this
                // form stays on the back stack.
                intent = Intent(this, SetPinPasswordScreen::class.java)

                // Written before the next screen starts, so the stored value is already false when
                // that screen opens.
                preference.edit().putBoolean("enablePinStatus", false).apply()
                getIntent().putExtra("userDetails", userDetails)
                startActivity(getIntent())
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

}
