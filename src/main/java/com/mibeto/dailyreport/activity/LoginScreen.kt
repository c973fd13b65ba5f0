/*
 * Unlocks the app with a four-digit PIN typed on an on-screen keypad and checked against the
 * mobile number already stored in preferences. Each digit press appends to pinList and lights the
 * matching indicator, and delete removes the last digit and clears its indicator. Done joins the
 * digits and asks the database helper for a matching user. A match copies that user's details into
 * preferences and replaces this screen with the dashboard. A forgot-password dialog looks up the
 * PIN by a typed mobile number and shows the result in a snackbar.
 */
package com.mibeto.dailyreport.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.utils.GenericTextWatcher

import kotlinx.android.synthetic.main.activity_login_screen.*

class LoginScreen : BaseActivity(), View.OnClickListener {

    // Holds the entered digits as strings, oldest first; its size, from 0 to 4, is what both
    // conditioningPinButton and the delete branch read to choose an indicator.
    var pinList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is set before setContentView, so the layout is built without the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login_screen)
        // databaseHelper and preference come from the base class; the helper must exist before the
        // done and forgot-password branches use it.
        databaseHelper = DatabaseHelper(this)
        init()
    }

    /**
     * This method used for Initialize of resources
     * */
    private fun init() {
        // Every key sends its clicks to the single onClick below, which dispatches on the view id.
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
        doneFL.setOnClickListener(this)
        forgotPasswordTV.setOnClickListener(this)
    }

    override fun onClick(view: View?) {

        when (view!!.id) {
            R.id.numberOneFL -> {
                // size <= 3 admits a digit only while fewer than four are held, so presses after
                // the fourth digit are ignored; at size 3 the digit is added and size becomes 4.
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
                // Removing at size - 1 drops the newest digit, and the indicator cleared is the
                // one at the old size, so going from 4 to 3 clears pinFourTV; on an empty list
                // delete does nothing.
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
            R.id.doneFL -> {
                // With fewer than four digits an error is shown and pinList is left as it is, so
                // the user can keep typing.
                if (pinList.size < 4) {
                    Snackbar.make(pinOneTV, resources.getString(R.string.error_pin), Snackbar.LENGTH_LONG).show()
                } else {
                    // Joins the digits in entry order, so ["1","2","3","4"] becomes "1234".
                    val yourPin = StringBuilder()
                    for (i in pinList.indices) {
                        yourPin.append(pinList[i])
                    }

                    // The lookup pairs the mobile number saved in preferences with the joined PIN.
                    val subUser = databaseHelper.getUserDetails(preference.getString("mobileNumber", "").toString(), yourPin.toString())

                    // An id of 0 is treated as no matching user, and the entered digits stay in
                    // place.
                    if (subUser.id == 0) {
                        Snackbar.make(pinOneTV, resources.getString(R.string.error_invalidPin), Snackbar.LENGTH_LONG).show()
                    } else {
                        // Each value is written in its own edit and apply, and the dashboard is
                        // started only after all six are queued.
                        preference.edit().putInt("userID", subUser.id).apply()
                        preference.edit().putString("userFullName", subUser.fullName).apply()
                        preference.edit().putString("mobileNumber", subUser.mobileNumber).apply()
                        preference.edit().putString("emailAddress", subUser.emailAddress).apply()
                        preference.edit().putString("salary", subUser.salary).apply()
                        preference.edit().putString("password", subUser.password).apply()

                        intent = Intent(this, DashboardScreen::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                        // finish removes the login screen, so pressing back on the dashboard does
                        // not return here.
                        finish()
                    }
                }
            }
            R.id.forgotPasswordTV -> {
                val dialog = Dialog(this, R.style.DialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_forgot_password_screen)

                val mobileLay = dialog.findViewById<TextInputLayout>(R.id.mobileLay)
                val mobileETText = dialog.findViewById<TextInputEditText>(R.id.mobileETText)
                val getPinBTN = dialog.findViewById<Button>(R.id.getPinPasswordBTN)

                mobileETText.addTextChangedListener(GenericTextWatcher(mobileLay, mobileETText))


                getPinBTN.setOnClickListener {
                    // The checks run when the button is pressed, not while typing: empty input
                    // first, then input shorter than 14 characters.
                    if (mobileETText.text.isEmpty()) {
                        mobileLay.error = resources.getString(R.string.error_mobileNumber)
                        mobileETText.requestFocus()
                    } else if (mobileETText.text.length < 14) {
                        mobileLay.error = resources.getString(R.string.error_mobileInvalid)
                        mobileETText.requestFocus()
                    } else {
                        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(mobileETText.windowToken, 0)

                        // Parentheses, hyphens and spaces are stripped before the lookup, which
                        // turns "(123) 456-7890" into "1234567890".
                        val yourPin = databaseHelper.getUserPinDetails(mobileETText.text.toString().replace("[\\(\\)\\- ]".toRegex(), ""))

                        // An empty result means no user has that number; nothing dismisses the
                        // dialog in either case.
                        if (yourPin.isEmpty()) {
                            Snackbar.make(pinOneTV, "Sorry, No found your password with matching Mobile Number!" + yourPin, Snackbar.LENGTH_LONG).show()
                        } else {
                            Snackbar.make(pinOneTV, "Your Pin Password is $yourPin", Snackbar.LENGTH_LONG).show()
                        }
                    }
                }

                dialog.show()
            }
        }
    }

    /**
     * This Method Conditioning PIN BUTTON And Show in Screen
     * */
    private fun conditioningPinButton() {
        // Lights only the indicator at the current size, so it must run after every add; earlier
        // indicators stay lit from previous calls.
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
}
