/*
 * Runs a four-digit PIN keypad screen that either sets a PIN for an already known user or finishes
 * a registration whose details arrive in the launching intent. Each digit tap appends to pinList
 * and fills the next indicator in order; delete pops the last digit and clears that indicator. The
 * "enablePinStatus" preference picks the mode. When it is true or missing, Next saves the PIN
 * through databaseHelper.updatePassword for the stored "userID". When it is false, Next inserts a
 * new user from the "userDetails" extras, and Skip inserts one without a PIN and opens the
 * dashboard directly.
 */
package com.mibeto.dailyreport.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.model.Users

import kotlinx.android.synthetic.main.activity_set_pin_password_screen.*

class SetPinPasswordScreen : BaseActivity(), View.OnClickListener {
    // Digits in the order they were entered; the keypad guards keep it at zero to four entries,
    // and its size decides which indicator is filled or cleared.
    var pinList = ArrayList<String>()
    // Replaced with the "userDetails" string list from the intent extras before use; it is read by
    // position as full name, mobile number, email, salary, creation time, total working hours,
    // total hours and total minutes.
    var userDetailsArray = ArrayList<String>()    //User Details Array List

    // Activity First Call Function
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the window full screen; it is set before the layout is inflated.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_set_pin_password_screen)

        // Assigned before init() runs, so every click handler that reaches the database finds it
        // ready.
        databaseHelper = DatabaseHelper(this)


        // Must follow setContentView, because the synthetic view properties used in init() resolve
        // against the inflated layout.
        init()
    }

    // Back Button Press Function
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        // Leaving the screen always ends with the flag false, even when it was never stored, since
        // a missing key reads as true here and is then written as false.
        if (preference.getBoolean("enablePinStatus", true)) {
            preference.edit().putBoolean("enablePinStatus", false).apply()
        }
    }

    // Set View ID with other details while first call
    private fun init() {
        // Skip is hidden in PIN-setting mode, which also covers a missing key; it stays visible
        // only when the flag is stored as false.
        if (preference.getBoolean("enablePinStatus", true)) {
            skipTV.visibility = View.GONE
        }
        onBackActivity.setOnClickListener(this)
        skipTV.setOnClickListener(this)
        numberOneFL.setOnClickListener(this)
        numberTwoFL.setOnClickListener(this)
        numberThreeFL.setOnClickListener(this)
        numberFourFL.setOnClickListener(this)
        numberFiveFL.setOnClickListener(this)
        numberSixFL.setOnClickListener(this)
        numberSevenFL.setOnClickListener(this)
        numberEightFL.setOnClickListener(this)
        numberNineFL.setOnClickListener(this)
        numberZeroFL.setOnClickListener(this)
        deletePinFL.setOnClickListener(this)
        nextFL.setOnClickListener(this)
    }


    override fun onClick(view: View?) {
        // The !! throws if the view is null; every keypad button, Skip, back and Next send this
        // activity their clicks.
        when (view!!.id) {
            R.id.onBackActivity -> {
                onBackPressed()
            }
            R.id.numberOneFL -> {
                // The guard "<= 3" caps the PIN at four digits; for example, at size 3 a tap adds
                // a fourth digit and conditioningPinButton then fills pinFourTV, while a fifth tap
                // does nothing.
                if (pinList.size <= 3) {
                    pinList.add("1")
                    conditioningPinButton()
                }
            }
            R.id.numberTwoFL -> {
                if (pinList.size <= 3) {
                    pinList.add("2")
                    conditioningPinButton()
                }
            }
            R.id.numberThreeFL -> {
                if (pinList.size <= 3) {
                    pinList.add("3")
                    conditioningPinButton()
                }
            }
            R.id.numberFourFL -> {
                if (pinList.size <= 3) {
                    pinList.add("4")
                    conditioningPinButton()
                }
            }
            R.id.numberFiveFL -> {
                if (pinList.size <= 3) {
                    pinList.add("5")
                    conditioningPinButton()
                }
            }
            R.id.numberSixFL -> {
                if (pinList.size <= 3) {
                    pinList.add("6")
                    conditioningPinButton()
                }
            }
            R.id.numberSevenFL -> {
                if (pinList.size <= 3) {
                    pinList.add("7")
                    conditioningPinButton()
                }
            }
            R.id.numberEightFL -> {
                if (pinList.size <= 3) {
                    pinList.add("8")
                    conditioningPinButton()
                }
            }
            R.id.numberNineFL -> {
                if (pinList.size <= 3) {
                    pinList.add("9")
                    conditioningPinButton()
                }
            }
            R.id.numberZeroFL -> {
                if (pinList.size <= 3) {
                    pinList.add("0")
                    conditioningPinButton()
                }
            }
            R.id.deletePinFL -> {
                // An empty list is ignored. After removal the new size n means indicator n+1 lost
                // its digit; for example, from 4 digits a delete leaves 3 and clears pinFourTV.
                if (pinList.size != 0) {
                    pinList.removeAt(pinList.size - 1)
                    if (pinList.size == 3) {
                        pinFourTV.setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 2) {
                        pinThreeTV.setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 1) {
                        pinTwoTV.setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 0) {
                        pinOneTV.setBackgroundResource(R.drawable.non_selected_item)
                    }

                }
            }

            R.id.nextFL -> {
                // Next needs all four digits; a shorter entry only shows a Snackbar and nothing is
                // saved.
                if (pinList.size < 4) {
                    Snackbar.make(pinOneTV, resources.getString(R.string.error_pin), Snackbar.LENGTH_LONG).show()
                } else {
                    // Join the entered digits into the PIN
                    val yourPin = StringBuilder()
                    // Concatenates the digits in entry order; for example, ["1","2","0","9"]
                    // becomes "1209".
                    for (j in 0 until pinList.size) {
                        yourPin.append(pinList[j])
                    }

                    // The same flag that hid Skip picks the branch: true or missing updates the
                    // existing user's password, false runs the registration path below.
                    if (preference.getBoolean("enablePinStatus", true)) {
                        // The row is chosen by the stored "userID", which falls back to 0 when
                        // absent. Both flags are written only when the update reports success, and
                        // failure keeps the activity open with a warning dialog.
                        if (databaseHelper.updatePassword(preference.getInt("userID", 0), yourPin.toString())) {
                            preference.edit().putBoolean("setPinStatus", true).apply()
                            preference.edit().putBoolean("enablePinStatus", true).apply()
                            finish()
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

                        } else {
                            val alertDialog = SweetAlertDialog(this)
                            alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE)
                            alertDialog.titleText = "Warning!!!"
                            alertDialog.contentText = "Sorry, something went's wrong...."
                            alertDialog.show()
                        }

                    } else {
                        // Registration needs the "userDetails" extras; without them only an error
                        // Snackbar is shown.
                        if (intent.extras == null) {
                            Snackbar.make(pinOneTV, resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                        } else {
                            userDetailsArray = intent.extras.getStringArrayList("userDetails")

                            val userDetailsStatus = databaseHelper.getUserDetails(userDetailsArray[1])
                            if (userDetailsStatus.id == 0) {

                                //User Details Array to model class while send to database User table
                                val userDetails = Users()
                                userDetails.fullName = userDetailsArray[0]
                                userDetails.mobileNumber = userDetailsArray[1]
                                userDetails.emailAddress = userDetailsArray[2]
                                userDetails.salary = userDetailsArray[3]
                                userDetails.password = yourPin.toString()
                                userDetails.createAt = userDetailsArray[4]

                                val alertDialog = SweetAlertDialog(this)

                                if (databaseHelper.addUserDetails(userDetails)) {
                                    alertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
                                    alertDialog.titleText = "Registration Successfully"
                                    alertDialog.contentText = "User Registration is successfully done. Please go to Dashboard..."
                                    // With cancelling disabled, the confirm button is the only way
                                    // to dismiss the success dialog, so the preference writes and
                                    // navigation inside it always run before leaving.
                                    alertDialog.setCanceledOnTouchOutside(false)
                                    alertDialog.setCancelable(false)
                                    alertDialog.setConfirmClickListener {

                                        alertDialog.dismiss()

                                        preference.edit().putString("mobileNumber", userDetails.mobileNumber).apply()
                                        preference.edit().putBoolean("registrationSuccess", false).apply()
                                        preference.edit().putBoolean("enablePinStatus", true).apply()
                                        preference.edit().putBoolean("setPinStatus", true).apply()


                                        // User working hours and basic details
                                        preference.edit().putString("totalWorkingHours", userDetailsArray[5]).apply()
                                        // Indexes 6 and 7 must hold whole-number strings, because
                                        // toInt() throws otherwise, and that happens inside the
                                        // confirm handler after the earlier preferences are
                                        // already written.
                                        preference.edit().putInt("totalHours", userDetailsArray[6].toInt()).apply()
                                        preference.edit().putInt("totalMinutes", userDetailsArray[7].toInt()).apply()

                                        // Opens the login screen, then also finishes the
                                        // registration activity through its static reference, so
                                        // going back returns to neither form.
                                        intent = Intent(this, LoginScreen::class.java)
                                        startActivity(intent)
                                        RegistrationScreen.registrationScreen.finish()
                                        finish()
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                    }
                                } else {
                                    alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE)
                                    alertDialog.titleText = "Warning!!!"
                                    alertDialog.contentText = "Sorry, something went's wrong...."
                                }
                                alertDialog.show()
                            } else {
                                Snackbar.make(pinOneTV, resources.getString(R.string.registerUser), Snackbar.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
            // Skip builds the same user record as Next's registration path, except that the
            // password is an empty string; it likewise refuses a mobile number that getUserDetails
            // already finds.
            R.id.skipTV -> {
                if (intent.extras == null) {
                    Snackbar.make(pinOneTV, resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                } else {
                    userDetailsArray = intent.extras.getStringArrayList("userDetails")

                    val userDetailsStatus = databaseHelper.getUserDetails(userDetailsArray[1])
                    if (userDetailsStatus.id == 0) {

                        //User Details Array to model class while send to database User table
                        val userDetails = Users()
                        userDetails.fullName = userDetailsArray[0]
                        userDetails.mobileNumber = userDetailsArray[1]
                        userDetails.emailAddress = userDetailsArray[2]
                        userDetails.salary = userDetailsArray[3]
                        userDetails.password = ""
                        userDetails.createAt = userDetailsArray[4]

                        val alertDialog = SweetAlertDialog(this)

                        if (databaseHelper.addUserDetails(userDetails)) {
                            alertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
                            alertDialog.titleText = "Registration Successfully"
                            alertDialog.contentText = "User Registration is successfully done. Please go to Dashboard..."
                            alertDialog.setCanceledOnTouchOutside(false)
                            alertDialog.setCancelable(false)
                            alertDialog.setConfirmClickListener {

                                alertDialog.dismiss()

                                preference.edit().putString("mobileNumber", userDetails.mobileNumber).apply()
                                preference.edit().putBoolean("registrationSuccess", false).apply()
                                // Both PIN flags are stored false here, so a later visit to this
                                // screen shows Skip again and takes the registration branch of
                                // Next.
                                preference.edit().putBoolean("enablePinStatus", false).apply()
                                preference.edit().putBoolean("setPinStatus", false).apply()


                                // User working hours and basic details
                                preference.edit().putString("totalWorkingHours", userDetailsArray[5]).apply()
                                preference.edit().putInt("totalHours", userDetailsArray[6].toInt()).apply()
                                preference.edit().putInt("totalMinutes", userDetailsArray[7].toInt()).apply()

                                val userDetailsData = databaseHelper.getUserDetailsWithOutPin(preference.getString("mobileNumber", "").toString())
                                if (userDetailsData.id == 0) {
                                    Snackbar.make(pinOneTV, resources.getString(R.string.error_invalidPin), Snackbar.LENGTH_LONG).show()
                                } else {
                                    preference.edit().putInt("userID", userDetailsData.id).apply()
                                    preference.edit().putString("userFullName", userDetailsData.fullName).apply()
                                    preference.edit().putString("mobileNumber", userDetailsData.mobileNumber).apply()
                                    preference.edit().putString("emailAddress", userDetailsData.emailAddress).apply()
                                    preference.edit().putString("salary", userDetailsData.salary).apply()
                                    preference.edit().putString("password", userDetailsData.password).apply()

                                    intent = Intent(this, DashboardScreen::class.java)
                                    startActivity(intent)
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                                    // Unlike the Next path, Skip goes straight to the dashboard
                                    // and not to login. It finishes both the registration screen
                                    // and this one.
                                    RegistrationScreen.registrationScreen.finish()
                                    finish()
                                }
                            }
                        } else {
                            alertDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE)
                            alertDialog.titleText = "Warning!!!"
                            alertDialog.contentText = "Sorry, something went's wrong...."
                        }
                        alertDialog.show()
                    } else {
                        Snackbar.make(pinOneTV, resources.getString(R.string.registerUser), Snackbar.LENGTH_LONG).show()
                    }
                }

            }
        }
    }

    // Conditioning For Pin Button Values
    private fun conditioningPinButton() {
        // Only the indicator for the newest digit changes; earlier ones are already filled. The
        // size is 1 to 4 here because the caller has just added a digit under the "<= 3" guard.
        if (pinList.size == 1) {
            pinOneTV.setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 2) {
            pinTwoTV.setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 3) {
            pinThreeTV.setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 4) {
            pinFourTV.setBackgroundResource(R.drawable.selected_item)
        }
    }

    // Action Bar Item Click Function Call
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The !! throws on a null item. The toolbar home button reuses onBackPressed, so it also
        // clears "enablePinStatus", and the call still falls through to super.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
