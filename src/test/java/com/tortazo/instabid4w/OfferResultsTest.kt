/*
 * Launches Offer_Results with make, model, variant, year and city extras and checks that the
 * summary line joins them in that order with single spaces. It then presses OK and expects the
 * screen to finish after starting Offers_DashBoard on its "Valid Offers" tab as a new task.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.widget.TextView

import com.tortazo.instabid4w.offers.Offer_Results
import com.tortazo.instabid4w.offers.Offers_DashBoard

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class OfferResultsTest {

    @Test
    fun resultShowsTheCarAndOkOpensTheValidOffers() {
        val result = launch(Intent().putExtra("make", "Maruti Suzuki").putExtra("model", "Swift").putExtra("variant", "VXi")
            .putExtra("year", "2025").putExtra("city", "Mumbai"), Offer_Results::class.java)
        assertEquals("Maruti Suzuki Swift VXi 2025 Mumbai", result.findViewById<TextView>(R.id.tv_cartrade_offer).text.toString())
        result.click(R.id.btn_ok)
        val dashboard = nextStarted(result)
        assertEquals(Offers_DashBoard::class.java.name, dashboard.component!!.className)
        assertEquals("Valid Offers", dashboard.getStringExtra("from"))
        // The flags are compared with ==, so both must be set and no other flag may be present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, dashboard.flags)
        assertTrue(result.isFinishing)
    }
}
