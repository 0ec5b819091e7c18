package com.tortazo.instabid4w

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tortazo.instabid4w.camera.CameraActivity
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.detailforms.FinalActivity
import com.tortazo.instabid4w.detailforms.ImagesActivity
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.utils.CustomeGallery

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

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

    private fun slot(images: ImagesActivity, index: Int): View =
        images.findViewById<LinearLayout>(R.id.ll_image_slots).getChildAt(index)

    @Test
    fun cameraAndGalleryPhotosAreSavedForTheUploadAndFinalOpens() {
        val images = launch(photos, ImagesActivity::class.java)
        assertEquals("Odometer", slot(images, 2).findViewById<TextView>(R.id.tv_slot_tag).text.toString())
        val front = photoFile("front.jpg")
        val odometer = photoFile("odometer.jpg")

        slot(images, 0).findViewById<View>(R.id.btn_slot_camera).performClick()
        val fromCamera = slotList().also { it[0].path = front.path }
        shadowOf(images).receiveResult(nextStarted(images), 12, Intent().putExtra("return_object", fromCamera))
        slot(images, 2).findViewById<View>(R.id.btn_slot_gallery).performClick()
        val fromGallery = ArrayList<image_pojo>(images.arl_images).also { it[2].path = odometer.path }
        shadowOf(images).receiveResult(nextStarted(images), 11, Intent().putExtra("return_object", fromGallery))

        images.click(R.id.btn_images_next)
        assertEquals(FinalActivity::class.java.name, nextStarted(images).component!!.className)
        val saved = SyncDataBase(images).getTableColumnsDataByValues(images, " instabid_ev ", arrayOf("image_data"),
            arrayOf("key_lead_id"), arrayOf(Pref.getIn().prefLeadId))
        assertEquals("1|Front|${front.path}|L##3|Odometer|${odometer.path}|P", saved[0][0])
    }

    @Test
    fun nextWithoutPhotosAsksForOne() {
        val images = launch(photos, ImagesActivity::class.java)
        images.click(R.id.btn_images_next)
        assertEquals("At least one photo", dialogTitled("Please fill valid details...").text(R.id.alert_text))
    }

    @Test
    fun slotsOpenTheCameraAndTheGalleryAtTheirSlot() {
        val images = launch(photos, ImagesActivity::class.java)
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
