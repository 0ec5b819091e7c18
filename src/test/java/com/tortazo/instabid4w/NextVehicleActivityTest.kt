/*
 * Tests the vehicle step that opens after a filled seller step. It covers the lead saved in
 * instabid_ev, the SyncDataBase read-back helpers, the validation messages, the folding sections
 * and the date picker. step2 is the intent for NextVehicleActivity, built after login and sync
 * before each test.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.NextVehicleActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class NextVehicleActivityTest {
    private lateinit var step2: Intent

    @Before
    fun start() {
        server()
        login()
        sync()
        step2 = sellerStep()
    }

    @Test
    fun vehicleDetailsAreSavedAndPhotosOpen() {
        vehicleStep(step2)
        // The lead is read by dealer id 101, passed as a string, and by the current prefLeadId.
        val lead = SyncDataBase(org.robolectric.RuntimeEnvironment.getApplication()).getAllEvaluationData("101", Pref.getIn().prefLeadId)
        assertEquals("Maruti Suzuki", lead.car_spec_make)
        assertEquals("Swift", lead.car_spec_model)
        assertEquals("VXi", lead.car_spec_variant)
        assertEquals("2025", lead.car_spec_manuf_year)
        assertEquals("Red", lead.car_spec_mcolor)
        assertEquals("MH01ZZ9999", lead.reg_num)
        assertEquals("Third Party", lead.ins_info_type)
    }

    @Test
    fun savedLeadIsReadBackAndKeptByTheResetForEditing() {
        vehicleStep(step2)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val db = SyncDataBase(app)
        // The vehicle reads back as one string that joins make, model and variant, with the year
        // in brackets.
        assertEquals(listOf("Maruti Suzuki Swift VXi (2025)"), db.getMakeModelVarientYear(app, Pref.getIn().prefLeadId))
        // the sync stores neither fuel nor power steering for a variant
        assertEquals("", db.getFuel("Swift", "VXi"))
        assertEquals("", db.getPowerSteering("Swift", "VXi"))
        // The reset for editing keeps this lead's row, so exactly one row still matches its id.
        db.open().deleteDataFromTables_AllowEdit()
        assertEquals(1, db.getCountByValues(app, " instabid_ev ", "key_lead_id", Pref.getIn().prefLeadId))
    }

    @Test
    fun validationAsksForTaxiDatesAndComprehensiveClaimBonus() {
        val vehicle = launch(step2, NextVehicleActivity::class.java)
        vehicle.click(R.id.lay_reg)
        // Taxi shows the fitness date field. With Comprehensive insurance, the required list gains
        // the fitness and tax validity dates and Claim Bonus, one field per line.
        vehicle.select(R.id.sp_reg_type, "Taxi")
        assertEquals(View.VISIBLE, vehicle.findViewById<View>(R.id.et_fv_date).visibility)
        vehicle.select(R.id.sp_ins_type, "Comprehensive")
        vehicle.click(R.id.btn_submit)
        assertEquals("Make\nModel\nVariant\nFuel\nKMs Run\nColor\nManufacturing month\nManufacturing year\nRegistration Number\n" +
            "Fitness Certificate Validity Date\nTax Validity Date\nClaim Bonus", dialogTitled("Please fill details.").text(R.id.alert_text))

        // Switching back to Individual hides the fitness date and clears the date that was typed.
        vehicle.type(R.id.et_fv_date, "01-01-2027")
        vehicle.select(R.id.sp_reg_type, "Individual")
        assertEquals(View.GONE, vehicle.findViewById<View>(R.id.et_fv_date).visibility)
        assertEquals("", vehicle.findViewById<EditText>(R.id.et_fv_date).text.toString())
    }

    @Test
    fun sectionsFoldOpenAndShut() {
        val vehicle = launch(step2, NextVehicleActivity::class.java)
        // Opening lay_reg shows its section and keeps the spec section shut. A second click shuts
        // it again.
        vehicle.click(R.id.lay_reg)
        assertEquals(View.VISIBLE, vehicle.findViewById<View>(R.id.ll_lay_reg).visibility)
        assertEquals(View.GONE, vehicle.findViewById<View>(R.id.ll_lay_spec).visibility)
        vehicle.click(R.id.lay_reg)
        assertEquals(View.GONE, vehicle.findViewById<View>(R.id.ll_lay_reg).visibility)
    }

    @Test
    fun datePickerWritesAndReadsDayMonthYear() {
        val vehicle = launch(step2, NextVehicleActivity::class.java)
        vehicle.click(R.id.et_reg_date)
        val picker = ShadowDialog.getLatestDialog()
        // DatePicker months count from 0, so updateDate(2019, 6, 5) writes day 05 and month 07.
        // Reopening the picker reads the text back as 2019, 6, 5.
        picker.findViewById<DatePicker>(R.id.datePicker1).updateDate(2019, 6, 5)
        picker.findViewById<Button>(R.id.btn_set).performClick()
        assertEquals("05-07-2019", vehicle.findViewById<EditText>(R.id.et_reg_date).text.toString())

        vehicle.click(R.id.et_reg_date)
        val again = ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.datePicker1)
        assertEquals(listOf(2019, 6, 5), listOf(again.year, again.month, again.dayOfMonth))
    }
}
