/*
 * Checks SyncApiData, which fetches reference lists (cities, colours, image tags, variants) into
 * SyncDataBase and then opens the screen named by its "from" extra. Each test starts a fresh
 * server, logs in and opens HomeActivity. Until Pref.sync_done is "y", the Create and Offers
 * buttons show an "Alert..!" dialog whose SYNC button launches the sync instead. A failed,
 * unreadable or empty step stops the sync: sync_done stays empty, the progress dialog is hidden
 * and no other screen is started.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.view.View
import android.widget.Button

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.offers.Offers_DashBoard
import com.tortazo.instabid4w.utils.SyncApiData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import standin.StandInServer

@RunWith(AppTestRunner::class)
class SyncApiDataTest {
    private lateinit var server: StandInServer
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        server = server()
        login()
        // HomeActivity is opened after login, so its buttons act on the session held in Pref.
        home = launch(Intent(), HomeActivity::class.java)
    }

    @Test
    fun createBeforeSyncAsksToSyncAndTheSyncOpensCreate() {
        home.click(R.id.btn_instabid)
        val dialog = dialogTitled("Alert..!")
        assertEquals("SYNC", dialog.text(R.id.btn_search))
        dialog.click(R.id.btn_search)
        assertFalse(dialog.isShowing)
        val intent = nextStarted(home)
        assertEquals(SyncApiData::class.java.name, intent.component!!.className)
        assertEquals("insta", intent.getStringExtra("from"))

        val sync = launch(intent, SyncApiData::class.java)
        // The sync makes several server calls in turn, so the wait is 40 seconds instead of the
        // default 20.
        assertEquals(CreateInstabid::class.java.name, nextStarted(sync, 40).component!!.className)
        assertEquals("y", Pref.getIn().sync_done)
        val db = SyncDataBase(sync)
        // Colours and variants are stored with a leading "--Select ...--" entry, while cities are
        // stored without one.
        assertEquals(listOf("Mumbai", "Nagpur", "Nashik", "Pune"), db.citys)
        assertEquals(listOf("--Select Colour Family--", "White", "Silver", "Grey", "Black", "Red", "Blue"), db.carColors)
        assertEquals(listOf("Front", "Rear", "Odometer"), db.imageTags.map { it.name })
        // Variants are stored per model and read back by model name.
        assertEquals(listOf("--Select Variant--", "Magna", "Sportz", "Asta"), db.getVariants("i20"))

        // once synced, Create opens at once
        home.click(R.id.btn_instabid)
        // With sync_done now "y", the same button skips the dialog and starts CreateInstabid
        // directly.
        assertEquals(CreateInstabid::class.java.name, nextStarted(home).component!!.className)
    }

    @Test
    fun syncOpensOffersForOffersAndNothingForSettings() {
        home.click(R.id.btn_offers_received)
        dialogTitled("Alert..!").click(R.id.btn_search)
        val online = launch(nextStarted(home), SyncApiData::class.java)
        assertEquals(Offers_DashBoard::class.java.name, nextStarted(online, 40).component!!.className)

        // With from "settings", the sync finishes without starting any screen.
        val settings = sync("settings")
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun backClosesTheSyncDialog() {
        home.click(R.id.btn_offers_received)
        val dialog = dialogTitled("Alert..!")
        // The sync alert hides its OK button, leaving SYNC and Cancel.
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.btn_ok).visibility)
        dialog.click(R.id.btn_cancel)
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun failedStepStopsTheSync() {
        // With the colour list emptied, the cities fetched before it are already stored while
        // colours keep only their placeholder entry.
        server.clearList("colors")
        val sync = launch(Intent().putExtra("from", "insta"), SyncApiData::class.java)
        assertEquals("No colors to sync. Please try again later.", dialogTitled("Alert..!").text(R.id.alert_text))
        assertEquals(listOf("Mumbai", "Nagpur", "Nashik", "Pune"), SyncDataBase(sync).citys)
        assertEquals(listOf("--Select Colour Family--"), SyncDataBase(sync).carColors)
        assertEquals("", Pref.getIn().sync_done)
        assertNull(shadowOf(sync).nextStartedActivity)
        assertFalse(progress().isShowing)
    }

    @Test
    fun unreadableOrEmptyStepClosesTheSync() {
        // Each pair sets one sealed reply for one action, and the sync must treat that reply as a
        // failed step.
        for ((action, body) in listOf("getcolors" to "Service unavailable", "getcolors" to "{\"status\":1,\"fields\":[]}",
                "getcities" to "{\"status\":1,\"data\":[{\"city\":\"Pune\",\"topcity\":\"y\"}]}")) {
            server.answerSealed(action, body)
            val sync = launch(Intent().putExtra("from", "insta"), SyncApiData::class.java)
            // Every loop pass launches a new sync and waits for that step to close it.
            waitUntil("the sync to close after $body") { sync.isFinishing }
            assertFalse(progress().isShowing)
            assertEquals("", Pref.getIn().sync_done)
            assertNull(shadowOf(sync).nextStartedActivity)
        }
    }

    /** The sync's own dialog, with its progress bar. */
    private fun progress() = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.progressbar) != null }
}
