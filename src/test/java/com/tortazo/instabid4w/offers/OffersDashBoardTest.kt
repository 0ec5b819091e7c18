/*
 * Exercises Offers_DashBoard, whose ViewPager holds one Offers_Fragment per tab. The tests use tab
 * 0 for availed, 1 for valid and 2 for expired offers, each tab loading its offers from the server
 * page by page. A test logs in, opens the dashboard, and uses the shared list helper to wait until
 * a tab's RecyclerView holds the expected row count. It then acts on rows: paging by scrolling to
 * the end, the dialer link inside a name, availing, the offline bid form, and the edit buttons
 * that open CreateInstabid. Server state is checked afterwards through leadsJson and the
 * per-action call counts.
 */
package com.tortazo.instabid4w.offers

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import com.tortazo.instabid4w.AppTestRunner
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.click
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.pojo.offers.Offer
import com.tortazo.instabid4w.dialogTitled
import com.tortazo.instabid4w.launch
import com.tortazo.instabid4w.list
import com.tortazo.instabid4w.login
import com.tortazo.instabid4w.nextStarted
import com.tortazo.instabid4w.row
import com.tortazo.instabid4w.server
import com.tortazo.instabid4w.text
import com.tortazo.instabid4w.waitUntil

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

@RunWith(AppTestRunner::class)
class OffersDashBoardTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = server()
    }

    /**
     * A null from leaves the extra out entirely, instead of putting a null string.
     */
    private fun dashboard(from: String? = "Valid Offers"): Offers_DashBoard {
        val intent = Intent()
        if (from != null) intent.putExtra("from", from)
        return launch(intent, Offers_DashBoard::class.java)
    }

    private fun RecyclerView.scrollToEnd() {
        // Scrolls to the last loaded row, which is where the fragment asks for the next page.
        smoothScrollToPosition(adapter!!.itemCount - 1)
    }

    private fun lead(id: String): JSONObject {
        // Reads the server's leads for 101 and returns the one with the given id; first throws if
        // none matches.
        val leads = JSONArray(server.leadsJson(101))
        return (0 until leads.length()).map { leads.getJSONObject(it) }.first { it.getString("id") == id }
    }

    @Test
    fun validTabListsTheOffersPageByPage() {
        login()
        val dashboard = dashboard()
        // Opening with "Valid Offers" selects page 1 of the pager.
        assertEquals(1, dashboard.findViewById<ViewPager>(R.id.viewpager).currentItem)
        // The first page holds 5 offers; scrolling to its end loads a second page of 2, giving 7
        // rows.
        val valid = list(dashboard, 1, 5)
        assertEquals("Sameer Pathak(9821099001)", valid.row(0).findViewById<TextView>(R.id.tv_name_mobileno).text.toString())
        valid.scrollToEnd()
        list(dashboard, 1, 7)
        valid.scrollToEnd()
        // The third request returns nothing, so the row count stays at 7.
        waitUntil("the empty third page") { server.calls("getguaranteedoffersgiven") == 3 }
        assertEquals(7, valid.adapter!!.itemCount)

        dashboard.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        val expired = list(dashboard, 2, 2)
        // Expired costs are shown with Indian digit grouping, here "Rs. 7,20,000".
        assertEquals("Rs. 7,20,000", expired.row(1).findViewById<TextView>(R.id.txt_expire_offer_cost).text.toString())
    }

    @Test
    fun shortPageEndsPagingAndEmptyTabSaysNoRecords() {
        login("dealer2", "Secret#42")
        val dashboard = dashboard(null)
        val fragment = { position: Int -> dashboard.supportFragmentManager.fragments.filterIsInstance<Offers_Fragment>().first { it.from == position } }
        // dealer2 has no availed offers, so tab 0 shows its no-records view.
        waitUntil("no records") { fragment(0).view?.findViewById<View>(R.id.txt_norecords)?.visibility == View.VISIBLE }

        dashboard.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val valid = list(dashboard, 1, 1)
        // The call count is 2 once the single row shows, and must still be 2 after scrolling to
        // the end and letting the scroll settle, because a short page ends paging.
        assertEquals(2, server.calls("getguaranteedoffersgiven"))
        valid.scrollToEnd()
        waitUntil("the scroll to settle") { valid.scrollState == RecyclerView.SCROLL_STATE_IDLE }
        assertEquals(2, server.calls("getguaranteedoffersgiven"))
    }

    @Test
    fun refusedPageEndsTheLoad() {
        login()
        val dashboard = dashboard()
        val valid = list(dashboard, 1, 5)
        val fragment = dashboard.supportFragmentManager.fragments.filterIsInstance<Offers_Fragment>().first { it.from == 1 }
        // The next page is refused with status 0; the fragment must then hide its bottom progress
        // and clear loading.
        server.answerSealed("getguaranteedoffersgiven", "{\"status\":0,\"details\":\"Please try again later\"}")
        valid.scrollToEnd()
        waitUntil("page 2 asked for") { server.calls("getguaranteedoffersgiven") == 2 }
        waitUntil("the bottom progress hidden") { fragment.binding!!.loadProgress.visibility == View.GONE }
        assertFalse(fragment.loading)
    }

    @Test
    fun offerWithoutNameOrModelTextShowsNoneOfAnotherOffer() {
        login()
        val dashboard = dashboard()
        val valid = list(dashboard, 1, 5)
        val named = (valid.adapter as Valid_Adapter).gaureentyoffers[0]
        // Copies the first offer through JSON with an empty name and no model_text, so one holder
        // is rebound from a full offer to a bare one.
        val bare = JSONObject(Gson().toJson(named)).apply { put("name", ""); remove("model_text") }
        val adapter = Valid_Adapter(dashboard, arrayListOf(named, Gson().fromJson(bare.toString(), Offer::class.java)))
        val holder = adapter.onCreateViewHolder(valid, 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // Binding position 1 after position 0 must clear the texts set for 0 instead of keeping
        // them.
        assertEquals("", holder.tv_name_mobileno.text.toString())
        assertFalse(holder.tv_valid_model.text.toString().contains(named.model_text))
    }

    @Test
    fun mobileNumberOpensTheDialer() {
        login()
        val valid = list(dashboard(), 1, 5)
        val name = valid.row(0).findViewById<TextView>(R.id.tv_name_mobileno)
        (name.text as Spanned).getSpans(0, name.text.length, ClickableSpan::class.java)[0].onClick(name)
        val confirm = dialogTitled("Confirm Call")
        assertEquals("Call: Sameer Pathak (9821099001)", confirm.text(R.id.alert_text))
        confirm.click(R.id.btn_search)
        // The dial intent is read from the application's shadow rather than the dashboard's.
        val dial = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:9821099001"), dial.data)
    }

    @Test
    fun availMovesTheOfferToTheAvailedTab() {
        login()
        val dashboard = dashboard()
        val valid = list(dashboard, 1, 5)
        val priced = valid.row(1)
        // Row 1 hides its edit button, while row 0 is the one edited in
        // editAndSubmitAsNewOpenTheLeadForEditing.
        assertEquals(View.GONE, priced.findViewById<View>(R.id.btn_valid_edit).visibility)
        priced.findViewById<View>(R.id.btn_valid_avail).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("Please re-confirm", confirm.findViewById<TextView>(R.id.alert_title).text.toString())
        // btn_search is the confirming button of the app's alert layout, here the one that
        // confirms the avail.
        confirm.click(R.id.btn_search)

        // Availing switches the pager to tab 0, which then lists 3 offers.
        waitUntil("the availed tab") { dashboard.findViewById<ViewPager>(R.id.viewpager).currentItem == 0 }
        val availed = list(dashboard, 0, 3)
        // The server now places SL1010 in the availed tab, and the first availed row shows the
        // lead id GF1010.
        assertEquals("SL1010", lead("SL1010").getString("id"))
        assertEquals("availed", lead("SL1010").getString("tab"))
        assertEquals("GF1010", availed.row(0).findViewById<TextView>(R.id.avail_leadId).text.toString())
        assertEquals("Offer availed successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineBidIsCheckedThenRecorded() {
        login()
        val dashboard = dashboard()
        val row = list(dashboard, 1, 5).row(0)
        row.findViewById<View>(R.id.btn_offline_bid).performClick()
        val form = ShadowDialog.getLatestDialog()
        // Submitting an empty form shows the error views of all three fields.
        form.click(R.id.btn_submit)
        for (error in listOf(R.id.name_text, R.id.mobile_text, R.id.bid_text)) {
            assertEquals(View.VISIBLE, form.findViewById<View>(error).visibility)
        }
        form.findViewById<EditText>(R.id.dealer_name).setText("Jay Motors")
        // A number with a space and only 8 digits keeps the mobile error showing.
        form.findViewById<EditText>(R.id.mobile_no).setText("98220 011")
        form.findViewById<EditText>(R.id.bid_amount).setText("360000")
        form.click(R.id.btn_submit)
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.mobile_text).visibility)

        form.findViewById<EditText>(R.id.mobile_no).setText("9822001122")
        form.click(R.id.btn_submit)
        // With every field valid, a bid of 360000 is refused because it must be greater than the
        // shared Instabid of 360000; the toast text begins with a space.
        assertEquals(" Amount should be greater than shared Instabid: Rs.360000", ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.bid_amount).setText("375000")
        form.click(R.id.btn_submit)
        // 375000 passes, and the server's confirmation is shown in a "Message..!" dialog.
        val message = dialogTitled("Message..!")
        assertEquals("Offline bid of Rs. 375000 recorded", message.text(R.id.alert_text))
        message.click(R.id.btn_ok)
        // Closing the message rebuilds the dashboard, which shows as the static offerctx pointing
        // to a new instance.
        waitUntil("the dashboard rebuilt") { Offers_DashBoard.offerctx !== dashboard }
        val offer = lead("SL1011").getJSONObject("offer")
        assertEquals("1", offer.getString("offline_bid_received"))
        assertEquals("Rs. 375000 by Jay Motors (9822001122)", offer.getString("offline_bid_text"))
    }

    @Test
    fun editAndSubmitAsNewOpenTheLeadForEditing() {
        login()
        val dashboard = dashboard()
        list(dashboard, 1, 5).row(0).findViewById<View>(R.id.btn_valid_edit).performClick()
        val edit = nextStarted(dashboard)
        assertEquals(CreateInstabid::class.java.name, edit.component!!.className)
        // Pref.mode must be true once Edit has started CreateInstabid with the lead's JSON under
        // "data".
        assertTrue(Pref.getIn().mode)
        assertEquals("SL1011", JSONObject(edit.getStringExtra("data")!!).getJSONObject("fields").getString("id"))

        dashboard.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        // On the expired tab, submit-as-new also starts a screen carrying the lead's fields under
        // "data"; only the name is checked there.
        list(dashboard, 2, 2).row(0).findViewById<View>(R.id.goffer_btn_exp_submtAsNew).performClick()
        val again = nextStarted(dashboard)
        assertEquals("Kavita Rao", JSONObject(again.getStringExtra("data")!!).getJSONObject("fields").getString("name"))
    }
}
