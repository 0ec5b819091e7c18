/*
 * Starts the server, then creates and resumes LoginActivity through Robolectric and checks that
 * the manifest's application class was used. It lists the visible texts of the window in view-tree
 * order and draws the window into a PNG under target/screens. Last, it compares the list with the
 * expected login screen.
 */
package com.tortazo.instabid4w

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.io.File
import java.io.FileOutputStream

/**
 * The app's start as its host does it: the stand-in server up, App_Instabid created from the
 * manifest, the launcher LoginActivity shown. Prints what the screen shows and saves it as
 * target/screens/login.png (README: start command).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    private fun texts(view: View, out: MutableList<String>) {
        // A view that is not VISIBLE hides its whole subtree, so gone or invisible children add
        // nothing to the list.
        if (view.visibility != View.VISIBLE) return
        // EditText is a TextView, so an empty one is listed by its hint in brackets, e.g.
        // "[Username]", and a filled one falls through to its text.
        if (view is EditText && view.text.isEmpty()) out.add("[" + view.hint + "]")
        else if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun launcherShowsTheLoginScreen() {
        server()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is App_Instabid)

        val root = login.window.decorView
        val shown = ArrayList<String>()
        texts(root, shown)
        println("LoginActivity shows: " + shown.joinToString(" | "))

        // setup() has already laid out the decor view; with a zero width or height, createBitmap
        // would throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/login.png")
        // The directory is created first because FileOutputStream fails when the parent folder is
        // missing.
        png.parentFile!!.mkdirs()
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved as " + png.absolutePath)

        assertEquals(listOf("Dealer Login", "[Username]", "[Password]", "LOGIN", "Terms and Conditions", "Version: 1.0.4", "Instabid"), shown)
    }
}
