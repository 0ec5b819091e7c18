/*
 * Shows a one-line summary of an offer search, made from the make, model, variant, year and city
 * intent extras. OK opens Offers_DashBoard on the Valid Offers tab in a fresh task. Back returns
 * to HomeActivity in the same way.
 */
package com.tortazo.instabid4w.offers

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.HomeActivity
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.utils.TextviewBold
import com.tortazo.instabid4w.utils.TextviewLight

/*
Used to show the offer details
 */

class Offer_Results : AppConstants() {

    lateinit var btn_ok: TextviewBold
    lateinit var model: String
    lateinit var variant: String
    lateinit var city: String
    lateinit var make: String
    lateinit var year: String
    lateinit var tv_cartrade_offer: TextviewLight



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cartrade_offer)

        btn_ok = findViewById(R.id.btn_ok)
        tv_cartrade_offer = findViewById(R.id.tv_cartrade_offer)

        // All five extras must be present, because each !! throws if its extra is missing.
        if (intent != null) {

            make = intent.getStringExtra("make")!!
            model = intent.getStringExtra("model")!!
            variant = intent.getStringExtra("variant")!!
            year = intent.getStringExtra("year")!!
            city = intent.getStringExtra("city")!!

        }
        // The fields are joined with single spaces, so "A", "B", "C", "2020", "X" shows as "A B C
        // 2020 X".
        tv_cartrade_offer.setText( make + " " + model + " " + variant + " " + year + " " + city )

        btn_ok.setOnClickListener {
            var intent: Intent = Intent(this@Offer_Results,Offers_DashBoard::class.java)
            // Clearing the task means the dashboard becomes the only activity, so back from there
            // does not return here.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // This exact text is what Offers_DashBoard compares against to open its second tab.
            intent.putExtra("from", "Valid Offers")
            startActivity(intent)
            finish()

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
