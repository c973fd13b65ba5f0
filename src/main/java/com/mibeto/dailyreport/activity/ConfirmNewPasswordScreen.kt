/*
 * Final step of the PIN change, where the user types the new four-digit PIN again on the same
 * keypad layout. onClick appends or removes digits in pinList, while conditioningPinButton and the
 * delete branch keep the four indicator boxes in step with its size. Done joins the digits and
 * compares them with "newPinPassword" from preferences. On a match, updatePassword writes the PIN
 * for the stored user ID and the screen closes. If the write fails, a warning dialog appears; on a
 * mismatch, a Snackbar asks again with the digits kept.
 */
package com.mibeto.dailyreport.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.pedant.SweetAlert.SweetAlertDialog

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper

class ConfirmNewPasswordScreen : BaseActivity(), View.OnClickListener {
    /**
     * Holds the entered digits in order; its size, from zero to four, decides which indicator box
     * is filled or cleared.
     */
    var pinList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_new_password_screen)
        databaseHelper = DatabaseHelper(this)
        init()
    }

    /**
     * super closes this screen, then NewPasswordScreen is started afresh, so backing out returns
     * the user to choosing the new PIN.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        intent = Intent(this, NewPasswordScreen::class.java)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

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
        findViewById<FrameLayout>(R.id.doneFL).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v!! throws NullPointerException if the callback ever receives null.
        when (v!!.id) {
            R.id.onBackActivity -> {
                onBackPressed()
            }
            R.id.numberOneFL -> {
                // Ignores the tap once four digits are held; every digit branch below uses the
                // same limit.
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
                // Does nothing when the list is empty. Otherwise the size left after removal picks
                // the box to clear, e.g. removing from two digits leaves 1 and resets pinTwoTV.
                if (pinList.size != 0) {
                    pinList.removeAt(pinList.size - 1)
                    if (pinList.size == 3) {
                        findViewById<TextView>(R.id.pinFourTV).setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 2) {
                        findViewById<TextView>(R.id.pinThreeTV).setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 1) {
                        findViewById<TextView>(R.id.pinTwoTV).setBackgroundResource(R.drawable.non_selected_item)
                    } else if (pinList.size == 0) {
                        findViewById<TextView>(R.id.pinOneTV).setBackgroundResource(R.drawable.non_selected_item)
                    }
                }
            }
            R.id.doneFL -> {
                // Done with fewer than four digits shows the PIN-length error instead of
                // comparing.
                if (pinList.size < 4) {
                    Snackbar.make(findViewById<TextView>(R.id.pinOneTV), resources.getString(R.string.error_pin), Snackbar.LENGTH_LONG).show()
                } else {
                    // Builds the typed PIN, e.g. 4, 4, 7, 1 becomes "4471", for comparison with
                    // the saved new PIN.
                    val yourPin = StringBuilder()
                    val size = pinList.size
                    for (i in 0 until size) {
                        yourPin.append(pinList[i])
                    }
                    // Matches only if the confirmation equals, character for character, the string
                    // saved under newPinPassword.
                    if (preference.getString("newPinPassword", "") == yourPin.toString()) {
                        // updatePassword gets the stored user ID, or 0 when none is saved, and its
                        // Boolean result decides between closing and warning.
                        val successChangePassword = databaseHelper.updatePassword(preference.getInt("userID", 0), yourPin.toString())
                        if (successChangePassword) {
                            // On success only this screen closes, with the reverse slide
                            // animation.
                            finish()
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
                        } else {
                            // A write that reports failure keeps the user here behind a warning
                            // dialog, with the typed digits still in place.
                            val newDialog = SweetAlertDialog(this)
                            newDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE)
                            newDialog.titleText = "Warning!!!"
                            newDialog.contentText = "Sorry, something went's wrong...."
                            newDialog.show()
                        }
                    } else {
                        // A mismatch leaves pinList intact, so the user deletes digits to correct
                        // them rather than starting over.
                        Snackbar.make(findViewById<TextView>(R.id.pinOneTV), resources.getString(R.string.error_notMatch), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Called right after each append, so the size matches the digit just entered: the fourth digit
     * gives 4 and fills pinFourTV.
     */
    private fun conditioningPinButton() {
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
