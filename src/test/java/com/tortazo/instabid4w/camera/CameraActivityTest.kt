/*
 * Tests CameraActivity on Robolectric's camera, accelerometer and storage, which CameraDevice sets
 * up. A test launches the screen with a list of image slots and a position. CameraDevice.hold
 * sends a gravity reading, and shoot presses the shutter and hands a real JPEG to the activity's
 * picture callback. Saving finishes the screen with result code 12 and the updated slot list under
 * "return_object". The screen must also survive a full pause and resume, warn when held the wrong
 * way, and label its next button by whether any slot is still pending.
 */
package com.tortazo.instabid4w.camera

import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Environment
import android.view.View
import android.widget.TextView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.AppTestRunner
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.click
import com.tortazo.instabid4w.launch
import com.tortazo.instabid4w.photoFile
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.slotList
import com.tortazo.instabid4w.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

import java.io.File

/** Robolectric's camera, accelerometer and storage stand in for the device's. */
class CameraDevice {
    /**
     * The application's SensorManager; its shadow both registers the accelerometer and delivers
     * the readings from hold.
     */
    private val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * Every reading sent by hold is tagged with this one sensor.
     */
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    init {
        // Storage is reported as mounted so the screen can write its photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Registers camera 0 as back-facing with a 90-degree orientation.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        shadowOf(sensors).addSensor(accelerometer)
    }

    /** Gravity along the device's x axis is landscape, along its y axis portrait. */
    fun hold(landscape: Boolean) {
        // A 9.8 reading on one axis, with zero on the other two, models a device at rest in that
        // pose.
        val gravity = if (landscape) floatArrayOf(9.8f, 0f, 0f) else floatArrayOf(0f, 9.8f, 0f)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(gravity).build())
    }

    /** Takes the photo of the camera's slot, held as the slot asks, and waits for its buttons. */
    fun shoot(camera: CameraActivity, landscape: Boolean) {
        hold(landscape)
        camera.click(R.id.button_capture)
        // Robolectric's camera hands the shutter an empty picture; the device's JPEG comes in here
        camera.myPictureCallback_JPG.onPictureTaken(photoFile("sensor.jpg").readBytes(), camera.camera)
        // The footer holding the photo's buttons becomes visible only after the picture has been
        // handled.
        waitUntil("the photo") { camera.findViewById<View>(R.id.footer_camera).visibility == View.VISIBLE }
    }
}

@RunWith(AppTestRunner::class)
class CameraActivityTest {
    private lateinit var device: CameraDevice

    @Before
    fun device() {
        device = CameraDevice()
    }

    /** No photos screen started these cameras to take their hand-off, so it must not reach the next test's. */
    @After
    fun handOff() {
        AppConstants.arl_camera_images_pojo = ArrayList()
    }

    /**
     * The slots go in as the "data" extra and the slot to shoot as "Position".
     */
    private fun camera(slots: ArrayList<image_pojo>, position: Int): CameraActivity =
        launch(Intent().putExtra("data", slots).putExtra("Position", position), CameraActivity::class.java)

    @Test
    fun savedPhotoFillsItsSlotAndGoesBackWithResult12() {
        val camera = camera(slotList(), 0)
        assertEquals("Please capture: Front", camera.findViewById<TextView>(R.id.tv_cam_img_title).text.toString())
        // Slot 0 is Front, which is shot in landscape; a portrait hold is rejected in
        // shutterOnlyWarnsWhileHeldTheWrongWay.
        device.shoot(camera, landscape = true)
        camera.click(R.id.save_photo)

        assertTrue(camera.isFinishing)
        // The result code must be exactly 12, and the returned slot 0 must name a file that is not
        // empty.
        assertEquals(12, shadowOf(camera).resultCode)
        @Suppress("UNCHECKED_CAST")
        val slots = shadowOf(camera).resultIntent.getSerializableExtra("return_object") as ArrayList<image_pojo>
        assertTrue(File(slots[0].path).length() > 0)
    }

    @Test
    fun cameraLeftAndComeBackToStillTakesThePhoto() {
        val screen = Robolectric.buildActivity(CameraActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CameraActivity::class.java).putExtra("data", slotList()).putExtra("Position", 0)).setup()
        // After the full pause, stop, restart and resume cycle, camera must be set again and still
        // able to take and save a photo.
        screen.pause().stop().restart().start().resume()
        val camera = screen.get()
        assertNotNull(camera.camera)
        device.shoot(camera, landscape = true)
        camera.click(R.id.save_photo)
        @Suppress("UNCHECKED_CAST")
        val slots = shadowOf(camera).resultIntent.getSerializableExtra("return_object") as ArrayList<image_pojo>
        assertTrue(File(slots[0].path).length() > 0)
    }

    @Test
    fun shutterOnlyWarnsWhileHeldTheWrongWay() {
        val camera = camera(slotList(), 0)
        // Portrait while Front expects landscape: the shutter shows exactly one toast and takes no
        // photo, so the footer stays hidden.
        device.hold(landscape = false)
        camera.click(R.id.button_capture)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(View.GONE, camera.findViewById<View>(R.id.footer_camera).visibility)
    }

    @Test
    fun lastPendingSlotClosesInsteadOfGoingOn() {
        // With paths in slots 0 and 1, position 2 has no empty slot left, so the button reads
        // "DONE & CLOSE"; an untouched list opened at 0 reads "NEXT".
        val slots = slotList().also { it[0].path = "/sdcard/a.jpg"; it[1].path = "/sdcard/b.jpg" }
        assertEquals("DONE & CLOSE", camera(slots, 2).findViewById<TextView>(R.id.next_photo).text.toString())
        assertEquals("NEXT", camera(slotList(), 0).findViewById<TextView>(R.id.next_photo).text.toString())
    }
}
