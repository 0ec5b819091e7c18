/*
 * Tests the photos step. Each child of ll_image_slots has camera and gallery buttons for its
 * position. The camera or gallery returns an edited copy of the slot list under return_object, and
 * Next saves the filled slots into the lead's image_data before FinalActivity opens. Before each
 * test the dealer logs in, syncs and walks the seller and vehicle steps. photos is left holding
 * the intent for ImagesActivity.
 */
package com.tortazo.instabid4w

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortazo.instabid4w.camera.CameraActivity
import com.tortazo.instabid4w.camera.CameraDevice
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.FinalActivity
import com.tortazo.instabid4w.detailforms.ImagesActivity
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.utils.CustomeGallery

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File

@RunWith(AppTestRunner::class)
class ImagesActivityTest {
    private lateinit var photos: Intent

    @Before
    fun start() {
        server()
        login()
        sync()
        photos = vehicleStep(sellerStep())
    }

    /**
     * Child index equals list position: 0 Front, 1 Rear, 2 Odometer, as the synced tags give them.
     */
    private fun slot(images: ImagesActivity, index: Int): View =
        images.findViewById<LinearLayout>(R.id.ll_image_slots).getChildAt(index)

    @Test
    fun cameraAndGalleryPhotosAreSavedForTheUploadAndFinalOpens() {
        val images = launch(photos, ImagesActivity::class.java)
        assertEquals("Odometer", slot(images, 2).findViewById<TextView>(R.id.tv_slot_tag).text.toString())
        val front = photoFile("front.jpg")
        val odometer = photoFile("odometer.jpg")

        slot(images, 0).findViewById<View>(R.id.btn_slot_camera).performClick()
        // The camera answer is a new list with only Front's path set, returned with request code
        // 12. The gallery answer below copies the activity's own list, sets Odometer's path and
        // returns it with code 11.
        val fromCamera = slotList().also { it[0].path = front.path }
        shadowOf(images).receiveResult(nextStarted(images), 12, Intent().putExtra("return_object", fromCamera))
        slot(images, 2).findViewById<View>(R.id.btn_slot_gallery).performClick()
        val fromGallery = ArrayList<image_pojo>(images.arl_images).also { it[2].path = odometer.path }
        shadowOf(images).receiveResult(nextStarted(images), 11, Intent().putExtra("return_object", fromGallery))

        images.click(R.id.btn_images_next)
        assertEquals(FinalActivity::class.java.name, nextStarted(images).component!!.className)
        val saved = SyncDataBase(images).getTableColumnsDataByValues(images, " instabid_ev ", arrayOf("image_data"),
            arrayOf("key_lead_id"), arrayOf(Pref.getIn().prefLeadId))
        // Only filled slots are saved. Records are joined by ##, each holding id, tag, path and
        // the slot's letter, so the empty Rear slot leaves no record.
        assertEquals("1|Front|${front.path}|L##3|Odometer|${odometer.path}|P", saved[0][0])
    }

    /** The intent as a device hands it to the started screen: parcelled, so the list in it is a copy. */
    private fun parcelled(intent: Intent): Intent {
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Rewinding to 0 lets createFromParcel read what writeToParcel wrote from its start.
        parcel.setDataPosition(0)
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun photosOfACameraChainFillTheSlotsWhenThePhotosScreenResumes() {
        val device = CameraDevice()
        val controller = Robolectric.buildActivity(ImagesActivity::class.java, photos).setup()
        val images = controller.get()
        slot(images, 0).findViewById<View>(R.id.btn_slot_camera).performClick()
        val started = nextStarted(images)
        // Each camera screen gets a parcelled copy of its intent, so it cannot share the slot list
        // object with the screen that started it.
        var camera = launch(parcelled(started), CameraActivity::class.java)
        // Two landscape shots are each followed by next_photo, which starts another camera screen.
        // After the third, portrait shot, next_photo finishes the camera instead.
        for (landscape in listOf(true, true)) {
            device.shoot(camera, landscape)
            camera.click(R.id.next_photo)
            camera = launch(parcelled(nextStarted(camera)), CameraActivity::class.java)
        }
        device.shoot(camera, landscape = false)
        camera.click(R.id.next_photo)
        assertTrue(camera.isFinishing)
        // The first camera screen finished without a result; the photos screen comes back to the front
        shadowOf(images).receiveResult(started, Activity.RESULT_CANCELED, null)
        // Cycling the photos screen from pause through resume is what brings the chain's photos
        // into its slots.
        controller.pause().stop().restart().start().resume()
        // Each slot shows its 64 px wide photo in place of the 48 px placeholder
        waitUntil("the three photos") {
            (0..2).all { slot(images, it).findViewById<ImageView>(R.id.iv_slot_photo).drawable.intrinsicWidth == 64 }
        }

        images.click(R.id.btn_images_next)
        assertEquals(FinalActivity::class.java.name, nextStarted(images).component!!.className)
        val saved = SyncDataBase(images).getTableColumnsDataByValues(images, " instabid_ev ", arrayOf("image_data"),
            arrayOf("key_lead_id"), arrayOf(Pref.getIn().prefLeadId))[0][0].split("##")
        // In each record the second field is the tag and the third the path. All three slots are
        // saved in order, and each path names a non-empty file.
        assertEquals(listOf("Front", "Rear", "Odometer"), saved.map { it.split("|")[1] })
        assertTrue(saved.all { File(it.split("|")[2]).length() > 0 })
    }

    @Test
    fun nextWithoutPhotosAsksForOne() {
        val images = launch(photos, ImagesActivity::class.java)
        images.click(R.id.btn_images_next)
        // Next with every slot empty stays on the step and names the one missing item.
        assertEquals("At least one photo", dialogTitled("Please fill valid details...").text(R.id.alert_text))
    }

    @Test
    fun slotsOpenTheCameraAndTheGalleryAtTheirSlot() {
        val images = launch(photos, ImagesActivity::class.java)
        // The camera intent carries the slot under Position and the whole three-slot list under
        // data. The gallery intent carries Position and the gallery extra "1".
        slot(images, 1).findViewById<View>(R.id.btn_slot_camera).performClick()
        val camera = nextStarted(images)
        assertEquals(CameraActivity::class.java.name, camera.component!!.className)
        assertEquals(1, camera.getIntExtra("Position", -1))
        assertEquals(3, (camera.getSerializableExtra("data") as ArrayList<*>).size)

        slot(images, 2).findViewById<View>(R.id.btn_slot_gallery).performClick()
        val gallery = nextStarted(images)
        assertEquals(CustomeGallery::class.java.name, gallery.component!!.className)
        assertEquals(2, gallery.getIntExtra("Position", -1))
        assertEquals("1", gallery.getStringExtra("gallery"))
    }
}
