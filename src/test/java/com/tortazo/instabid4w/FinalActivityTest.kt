/*
 * Drives a lead through the seller, vehicle and photos steps to FinalActivity, then checks what
 * submitting does to the server's leads, the lead's row in instabid_ev and the two photo files.
 * Before each test the dealer is logged in and synced, and fresh JPEGs are written for the front
 * and rear slots. finalStep fills the condition and remarks so that validation passes and each
 * test changes only what it checks. lead reads a lead back from dealer 101's JSON, and imageData
 * rewrites the image records that the photos step saved. Tests read the outcome from the next
 * started screen or from the dialog that is shown.
 */
package com.tortazo.instabid4w

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.FinalActivity
import com.tortazo.instabid4w.offers.Offer_Results
import com.tortazo.instabid4w.offers.Offers_DashBoard

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

import standin.StandInServer

import java.io.File

@RunWith(AppTestRunner::class)
class FinalActivityTest {
    /**
     * The before method creates the server. Tests read its leads through leadsJson and script its
     * answers with answerWith.
     */
    private lateinit var server: StandInServer
    /**
     * Photo files for slots 0 and 1. A full submit deletes both. Some tests overwrite rear with
     * text so that its upload is refused.
     */
    private lateinit var front: File
    private lateinit var rear: File

    /**
     * The server must exist before login. Sync runs before the steps because the photo slots come
     * from the synced tags.
     */
    @Before
    fun start() {
        server = server()
        login()
        sync()
        front = photoFile("front.jpg")
        rear = photoFile("rear.jpg")
    }

    /**
     * The default mobile gives a new lead, SL1013. Passing 9820012345 matches the existing lead
     * SL1001, so submit raises the duplicate dialog. Front goes to slot 0 and rear to slot 1.
     */
    private fun finalStep(mobile: String = "9876543210"): FinalActivity {
        val final = launch(photosStep(vehicleStep(sellerStep(mobile)), 0 to front, 1 to rear), FinalActivity::class.java)
        final.select(R.id.sp_condition, "Good")
        final.type(R.id.et_vremarks, "Single owner, serviced")
        return final
    }

    /**
     * first throws when no lead has the id, which fails the test.
     */
    private fun lead(id: String): JSONObject {
        val leads = JSONArray(server.leadsJson(101))
        return (0 until leads.length()).map { leads.getJSONObject(it) }.first { it.getString("id") == id }
    }

    /** Puts the lead's image records in place of the ones its photos step saved. */
    private fun imageData(final: FinalActivity, records: String) {
        // The row is matched on the current prefLeadId, so this runs only after finalStep has
        // created the lead.
        SyncDataBase(final).open().updateROWByValues(final, " instabid_ev ", arrayOf("image_data"), arrayOf(records),
            arrayOf("key_lead_id"), arrayOf(Pref.getIn().prefLeadId))
    }

