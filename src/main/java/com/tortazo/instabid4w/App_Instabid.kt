/*
 * Application subclass that stores itself in a static field when constructed, so that
 * applicationContext() can return the app context from anywhere. On start it sets up Crashlytics
 * through Fabric and saves the device's Settings.Secure ANDROID_ID through Pref.
 */
package com.tortazo.instabid4w

import android.app.Application
import android.content.Context
import android.provider.Settings

import com.crashlytics.android.Crashlytics
import com.tortazo.instabid4w.database.Pref

import io.fabric.sdk.android.Fabric

class App_Instabid : Application() {
    init {
        App_Instabid.instance = this
    }
    companion object {
        private var instance: App_Instabid?=null
        fun applicationContext() : Context {
            // Throws NullPointerException if it is called before this Application object has been
            // constructed, because instance starts as null.
            return instance!!.applicationContext
        }
    }
    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        Pref.getIn().saveDeviceId(Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
        applicationContext()
    }
}
