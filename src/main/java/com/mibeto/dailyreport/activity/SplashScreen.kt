/*
 * Shows a full-screen splash layout, then either waits three seconds and opens the next screen or
 * first asks for storage permissions. startApp checks permission through the base class. When
 * permission is granted, it posts a delayed task on the handler; that task picks
 * RegistrationScreen, LoginScreen or DashboardScreen from two stored booleans and finishes this
 * activity. When permission is missing, it requests it. onRequestPermissionsResult calls startApp
 * again once both permissions are granted, or else shows a dialog leading to the app's system
 * settings page. onDestroy clears the handler so the delayed task cannot run after the activity is
 * gone.
 */
package com.mibeto.dailyreport.activity

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.WindowManager

import com.mibeto.dailyreport.R

class SplashScreen : BaseActivity() {

    /**
     * Delay in milliseconds before routing; it is widened to Long for postDelayed.
     */
    var SPLASH_TIMER = 3000
    /**
     * Built on the main thread during construction, so it posts onto that thread's looper; keeping
     * one shared instance lets onDestroy cancel the pending task.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash_screen)
        startApp()
    }

    private fun startApp() {
        if (checkPermission()) {
            handler.postDelayed({
                // Both lookups default to true, so with nothing stored the registration screen
                // opens. LoginScreen needs registrationSuccess stored false and setPinStatus true
                // or absent, and the dashboard needs both stored false.
                if (preference.getBoolean(
                        "registrationSuccess", true
                    )
                ) {
                    intent = Intent(this@SplashScreen, RegistrationScreen::class.java)
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    startActivity(intent)
                } else {
                    if (preference.getBoolean("setPinStatus", true)) {
                        intent = Intent(this@SplashScreen, LoginScreen::class.java)
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        startActivity(intent)
                    } else {
                        intent = Intent(this@SplashScreen, DashboardScreen::class.java)
                        startActivity(intent)
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                        finish()
                    }
                }
                // Runs after every branch, so the splash leaves the back stack whichever screen
                // opened.
                finish()
            }, SPLASH_TIMER.toLong())
        } else {
            requestPermission()
        }

    }

    override fun onDestroy() {
        // Leaving during the delay, as by back, keeps the next screen from opening later.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Slot 0 is read as the write permission and slot 1 as the read permission, so the two
            // must be requested in that order.
            PERMISSION_REQUEST_CODE -> if (grantResults.size > 0) {

                val writePermissionAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val readPermissionAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (writePermissionAccepted && readPermissionAccepted) {
                    startApp()
                } else {

                    val alertDialog = AlertDialog.Builder(this@SplashScreen).create()
                    alertDialog.setTitle("Settings")
                    alertDialog.setMessage(getString(R.string.denied_permission))
                    alertDialog.setButton(
                        Dialog.BUTTON_POSITIVE,
                        getString(android.R.string.ok),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                val intent = Intent()
                                // Opens this app's details page in system settings, addressed by a
                                // package URI built from packageName, where the user can grant the
                                // permissions by hand.
                                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        })

                    alertDialog.show()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only when the system says a rationale is due for both permissions is the
                        // user offered a second prompt. Its confirm button requests
                        // permissionArray again with the same request code, so the answer comes
                        // back to this method.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            showMessageOkCancel(
                                DialogInterface.OnClickListener { dialog, which ->
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(
                                            permissionArray,
                                            PERMISSION_REQUEST_CODE
                                        )
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
