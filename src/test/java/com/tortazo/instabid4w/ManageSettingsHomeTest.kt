/*
 * Tests the settings screen of a logged-in dealer. Logout clears the stored login and restarts at
 * LoginActivity. About and system info show dialogs, and report location asks before leaving. Sync
 * and back open their screens. The screen is launched fresh before each test.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.widget.TextView

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.settings.ManageSettingsHome
import com.tortazo.instabid4w.utils.SyncApiData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class ManageSettingsHomeTest {
    private lateinit var settings: ManageSettingsHome

    @Before
    fun start() {
        server()
        login()
        settings = launch(Intent(), ManageSettingsHome::class.java)
    }

    @Test
    fun logoutForgetsTheLoginAndOpensLoginOnANewTask() {
        settings.click(R.id.btn_logout)
        val intent = nextStarted(settings)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to the signed-out
        // screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        // user_name, psw and dyn_key are blanked, not just the session.
        assertEquals("", Pref.getIn().user_name)
        assertEquals("", Pref.getIn().psw)
        assertEquals("", Pref.getIn().dyn_key)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutAndSystemInfoShowTheirDetails() {
        assertEquals("Version: 1.0.4", settings.findViewById<TextView>(R.id.tv_AppCode).text.toString())
        settings.click(R.id.btn_about)
        assertTrue(dialogTitled("About App").text(R.id.alert_text).startsWith("App Version : 1.0.4\nDate Of Release : 12-12-2026"))
        settings.click(R.id.btn_system_info)
        assertTrue(dialogTitled("System Info").text(R.id.alert_text).contains("\nAPI LEVEL:-35"))
    }

    @Test
    fun reportLocationYesStaysAndNoLeaves() {
        settings.click(R.id.btn_report_location)
        val yes = dialogTitled("Report")
        // In the Report dialog, btn_search closes it and keeps the screen. btn_cancel closes it
        // and finishes the screen.
        yes.click(R.id.btn_search)
        assertFalse(yes.isShowing)
        assertFalse(settings.isFinishing)

        settings.click(R.id.btn_report_location)
        val no = dialogTitled("Report")
        no.click(R.id.btn_cancel)
        assertFalse(no.isShowing)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun syncAndBackOpenTheirScreens() {
        settings.click(R.id.btn_sync)
        val sync = nextStarted(settings)
        assertEquals(SyncApiData::class.java.name, sync.component!!.className)
        // The from extra tells SyncApiData it was opened from settings.
        assertEquals("settings", sync.getStringExtra("from"))

        // Back starts HomeActivity with CLEAR_TOP rather than just finishing, so screens above an
        // existing home are removed.
        settings.onBackPressed()
        val home = nextStarted(settings)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
