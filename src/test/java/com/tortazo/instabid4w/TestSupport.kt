package com.tortazo.instabid4w

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView

import java.time.Duration

import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import standin.StandInServer

/** The stand-in server with fresh data. */
fun server(): StandInServer = StandInServer.start()

/**
 * Runs the main looper, its clock keeping pace with real time, until the condition holds (server
 * answers arrive on it).
 */
fun waitUntil(what: String, seconds: Long = 20, condition: () -> Boolean) {
    // A wall-clock deadline, since idleFor moves the looper's clock and that clock cannot measure
    // the wait.
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
        // idleFor makes posted delays come due; the sleep gives the network threads real time to
        // deliver their answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** Waits for the next screen the activity starts and returns its intent. */
fun nextStarted(activity: Activity, seconds: Long = 20): Intent {
    var intent: Intent? = null
    waitUntil("a screen started by ${activity.javaClass.simpleName}", seconds) {
        // nextStartedActivity takes the intent off the queue, so the poll that finds it must keep
        // it.
        intent = shadowOf(activity).nextStartedActivity
        intent != null
    }
    return intent!!
}

fun <T : Activity> launch(intent: Intent, type: Class<T>): T =
    Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()

/** The dialog whose alert_title reads the given title, once it shows. */
fun dialogTitled(title: String): Dialog {
    var found: Dialog? = null
    waitUntil("dialog \"$title\"") {
        // The newest showing dialog with that title wins while older ones are still in the list.
        found = ShadowDialog.getShownDialogs().lastOrNull { d ->
            d.isShowing && d.findViewById<TextView>(R.id.alert_title)?.text?.toString() == title
        }
        found != null
    }
    return found!!
}

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Dialog.click(id: Int) {
    val view = findViewById<View>(id)
    // A missing view fails here by assertion instead of a null pointer on the click.
    assertNotNull(view)
    view.performClick()
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Logs in through LoginActivity and returns the splash intent it starts. */
fun login(user: String = "dealer1", password: String = "Pass@123"): Intent {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.type(R.id.et_username, user)
    login.type(R.id.et_psw, password)
    login.click(R.id.btn_login)
    return nextStarted(login)
}

/** Runs SyncApiData to its end and returns it. */
fun sync(from: String = "settings"): com.tortazo.instabid4w.utils.SyncApiData {
    val sync = launch(Intent().putExtra("from", from), com.tortazo.instabid4w.utils.SyncApiData::class.java)
    // Waits for the flag and for the screen to close, since callers need the finished screen.
    waitUntil("sync", 40) { com.tortazo.instabid4w.database.Pref.getIn().sync_done == "y" && sync.isFinishing }
    return sync
}

/** The list of the dashboard's tab at position, once it holds the given number of offers. */
fun list(dashboard: com.tortazo.instabid4w.offers.Offers_DashBoard, position: Int, rows: Int): androidx.recyclerview.widget.RecyclerView {
    var list: androidx.recyclerview.widget.RecyclerView? = null
    waitUntil("$rows rows in tab $position") {
        val fragment = dashboard.supportFragmentManager.fragments
            .filterIsInstance<com.tortazo.instabid4w.offers.Offers_Fragment>().firstOrNull { it.from == position }
        list = fragment?.binding?.recyclerview
        (list?.adapter?.itemCount ?: 0) == rows && list!!.childCount > 0
    }
    return list!!
}

fun androidx.recyclerview.widget.RecyclerView.row(index: Int): View {
    // A row off screen has no holder until it is scrolled to.
    scrollToPosition(index)
    waitUntil("row $index") { findViewHolderForAdapterPosition(index) != null }
    return findViewHolderForAdapterPosition(index)!!.itemView
}
