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
        val device_App_name = findViewById<ImageView>(R.id.splash_layout)
        Image_Fetch.getInstance().LoadImage(this@LoginSplash,device_App_name,Pref.getIn().getSplashscreen());
        val mainIntent = Intent(this@LoginSplash, HomeActivity::class.java)
        startActivity(mainIntent)
        finish()
    }
}
