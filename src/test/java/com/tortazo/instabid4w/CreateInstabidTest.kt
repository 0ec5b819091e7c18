/*
 * Drives the seller step of CreateInstabid against the server after a login and a data sync. The
 * tests cover the sectioned city list and its default area, the saved lead, the validation dialog,
 * the make, model and variant chain, and prefill from a loaded lead in edit mode. Saved leads are
 * read back from SyncDataBase under "101" and the lead id kept in Pref.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.widget.EditText

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.offers.getParams

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class CreateInstabidTest {

    @Before
    fun start() {
        server()
        login()
        sync()
    }

    @Test
    fun sellerDetailsAreSavedAndStepTwoOpens() {
        val create = launch(Intent(), CreateInstabid::class.java)
        assertEquals(listOf("--Select City--", "Top Cities", "Mumbai", "Pune", "Other Cities", "Nashik", "Nagpur"), create.rows(R.id.sp_city))
        assertEquals("Mumbai", create.selected(R.id.sp_city))
        // The area spinner fills after the city is chosen, so the test waits for the default area
        // instead of reading it at once.
        waitUntil("dealer area") { create.selected(R.id.sp_location) == "Andheri" }
        assertEquals("Ravi Kumar", create.findViewById<EditText>(R.id.et_account).hint.toString())

        sellerStep()
        val lead = SyncDataBase(create).getAllEvaluationData("101", Pref.getIn().prefLeadId)
        assertEquals("Mumbai", lead.city)
        assertEquals("Andheri", lead.loc)
        assertEquals("Direct", lead.catg)
        assertEquals("Deepak Rane", lead.name)
        assertEquals("9876543210", lead.mobnum)
        assertEquals("No", lead.car_exe)
    }

    @Test
    fun validationListsEveryMissingItem() {
        val create = launch(Intent(), CreateInstabid::class.java)
        // With the city reset to its prompt, the mobile "12345" and the email "ab@c", the dialog
        // lists every failing item on its own line, in form order.
        create.select(R.id.sp_city, "--Select City--")
        create.click(R.id.cb_wants_to_purchase)
        create.type(R.id.et_seller_mobile, "12345")
        create.type(R.id.et_seller_email, "ab@c")
        create.click(R.id.btn_nextvehicle)
        assertEquals("City\nLocation\nCategory\nMake\nModel\nVariant\nSeller Name\nSeller Address\nValid Mobile Number\nValid Email Id",
            dialogTitled("Please fill valid details...").text(R.id.alert_text))
    }

    @Test
    fun listsFollowTheChosenCityMakeAndModel() {
        val create = launch(Intent(), CreateInstabid::class.java)
        create.select(R.id.sp_city, "Pune")
        // Pune has a single area, which the screen picks by itself.
        waitUntil("single area picked") { create.selected(R.id.sp_location) == "Kothrud" }
        create.select(R.id.sp_make, "Hyundai")
        assertEquals(listOf("--Select Model--", "i20", "Creta"), create.rows(R.id.sp_model))
        create.select(R.id.sp_model, "Creta")
        assertEquals(listOf("--Select Variant--", "E", "SX"), create.rows(R.id.sp_variant))
        // Choosing "Other Makes" leaves the model list with only its prompt, so the models follow
        // the make each time it changes.
        create.select(R.id.sp_make, "Other Makes")
        assertEquals(listOf("--Select Model--"), create.rows(R.id.sp_model))
    }

    @Test
    fun editModePrefillsTheLoadedLead() {
        var lead: String? = null
        val home = launch(Intent(), HomeActivity::class.java)
        // Fetches lead SL1006 as a raw answer string, the same text the screen then receives in
        // its "data" extra.
        RetrofitClient.getInstance().doBackProcess(home, getParams(home, "SL1006"), "", object : APIResponse {
            override fun onSuccess(res: String) { lead = res }
            override fun onFailure(res: String) {}
        })
        waitUntil("loadlead") { lead != null }
        Pref.getIn().mode = true
        // With edit mode on and the answer passed as "data", the screen fills the seller fields,
        // category and area from the lead instead of its defaults.
        val create = launch(Intent().putExtra("data", lead), CreateInstabid::class.java)
        assertEquals("Farah Khan", create.findViewById<EditText>(R.id.et_seller_name).text.toString())
        assertEquals("9867012398", create.findViewById<EditText>(R.id.et_seller_mobile).text.toString())
        assertEquals("Direct", create.selected(R.id.sp_category))
        waitUntil("stored area") { create.selected(R.id.sp_location) == "Andheri" }

        // Going on to the next step keeps the loaded id as the current lead id and stores the
        // prefilled seller under SL1006 rather than under a new id.
        create.click(R.id.btn_nextvehicle)
        nextStarted(create)
        assertEquals("SL1006", Pref.getIn().prefLeadId)
        assertEquals("Farah Khan", SyncDataBase(create).getAllEvaluationData("101", "SL1006").name)
    }
}
