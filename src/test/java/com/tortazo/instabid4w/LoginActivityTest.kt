/*
 * Tests LoginActivity against a fresh server. It covers field checks before any request, the
 * password eye and the clear icons, and the terms dialog. It also covers what a good, wrong,
 * unreadable or incomplete authenticate answer does to Pref and to the next screen. A refused or
 * incomplete answer keeps the screen open with dealer_id at 0. A complete answer stores the
 * dealer, starts LoginSplash and finishes the login screen.
 */
package com.tortazo.instabid4w

import android.text.InputType
import android.view.View
import android.webkit.WebView
import android.widget.EditText

import com.tortazo.instabid4w.database.Pref

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class LoginActivityTest {
    private lateinit var login: LoginActivity
    private lateinit var server: standin.StandInServer

    @Before
    fun start() {
        server = server()
        // No login helper runs here, so the dealer is not stored. setup drives the activity
        // through create, start and resume.
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun loginWithoutUserNameAsksForIt() {
        // With both fields empty, the username message is the one shown.
        login.click(R.id.btn_login)
        assertEquals("Please enter username", dialogTitled("Message...!").text(R.id.alert_text))
    }

    @Test
    fun loginWithoutPasswordAsksForIt() {
        login.type(R.id.et_username, "dealer1")
        login.click(R.id.btn_login)
        assertEquals("Please enter password", dialogTitled("Message...!").text(R.id.alert_text))
    }

    @Test
    fun eyeShowsAndHidesThePasswordAndClearIconsEmptyTheFields() {
        val psw = login.findViewById<EditText>(R.id.et_psw)
        login.type(R.id.et_username, "dealer1")
        login.type(R.id.et_psw, "secret")
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.img_eye).visibility)
        login.click(R.id.img_eye)
        assertEquals(InputType.TYPE_CLASS_TEXT, psw.inputType)
        login.click(R.id.img_eye)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, psw.inputType)

        login.click(R.id.img_clear_username)
        login.click(R.id.img_clear_psw)
        assertEquals("", login.findViewById<EditText>(R.id.et_username).text.toString())
        assertEquals("", psw.text.toString())
        assertEquals(View.GONE, login.findViewById<View>(R.id.img_eye).visibility)
    }

    @Test
    fun termsLinkOpensTheTermsPage() {
        login.click(R.id.tv_tnc_click)
        // The terms page loads in a WebView inside the latest dialog.
        val web = ShadowDialog.getLatestDialog().findViewById<WebView>(R.id.webview)
        assertEquals("https://www.bidportal.example/mob/terms/", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun loginStoresTheDealerAndOpensTheSplash() {
        login.type(R.id.et_username, "dealer1")
        login.type(R.id.et_psw, "Pass@123")
        login.click(R.id.btn_login)
        assertEquals(LoginSplash::class.java.name, nextStarted(login).component!!.className)
        val pref = Pref.getIn()
        assertEquals("Ravi Kumar", pref.name)
        assertEquals(101, pref.dealer_id)
        assertEquals("Yes", pref.encryption)
        // dyn_key is stored exactly as the server issued it for dealer1. encryption and the splash
        // image path come from the same answer.
        assertEquals(server.dynKey("dealer1"), pref.dyn_key)
        assertTrue(pref.splashscreen.endsWith("/splash/splash.png"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun unreadableOrIncompleteLoginAnswerKeepsTheLoginScreen() {
        login.type(R.id.et_username, "dealer1")
        login.type(R.id.et_psw, "Pass@123")
        // A 200 body that is not the expected answer surfaces as the data error dialog.
        server.answerWith("authenticate", 200, "Service unavailable")
        login.click(R.id.btn_login)
        assertEquals("Oops! Data Error", dialogTitled("Oops..!").text(R.id.alert_text))

        // a status 1 answer without the dealer's details and id
        server.answerSealed("authenticate", "{\"status\":1,\"encryption\":\"Yes\",\"dyn_key\":\"abcdefghijkmnpqr\",\"name\":\"Ravi Kumar\"}")
        // This status 1 answer lacks the dealer's details and id. It shows Error, starts nothing
        // and stores no dealer.
        login.click(R.id.btn_login)
        assertEquals("Error", dialogTitled("Message...!").text(R.id.alert_text))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertEquals(0, Pref.getIn().dealer_id)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        login.type(R.id.et_username, "dealer1")
        login.type(R.id.et_psw, "Wrong@123")
        login.click(R.id.btn_login)
        // The server's refusal text is shown as given, under the Alert..! title.
        assertEquals("Invalid username or password", dialogTitled("Alert..!").text(R.id.alert_text))
        assertEquals(0, Pref.getIn().dealer_id)
    }
}