    /**
     * Waits for a showing dialog that holds btn_Continue and takes the most recent one, so the
     * Message dialogs are passed over.
     */
    private fun imagesDialog(): Dialog {
        var found: Dialog? = null
        waitUntil("the images dialog") {
            found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<Button>(R.id.btn_Continue) != null }
            found != null
        }
        // The wait returns only after found is set, so the non-null assertion holds.
        return found!!
    }

    @Test
    fun submitUploadsEveryImageAndOpensTheResult() {
        val final = finalStep()
        val leadId = Pref.getIn().prefLeadId
        final.click(R.id.btn_submit_server)
        // The submitted lead's make, model, variant, year and city travel to Offer_Results as
        // string extras.
        val result = nextStarted(final, 40)
        assertEquals(Offer_Results::class.java.name, result.component!!.className)
        assertEquals(listOf("Maruti Suzuki", "Swift", "VXi", "2025", "Mumbai"),
            listOf("make", "model", "variant", "year", "city").map { result.getStringExtra(it) })

        // The new lead sits in the valid tab with both images, the seller's fields and the chosen
        // condition as dealer_status.
        val submitted = lead("SL1013")
        assertEquals("valid", submitted.getString("tab"))
        assertEquals(2, submitted.getInt("images"))
        assertEquals("Deepak Rane", submitted.getJSONObject("fields").getString("name"))
        assertEquals("Good", submitted.getJSONObject("fields").getString("dealer_status"))
        // After every image is uploaded, the lead's local row is deleted and both photo files are
        // removed.
        assertEquals(0, SyncDataBase(final).getCountByValues(final, " instabid_ev ", "key_lead_id", leadId))
        assertFalse(front.exists() || rear.exists())

        val shown = launch(result, Offer_Results::class.java)
        shown.click(R.id.btn_ok)
        // OK on the result leads to the dashboard, where the new lead is the first row, showing
        // the seller's name with the mobile in brackets.
        val valid = list(launch(nextStarted(shown), Offers_DashBoard::class.java), 1, 5)
        assertEquals("Deepak Rane(9876543210)", valid.row(0).findViewById<TextView>(R.id.tv_name_mobileno).text.toString())
    }

    @Test
    fun validationAsksForConditionRemarksAndAccidentDetails() {
        val final = finalStep()
        final.select(R.id.sp_condition, "--Select Condition--")
        final.type(R.id.et_vremarks, "")
        final.click(R.id.btn_submit_server)
        // The placeholder condition and the empty remarks give one line per missing field. The
        // dialog is dismissed before the second submit.
        assertEquals("Condition\nVehicle Remarks", dialogTitled("Please fill valid details...").text(R.id.alert_text)).also { ShadowDialog.getLatestDialog().dismiss() }

        // Accidental shows the accident spinner and puts two more required fields ahead of Vehicle
        // Remarks, which is still empty.
        final.select(R.id.sp_condition, "Accidental")
        assertEquals(View.VISIBLE, final.findViewById<View>(R.id.sp_accedental).visibility)
        final.click(R.id.btn_submit_server)
        assertEquals("Accidental Status\nAccidental Remarks\nVehicle Remarks", dialogTitled("Please fill valid details...").text(R.id.alert_text))
    }

    @Test
    fun duplicateLeadCanUpdateTheEarlierOne() {
        val final = finalStep("9820012345")
        final.click(R.id.btn_submit_server)
        dialogTitled("Duplicate lead").click(R.id.btn_update)
        assertEquals(Offer_Results::class.java.name, nextStarted(final, 40).component!!.className)
        val earlier = lead("SL1001")
        assertEquals("valid", earlier.getString("tab"))
        assertEquals("Deepak Rane", earlier.getJSONObject("fields").getString("name"))
        assertEquals(12, JSONArray(server.leadsJson(101)).length() + JSONArray(server.leadsJson(102)).length())
    }

    @Test
    fun duplicateLeadCanGoAsANewLead() {
        val final = finalStep("9820012345")
        final.click(R.id.btn_submit_server)
        dialogTitled("Duplicate lead").click(R.id.btn_Continue_lead)
        assertEquals(Offer_Results::class.java.name, nextStarted(final, 40).component!!.className)
        assertEquals("9820012345", lead("SL1013").getJSONObject("fields").getString("mobile"))
        assertEquals("availed", lead("SL1001").getString("tab"))
    }

    @Test
    fun refusedUploadOffersResubmitOrContinue() {
        val final = finalStep()
        rear.writeText("not a photo")
        final.click(R.id.btn_submit_server)
        assertEquals("The image for Rear could not be read", dialogTitled("Message").text(R.id.alert_text))
        dialogTitled("Message").click(R.id.btn_ok)
        imagesDialog().click(R.id.btn_Submit)
        dialogTitled("Message").click(R.id.btn_ok)
        imagesDialog().click(R.id.btn_Continue)
        assertEquals(Offer_Results::class.java.name, nextStarted(final).component!!.className)
        assertEquals(0, SyncDataBase(final).getCountByValues(final, " instabid_ev ", "key_lead_id", Pref.getIn().prefLeadId))
        assertFalse(lead("SL1013").has("images"))
    }

    @Test
    fun leadWithOnlyADeletedPhotoAndAPathlessRecordIsSubmitted() {
        val final = finalStep()
        imageData(final, "1|Front|urldeleted|L##2|Rear")
        final.click(R.id.btn_submit_server)
        assertEquals(Offer_Results::class.java.name, nextStarted(final, 40).component!!.className)
        assertEquals(1, lead("SL1013").getInt("images"))
    }

    @Test
    fun submitAgainAfterARefusedUploadSendsEveryRecordOnceMore() {
        val final = finalStep()
        imageData(final, "1|Front|urldeleted|L##2|Rear|urldeleted|L##1|Front|${front.path}|L##2|Rear|${rear.path}|L")
        rear.writeText("not a photo")
        final.click(R.id.btn_submit_server)
        dialogTitled("Message").click(R.id.btn_ok)
        imagesDialog().cancel()
        photoFile("rear.jpg")
        final.click(R.id.btn_submit_server)
        dialogTitled("Duplicate lead").click(R.id.btn_update)
        assertEquals(Offer_Results::class.java.name, nextStarted(final, 40).component!!.className)
        assertEquals(4, lead("SL1013").getInt("images"))
    }

    @Test
    fun emptyAnswerToAnUploadIsShown() {
        val final = finalStep()
        server.answerWith("uploadimages", 200, "")
        final.click(R.id.btn_submit_server)
        assertEquals("Oops! Data Error", dialogTitled("Oops..!").text(R.id.alert_text))
    }
}
