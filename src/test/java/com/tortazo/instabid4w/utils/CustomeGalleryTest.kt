/*
 * Tests CustomeGallery, which fills image slots with photos picked from the device's media store.
 * FakeMediaStore is registered under the "media" authority, and three images in two buckets are
 * inserted before each test, so the gallery's queries read a real SQLite table. A test launches
 * the gallery with a slot list, a starting position and, in most tests, the "gallery" extra. It
 * opens the first folder row, picks images or moves between slots, and then reads back the slot
 * list returned under "return_object" with result code 11.
 */
package com.tortazo.instabid4w.utils

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.AppTestRunner
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.click
import com.tortazo.instabid4w.launch
import com.tortazo.instabid4w.photoFile
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.slotList
import com.tortazo.instabid4w.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device's media store: the images table the gallery's queries read. */
class FakeMediaStore : ContentProvider() {
    /**
     * An in-memory database, created anew with each provider instance.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        // The column names match MediaStore.Images.Media.DATA, BUCKET_DISPLAY_NAME and DATE_TAKEN,
        // so rows inserted and queried by those constants land in this table.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, datetaken INTEGER)")
        return true
    }

    /**
     * Every URI maps to the one table, and projection, selection, arguments and sort order pass
     * straight through with no grouping.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query("images", projection, selection, args, null, null, sort)

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        db.insert("images", null, values)
        // Returns the request URI unchanged rather than one naming the new row.
        return uri
    }

    override fun getType(uri: Uri): String? = null
    /**
     * Delete and update change nothing and report zero rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(AppTestRunner::class)
class CustomeGalleryTest {
    /**
     * Taken last, at 3000, so it is expected as the first image of Recent Photos.
     */
    private val newest = photoFile("dcim_2.jpg").path

    @Before
    fun mediaStore() {
        // Registers the provider under "media", the authority of MediaStore's external images URI.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // Two images in "Camera", taken at 1000 and 3000, and one in "Chats", taken at 2000.
        for ((path, taken) in listOf(photoFile("dcim_1.jpg").path to 1000L, newest to 3000L, photoFile("chat_1.jpg").path to 2000L)) {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DATA, path)
                put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, if (path.contains("chat")) "Chats" else "Camera")
                put(MediaStore.Images.Media.DATE_TAKEN, taken)
            })
        }
    }

    private fun RecyclerView.row(index: Int): View {
        // Waits for laid-out children rather than adapter positions, then returns the child at
        // that index.
        waitUntil("row $index") { childCount > index }
        return getChildAt(index)
    }

    @Test
    fun pickedPhotoFillsTheSlotAndGoesBackWithResult11() {
        // With "gallery" set to "1" the folder list fills; galleryWithoutAViewOpensOnTheFolders
        // shows it stays empty without that extra.
        val gallery = launch(Intent().putExtra("data", slotList()).putExtra("Position", 0).putExtra("gallery", "1"), CustomeGallery::class.java)
        val folders = gallery.findViewById<RecyclerView>(R.id.rv_folders)
        assertEquals("Recent Photos", folders.row(0).findViewById<TextView>(R.id.tv_foldername).text.toString())
        // Opening Recent Photos shows slot 0's name, Front; picking the first image fills that
        // slot and moves the header on to Rear.
        folders.row(0).performClick()
        assertEquals("Front", gallery.findViewById<TextView>(R.id.tv_header).text.toString())
        gallery.findViewById<RecyclerView>(R.id.rv_imagegrid).row(0).findViewById<View>(R.id.row_multi_photo_imageView1).performClick()
        assertEquals("Rear", gallery.findViewById<TextView>(R.id.tv_header).text.toString())
        gallery.click(R.id.tv_done)

        assertEquals(11, shadowOf(gallery).resultCode)
        @Suppress("UNCHECKED_CAST")
        val slots = shadowOf(gallery).resultIntent.getSerializableExtra("return_object") as ArrayList<image_pojo>
        // Only slot 0 was picked, so it holds the newest image with image_check "yes" while slot
        // 1's path stays null.
        assertEquals(newest, slots[0].path)
        assertEquals("yes", slots[0].image_check)
        assertEquals(null, slots[1].path)
    }

    @Test
    fun slotThatHasAnImageStillLetsTheUserMoveOnAndBack() {
        val slots = slotList().also { it[0].path = newest; it[0].image_check = "yes" }
        val gallery = launch(Intent().putExtra("data", slots).putExtra("Position", 0).putExtra("gallery", "1"), CustomeGallery::class.java)
        gallery.findViewById<RecyclerView>(R.id.rv_folders).row(0).performClick()
        // Moving forward from a slot that already has an image goes on to Rear.
        gallery.click(R.id.iv_forward)
        assertEquals("Rear", gallery.findViewById<TextView>(R.id.tv_header).text.toString())

        // Prev onto it warns; the warning closed with back leaves Prev working
        val from2 = launch(Intent().putExtra("data", slots).putExtra("Position", 1).putExtra("gallery", "1"), CustomeGallery::class.java)
        from2.findViewById<RecyclerView>(R.id.rv_folders).row(0).performClick()
        from2.click(R.id.iv_back)
        val warning = ShadowDialog.getLatestDialog()
        assertEquals("Image Already Exists!", warning.findViewById<TextView>(R.id.alert_title).text.toString())
        warning.onBackPressed()
        // The looper is idled so the dismissal has been handled before Prev is pressed again.
        shadowOf(Looper.getMainLooper()).idle()
        from2.click(R.id.iv_back)
        assertTrue(from2.isFinishing)
    }

    @Test
    fun galleryWithoutAViewOpensOnTheFolders() {
        val gallery = launch(Intent().putExtra("data", slotList()).putExtra("Position", 0), CustomeGallery::class.java)
        // Without the "gallery" extra the folder adapter has no rows, and the screen stays open.
        assertEquals(0, gallery.findViewById<RecyclerView>(R.id.rv_folders).adapter!!.itemCount)
        assertFalse(gallery.isFinishing)
    }
}
