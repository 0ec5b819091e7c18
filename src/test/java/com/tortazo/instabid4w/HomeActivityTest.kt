/*
 * Checks the start of a logged-in session: the splash hands over to HomeActivity and fetches the
 * splash image. HomeActivity refreshes the stored dealer details, shows the server's message for
 * an inactive account and raises a version notice from the server's two versions. Each test gets a
 * fresh server, and home launches HomeActivity with an empty intent.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.view.View
import android.widget.Button

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.settings.ManageSettingsHome

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

import standin.StandInServer

@RunWith(AppTestRunner::class)
class HomeActivityTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = server()
        login()
    }

    private fun home(): HomeActivity = launch(Intent(), HomeActivity::class.java)

    @Test
    fun splashShowsTheDealersImageAndOpensHome() {
        val splash = launch(Intent(), LoginSplash::class.java)
        // The splash finishes itself after starting home, so back does not return to it.
        assertEquals(HomeActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)
        waitUntil("the splash image") { server.calls("splash") == 1 }
    }

    @Test
    fun homeRefreshesTheStoredDealerDetails() {
        // Stale values go in first, so the wait shows that home overwrote them. update_version
        // becomes "0" from the server's answer.
        Pref.getIn().saveHomeUserDetails(arrayListOf("old name", "old company", "9"))
        home()
        waitUntil("home details") { Pref.getIn().name == "Ravi Kumar" }
        assertEquals("Kumar Motors", Pref.getIn().company)
        assertEquals("0", Pref.getIn().update_version)
    }

    @Test
    fun inactiveDealerGetsTheServersMessage() {
        server.setActive("dealer1", false)
        home()
        assertEquals("Your account is inactive. Please contact your relationship manager.",
            dialogTitled("Message...!").text(R.id.alert_text))
    }

    @Test
    fun updateIsRequiredBelowTheMinimumAndOfferedBelowTheLatest() {
        // With both versions at 5 the notice hides cancel, so it cannot be skipped. Lowering the
        // first to 4 brings back cancel, labelled LATER.
        server.setAppVersions(5, 5)
        home()
        val required = dialogTitled("New Version Notice")
        assertEquals(View.GONE, required.findViewById<Button>(R.id.btn_cancel).visibility)
        required.dismiss()

        server.setAppVersions(4, 5)
        home()
        val offered = dialogTitled("New Version Notice")
        assertEquals(View.VISIBLE, offered.findViewById<Button>(R.id.btn_cancel).visibility)
        assertEquals("LATER", offered.text(R.id.btn_cancel))
    }

    @Test
    fun manageSettingsOpensTheSettings() {
        val home = home()
        home.click(R.id.btn_manage_settings)
        assertEquals(ManageSettingsHome::class.java.name, nextStarted(home).component!!.className)
    }
}
