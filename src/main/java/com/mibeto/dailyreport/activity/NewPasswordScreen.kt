/*
 * Collects a four-digit PIN from an on-screen keypad and saves it for the confirmation step. Each
 * digit tap appends to pinList, and conditioningPinButton fills the indicator matching the new
 * count. The delete key removes the last digit and clears the indicator at the new count, so the
 * filled indicators match the digits entered. The next key proceeds only with four digits: it
 * writes them as one string under "newPinPassword" in preference and then opens
 * ConfirmNewPasswordScreen. Back and the header arrow both return to ChangePasswordScreen.
 */
package com.mibeto.dailyreport.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mibeto.dailyreport.R

class NewPasswordScreen : BaseActivity(), View.OnClickListener {

    /**
     * Holds the digits entered so far, one single-character string each, in tap order. The keypad
     * guards keep it at four entries or fewer.
     */
    var pinList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_password_screen)

        init()
    }

    /**
     * Registers this activity as the click listener for the back arrow, the ten digit keys, delete
     * and next. onClick tells them apart by view id.
     */
    private fun init() {
        findViewById<ImageView>(R.id.onBackActivity).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberOneFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberTwoFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberThreeFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberFourFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberFiveFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberSixFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberSevenFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberEightFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberNineFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.numberZeroFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.deletePinFL).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.nextFL).setOnClickListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Replaces the activity's own intent property with one for ChangePasswordScreen.
        // getIntent() on the next line then returns that intent and starts it.
        intent = Intent(this, ChangePasswordScreen::class.java)
        startActivity(getIntent())
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.onBackActivity -> onBackPressed()
            R.id.numberOneFL -> {
                // A size of at most 3 means a slot is still free. A fifth tap with four digits
                // already entered is ignored, leaving the list and the indicators unchanged.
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
                // With no digits entered, delete does nothing. After removal, the new size is the
                // index of the slot to clear: removing the fourth digit leaves 3 and clears
                // pinFourTV.
                if (pinList.size != 0) {
                    pinList.removeAt(pinList.lastIndex)
                    when (pinList.size) {
                        3 -> findViewById<TextView>(R.id.pinFourTV).setBackgroundResource(R.drawable.non_selected_item)
                        2 -> findViewById<TextView>(R.id.pinThreeTV).setBackgroundResource(R.drawable.non_selected_item)
                        1 -> findViewById<TextView>(R.id.pinTwoTV).setBackgroundResource(R.drawable.non_selected_item)
                        0 -> findViewById<TextView>(R.id.pinOneTV).setBackgroundResource(R.drawable.non_selected_item)
                    }
                }
            }
            R.id.nextFL -> {
                // With fewer than four digits, this shows the error_pin message and stays on this
                // screen.
                if (pinList.size < 4) {
                    Snackbar.make(
                        findViewById(R.id.pinOneTV),
                        resources.getString(R.string.error_pin),
                        Snackbar.LENGTH_LONG
                    ).show()
                } else {
                    // Joins the digits in entry order, so taps 1, 2, 3, 4 give "1234".
                    var yourPin = StringBuilder()
                    for (i in 0..(pinList.size - 1)) {
                        yourPin.append(pinList[i])
                    }
                    // Stored in preference before leaving, because finish below removes this
                    // screen and pinList goes with it.
                    preference.edit().putString("newPinPassword", yourPin.toString()).apply()

                    // Uses the same intent swap as onBackPressed, here pointing at
                    // ConfirmNewPasswordScreen and sliding in from the right.
                    intent = Intent(this, ConfirmNewPasswordScreen::class.java)
                    startActivity(getIntent())
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                    finish()
                }
            }
        }
    }

    // Conditioning pin button
    private fun conditioningPinButton() {
        // Called right after a digit is added, so a size of 1 to 4 is the slot just filled; a size
        // of 2 fills pinTwoTV. Any other size matches no branch and changes nothing.
        if (pinList.size == 1) {
            findViewById<TextView>(R.id.pinOneTV).setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 2) {
            findViewById<TextView>(R.id.pinTwoTV).setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 3) {
            findViewById<TextView>(R.id.pinThreeTV).setBackgroundResource(R.drawable.selected_item)
        } else if (pinList.size == 4) {
            findViewById<TextView>(R.id.pinFourTV).setBackgroundResource(R.drawable.selected_item)
        }
    }
}
