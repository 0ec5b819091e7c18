/*
 * Drives RetrofitClient.doBackProcess against StandInServer to check the session cipher,
 * session-key renewal, pin handling and how failed or unreadable answers reach the caller. Most
 * tests first log in through LoginActivity. They then post homeapi from a HomeActivity that is
 * created but not resumed, and read back what the APIResponse callback received. Server replies
 * arrive on the main looper, so every answer is collected through waitUntil rather than read
 * straight after the call. Server behaviour is bent per test with expireSession, setPin,
 * failAction and answerWith before the call is made.
 */
package com.tortazo.instabid4w

import android.view.View

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.utils.CryptSession
import com.tortazo.instabid4w.utils.CryptoHandler

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

/** RetrofitClient against the stand-in: the keys, the plain mode, the 22 and 25 retries and broken answers. */
@RunWith(AppTestRunner::class)
class ServerProtocolTest {
    /**
     * Each test gets a new server with fresh data, set in start.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = server()
    }

    /** HomeActivity created but not resumed, so only the test's own call goes out. */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).create().get()

    /** Posts homeapi the way HomeActivity does (from "" with the progress shown) and returns the answer the screen gets. */
    private fun homeapiAnswer(from: String = "online"): String {
        val home = home()
        // Stays null until one of the two callbacks fires; failures are prefixed with "failed: "
        // so a test can tell them apart from a success body.
        var answer: String? = null
        RetrofitClient.getInstance().doBackProcess(home, home.getparams(), from, object : APIResponse {
            override fun onSuccess(res: String) { answer = res }
            override fun onFailure(res: String) { answer = "failed: $res" }
        })
        waitUntil("homeapi answer") { answer != null }
        return answer!!
    }

    private fun homeapi(): JSONObject = JSONObject(homeapiAnswer())

    @Test
    fun cipherRoundTripsAndTheLoginKeyIsTheDigestPrefix() {
        // The key is the first 16 characters of CryptSession.getKey over the user name followed by
        // the password.
        val key = CryptSession.getKey("dealer1" + "PASS@123").substring(0, 16)
        assertEquals(16, key.length)
        val sealed = CryptoHandler(key).encrypt("{\"a\":1}")
        // Two encryptions of the same text must differ, yet decrypt must still restore the
        // original text from the first one.
        assertNotEquals(sealed, CryptoHandler(key).encrypt("{\"a\":1}"))
        assertEquals("{\"a\":1}", CryptoHandler(key).decrypt(sealed))
    }

    @Test
    fun expiredSessionKeyIsRenewedAndTheCallRepeated() {
        login()
        server.expireSession("dealer1")
        // Read before the call so the test can show that homeapi replaced it with the server's new
        // key for dealer1.
        val stale = Pref.getIn().dyn_key
        assertEquals(1, homeapi().getInt("status"))
        assertNotEquals(stale, Pref.getIn().dyn_key)
        assertEquals(server.dynKey("dealer1"), Pref.getIn().dyn_key)
    }

    @Test
    fun changedPinIsFetchedAndTheCallRepeated() {
        login()
        // Replaces the stored pin before the call; homeapi must still succeed and leave "NOC" in
        // Pref.crt afterwards.
        Pref.getIn().crt = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
        assertEquals(1, homeapi().getInt("status"))
        assertEquals("NOC", Pref.getIn().crt)
    }

    @Test
    fun malformedPinFromTheServerIsDroppedAndTheCallMade() {
        login()
        // The server now offers a value that is not in pin form; the client must drop it, leaving
        // crt empty, and still complete the call.
        server.setPin("not-a-pin")
        Pref.getIn().crt = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
        assertEquals(1, homeapi().getInt("status"))
        assertEquals("", Pref.getIn().crt)
    }

    @Test
    fun lostConnectionKeepsThePin() {
        val pin = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
        Pref.getIn().crt = pin
        // Makes the authenticate action fail as a lost connection, so the login ends with the
        // connection-failure toast and the stored pin must stay as it was.
        server.failAction("authenticate")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.et_username, "dealer1")
        login.type(R.id.et_psw, "Pass@123")
        login.click(R.id.btn_login)
        waitUntil("the failure toast") { ShadowToast.getTextOfLatestToast() == "Oops! Connection Failure" }
        assertEquals(pin, Pref.getIn().crt)
    }

    @Test
    fun brokenAnswersReachTheCallerAsFailures() {
        login()
        // A 200 answer whose body is not JSON reaches onFailure as "Oops! Data Error".
        server.answerWith("homeapi", 200, "Service unavailable")
        assertEquals("failed: Oops! Data Error", homeapiAnswer())
        // With getsessionkey answering 500 and the session expired, the key renewal fails, so the
        // caller gets "Oops! Data Connection Error" instead of the homeapi result.
        server.answerWith("getsessionkey", 500, "")
        server.expireSession("dealer1")
        assertEquals("failed: Oops! Data Connection Error", homeapiAnswer())

        // in the clear an empty answer is reported to the server, and the caller is told
        login("dealer2", "Secret#42")
        server.answerWith("homeapi", 200, "")
        assertEquals("failed: Oops! Data Error", homeapiAnswer())
        // The report can arrive after the callback has run, so the test waits for it separately.
        waitUntil("error report") { server.errors().isNotEmpty() }
        server.answerWith("homeapi", 500, "")
        // With from "" the call shows the progress dialog, so the last assertion checks that a 500
        // answer both yields the socket error string and leaves no loading dialog showing.
        assertEquals("failed: " + home().getString(R.string.socketErrorMessage), homeapiAnswer(""))
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tv_loading_text) != null })
    }

    @Test
    fun plainModeDealerIsAnsweredInTheClear() {
        login("dealer2", "Secret#42")
        assertEquals("No", Pref.getIn().encryption)
        // The name is read directly from the unencrypted JSON body.
        assertEquals("Asha Patil", homeapi().getString("name"))
    }

    @Test
    fun lostConnectionIsReportedWithSubmiterror() {
        login("dealer2", "Secret#42")
        server.failAction("homeapi")
        val home = home()
        RetrofitClient.getInstance().doBackProcess(home, home.getparams(), "online", object : APIResponse {
            override fun onSuccess(res: String) {}
            override fun onFailure(res: String) {}
        })
        waitUntil("error report") { server.errors().isNotEmpty() }
        // The report must begin with the action name followed by "No response for server".
        assertTrue(server.errors()[0].startsWith("homeapi: No response for server"))
    }
}
