/*
 * Base for whole-app Robolectric tests. Before each test it starts the local server on the port of
 * server_base_url, launches MainActivity and waits until sign-in completes; after each test it
 * closes every started activity, newest first, and stops the server. Subclasses move through the
 * app with tap, which steps the clock past the throttles, and open, which follows a launcher entry
 * into a real activity. The idle helpers drain or advance the main looper.
 */
package com.garrilix.feed

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import server.AppServer
import unnamed.LoginHelper
import java.time.Duration

/** Starts the server stand-in and the launcher (signed in); helpers to idle, tap and find popups. */
abstract class AppTest {
    lateinit var launcher: MainActivity
    private val started = ArrayList<ActivityController<*>>()

    @Before
    fun startApp() {
        // The app sends its requests to this port through its base URL.
        AppServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_base_url)).port)
        launcher = start(MainActivity::class.java).get()
        // Sign-in needs more than one idle to finish, hence the polling wait.
        idleUntil("sign-in") { LoginHelper.isLogin() }
    }

    @After
    fun stopServer() {
        started.asReversed().forEach { it.close() }
        AppServer.stop()
    }

    /** Builds and starts an activity; it is destroyed after the test, so none of its work runs on into the next. */
    fun <A : Activity> start(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper [seconds] on, with the timers due in that time. */
    fun idleFor(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))

    /** Lets the app run (the clock moves on in steps of 50 ms) until [condition] holds. */
    fun idleUntil(what: String, condition: () -> Boolean) {
        // The deadline uses real time, because the looper clock is virtual and only moves when
        // told.
        val deadline = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!condition()) {
            check(System.nanoTime() < deadline) { "timed out waiting for $what" }
            // The short real sleep lets work on other threads post its results.
            Thread.sleep(5)
            // Each pass moves virtual time 50 ms, so a post delayed by one second comes due within
            // 20 passes.
            idleFor(0.05)
        }
    }

    /** A tap past the tap throttles. */
    fun tap(view: View) {
        // One second is past ClickUtils' 800 ms interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /** Taps the launcher's entry [label] and starts the activity it asks for. */
    fun open(label: String): Activity {
        tap(launcher.window.decorView.findViewWithText(label))
        val intent = shadowOf(launcher).nextStartedActivity
        // The started class and its extras both come from the launcher's intent.
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).get()
    }

    /** The popup in the dialog shown last. */
    fun popup(): BasePopupView = ((ShadowDialog.getLatestDialog() as Dialog).findViewById<ViewGroup>(android.R.id.content)!!).getChildAt(0) as BasePopupView
}

/**
 * findViewsWithText also finds views whose text merely contains the label, ignoring case, so only
 * exact matches are kept.
 */
fun View.findViewWithText(text: String): View {
    val found = ArrayList<View>()
    findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.firstOrNull { (it as? TextView)?.text == text } ?: error("no view with text $text")
}

fun View.view(id: Int): View = findViewById<View>(id)!!

fun View.text(id: Int): String = (view(id) as TextView).text.toString()
