/*
 * Follows whatever activity the manifest names as launcher, grants every permission it requested,
 * advances the main looper three seconds and renders the screen it then starts. The first activity
 * is only set up; the second is also made visible, so its decor view is laid out with a size to
 * draw. The PNG path comes from the start.png system property, or else target/start-screen.png.
 */
package com.mibeto.dailyreport

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (see README): Robolectric stands in for Android. Launches the manifest's
 * launcher activity, taps Allow when it asks for permissions, lets the splash delay pass, then
 * prints the screen it opens and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Throws here if the package has no launcher activity.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        val asked = shadowOf(activity).lastRequestedPermission
        // Null means the launcher requested nothing, so the callback is skipped.
        if (asked != null) {
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            // Robolectric does not call back after a request, so the result is delivered by hand
            // with every entry granted.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three seconds covers the splash delay; if nothing was started, the !! below throws.
        intent = shadowOf(activity).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible().get()
        // Runs work posted during setup, so the view is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // absoluteFile resolves a relative path against the working directory, and the printed
        // line shows the full path.
        val png = File(System.getProperty("start.png", "target/start-screen.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.simpleName}, saved as $png")
    }
}
