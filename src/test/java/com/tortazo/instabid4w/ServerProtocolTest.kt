package com.tortazo.instabid4w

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

import standin.StandInServer

/** RetrofitClient against the stand-in: the keys, the plain mode and the 22 and 25 retries. */
@RunWith(AppTestRunner::class)
class ServerProtocolTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = server()
    }

    /** HomeActivity created but not resumed, so only the test's own call goes out. */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).create().get()

    /** Posts homeapi the way HomeActivity does and returns the answer the screen gets. */
    private fun homeapi(): JSONObject {
        val home = home()
        var answer: String? = null
        RetrofitClient.getInstance().doBackProcess(home, home.getparams(), "online", object : APIResponse {
            override fun onSuccess(res: String) { answer = res }
            override fun onFailure(res: String) { answer = "failed: $res" }
        })
        waitUntil("homeapi answer") { answer != null }
        return JSONObject(answer!!)
    }

    @Test
    fun cipherRoundTripsAndTheLoginKeyIsTheDigestPrefix() {
        val key = CryptSession.getKey("dealer1" + "PASS@123").substring(0, 16)
        assertEquals(16, key.length)
        val sealed = CryptoHandler(key).encrypt("{\"a\":1}")
        assertNotEquals(sealed, CryptoHandler(key).encrypt("{\"a\":1}"))
        assertEquals("{\"a\":1}", CryptoHandler(key).decrypt(sealed))
    }

    @Test
    fun expiredSessionKeyIsRenewedAndTheCallRepeated() {
        login()
        server.expireSession("dealer1")
        val stale = Pref.getIn().dyn_key
        assertEquals(1, homeapi().getInt("status"))
        assertNotEquals(stale, Pref.getIn().dyn_key)
        assertEquals(server.dynKey("dealer1"), Pref.getIn().dyn_key)
    }

    @Test
    fun changedPinIsFetchedAndTheCallRepeated() {
        login()
        Pref.getIn().crt = "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="
        assertEquals(1, homeapi().getInt("status"))
        assertEquals("NOC", Pref.getIn().crt)
    }

    @Test
    fun plainModeDealerIsAnsweredInTheClear() {
        login("dealer2", "Secret#42")
        assertEquals("No", Pref.getIn().encryption)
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
        assertTrue(server.errors()[0].startsWith("homeapi: No response for server"))
    }
}
