package com.tortazo.instabid4w

import android.widget.Button
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class LoginActivityTest {

    @Test
    fun loginWithoutUserNameAsksForIt() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.btn_login).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Please enter username", dialog.findViewById<TextView>(R.id.alert_text).text.toString())
    }
}
