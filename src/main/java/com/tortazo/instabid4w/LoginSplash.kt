/*
 * Shows a splash image loaded from the address stored in Pref, then starts HomeActivity and
 * finishes itself within the same onCreate, so back navigation does not return here.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.utils.Image_Fetch

class LoginSplash : AppConstants()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        val splash_image = findViewById<ImageView>(R.id.splash_layout)
        Image_Fetch.getInstance().LoadImage(this@LoginSplash,splash_image,Pref.getIn().getSplashscreen());
        val mainIntent = Intent(this@LoginSplash, HomeActivity::class.java)
        startActivity(mainIntent)
        finish()
    }
}
