package com.tortazo.instabid4w

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Spinner

import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.detailforms.FinalActivity
import com.tortazo.instabid4w.detailforms.ImagesActivity
import com.tortazo.instabid4w.detailforms.NextVehicleActivity
import com.tortazo.instabid4w.pojo.image_pojo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.time.Duration

/** The spinner's rows as they read. */
fun Activity.rows(id: Int): List<String> {
    val adapter = findViewById<Spinner>(id).adapter
    return (0 until adapter.count).map { adapter.getItem(it).toString() }
}

fun Activity.selected(id: Int): String = findViewById<Spinner>(id).selectedItem.toString()

/** Picks the row that reads text, as a tap in the drop-down does, and lets the listeners run. */
fun Activity.select(id: Int, text: String) {
    val position = rows(id).indexOf(text)
    // Fails with the available rows listed, rather than calling setSelection with -1.
    assertTrue("$text in ${rows(id)}", position >= 0)
    findViewById<Spinner>(id).setSelection(position)
    // Advances the main looper so that selection listeners posted by setSelection run before the
    // next step.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/** Step 1 with a plain seller in the dealer's own city; returns the intent of step 2. */
fun sellerStep(mobile: String = "9876543210"): Intent {
    val create = launch(Intent(), CreateInstabid::class.java)
    create.select(R.id.sp_category, "Direct")
    create.type(R.id.et_seller_name, "Deepak Rane")
    create.type(R.id.et_seller_mobile, mobile)
    create.type(R.id.et_seller_address, "12 Hill Road, Bandra")
    create.click(R.id.btn_nextvehicle)
    val next = nextStarted(create)
    assertEquals(NextVehicleActivity::class.java.name, next.component!!.className)
    return next
}

/** Step 2 with a Maruti Suzuki Swift VXi of last year; returns the intent of the photos. */
fun vehicleStep(intent: Intent, regno: String = "MH01ZZ9999"): Intent {
    val vehicle = launch(intent, NextVehicleActivity::class.java)
    vehicle.select(R.id.sp_year, "2025")
    vehicle.select(R.id.sp_vmake, "Maruti Suzuki")
    vehicle.select(R.id.sp_vmodel, "Swift")
    vehicle.select(R.id.sp_vvariant, "VXi")
    vehicle.select(R.id.sp_fuel, "Petrol")
    vehicle.type(R.id.et_kms_run, "12000")
    vehicle.select(R.id.sp_color, "Red")
    vehicle.select(R.id.sp_month, "03")
    vehicle.select(R.id.sp_reg_type, "Individual")
    vehicle.type(R.id.et_reg_number, regno)
    vehicle.select(R.id.sp_owners, "1")
    vehicle.select(R.id.sp_ins_type, "Third Party")
    vehicle.click(R.id.btn_submit)
    val next = nextStarted(vehicle)
    assertEquals(ImagesActivity::class.java.name, next.component!!.className)
    return next
}

/** A small JPEG file standing for a photo taken on the device. */
fun photoFile(name: String): File {
    val file = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, name)
    // A 64 by 48 image, so a slot showing it has a drawable 64 wide, unlike the 48 px placeholder.
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file)
    return file
}

/** The photos step with the camera's answer filling the given slots; returns FinalActivity's intent. */
fun photosStep(intent: Intent, vararg photos: Pair<Int, File>): Intent {
    val images = launch(intent, ImagesActivity::class.java)
    // A copy, so that the paths reach the activity only through the camera's answer.
    val slots = ArrayList(images.arl_images)
    for ((slot, file) in photos) slots[slot].path = file.path
    // Opening the camera from slot 0 gives the result a started intent to answer. The single
    // answer fills every slot given.
    images.findViewById<android.widget.LinearLayout>(R.id.ll_image_slots).getChildAt(0).findViewById<android.view.View>(R.id.btn_slot_camera).performClick()
    shadowOf(images).receiveResult(nextStarted(images), 12, Intent().putExtra("return_object", slots))
    images.click(R.id.btn_images_next)
    val next = nextStarted(images)
    assertEquals(FinalActivity::class.java.name, next.component!!.className)
    return next
}

/** A slot list as ImagesActivity builds it from the synced tags. */
fun slotList(): ArrayList<image_pojo> =
    arrayListOf(image_pojo("1", "Front", "L"), image_pojo("2", "Rear", "L"), image_pojo("3", "Odometer", "P"))
