package com.tortazo.instabid4w.detailforms

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.camera.CameraActivity
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.utils.CustomeGallery
import com.tortazo.instabid4w.utils.Image_Fetch
import com.tortazo.instabid4w.utils.TextviewBold

/**
 * Photos of the lead: one slot per synced image tag, each filled from the camera or the gallery.
 * The filled slots are saved into the row's image_data as "sno|tag|path|orientation" records
 * joined by "##", the form FinalActivity uploads.
 */
class ImagesActivity : AppConstants() {

    companion object {
        /** The result codes the camera and the gallery answer with, also used to start them. */
        const val CAMERA = 12
        const val GALLERY = 11
    }

    internal lateinit var db: SyncDataBase
    lateinit var ll_image_slots: LinearLayout
    lateinit var btn_images_next: TextviewBold
    /**
     * One entry per slot, in the order of db.imageTags; a slot counts as filled when its path is
     * not null and not empty.
     */
    internal var arl_images = ArrayList<image_pojo>()

    var res: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)
        // The edit-mode payload is only passed on to FinalActivity.
        res = intent.getStringExtra("data")
        db = SyncDataBase(this)
        for (tag in db.imageTags) {
            arl_images.add(image_pojo(tag.sno, tag.name, tag.orientation))
        }
        ll_image_slots = findViewById(R.id.ll_image_slots)
        btn_images_next = findViewById(R.id.btn_images_next)
        showSlots()

        btn_images_next.setOnClickListener {
            // Each record is "sno|tag|path|orientation". Two filled slots give
            // "3|Front|/a.jpg|0##5|Rear|/b.jpg|1".
            val records = ArrayList<String>()
            for (image in arl_images) {
                if (isNotNull(image.path) && image.path.length > 0) {
                    records.add(image.sno + "|" + image.name + "|" + image.path + "|" + image.orientation)
                }
            }
            // FinalActivity uploads the saved records one by one, so at least one photo is needed.
            if (records.size == 0) {
                alertMessageDialog("Please fill valid details...", "At least one photo", "")
            } else if (saveImages(records.joinToString("##"))) {
                val intent = Intent(this@ImagesActivity, FinalActivity::class.java)
                intent.putExtra("data", res)
                startActivity(intent)
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
            }
        }
    }

    /**
     * A camera chain (NEXT, RETAKE) ends in a camera screen that ImagesActivity did not start, so
     * its list, with the paths, comes back through AppConstants.arl_camera_images_pojo.
     */
    override fun onResume() {
        super.onResume()
        if (AppConstants.arl_camera_images_pojo.size > 0) {
            arl_images = AppConstants.arl_camera_images_pojo
            // Cleared right away so that a later resume does not load the same list again over
            // newer results.
            AppConstants.arl_camera_images_pojo = ArrayList()
            showSlots()
        }
    }

    fun showSlots() {
        // The rows are rebuilt on every change, so each listener captures the index of its current
        // slot.
        ll_image_slots.removeAllViews()
        for (i in arl_images.indices) {
            val row = layoutInflater.inflate(R.layout.row_image_slot, ll_image_slots, false)
            row.findViewById<TextView>(R.id.tv_slot_tag).text = arl_images[i].name
            if (isNotNull(arl_images[i].path) && arl_images[i].path.length > 0) {
                Image_Fetch.getInstance().LoadImage(this, row.findViewById<ImageView>(R.id.iv_slot_photo), arl_images[i].path)
            }
            row.findViewById<View>(R.id.btn_slot_camera).setOnClickListener { openPicker(CameraActivity::class.java, i, CAMERA) }
            row.findViewById<View>(R.id.btn_slot_gallery).setOnClickListener { openPicker(CustomeGallery::class.java, i, GALLERY) }
            ll_image_slots.addView(row)
        }
    }

    /**
     * Both screens take the whole slot list and the slot to start from; the gallery opens on the
     * recent photos.
     */
    private fun openPicker(screen: Class<*>, position: Int, requestCode: Int) {
        val intent = Intent(this, screen)
        val bundle = Bundle()
        bundle.putSerializable("data", arl_images)
        bundle.putInt("Position", position)
        bundle.putString("gallery", "1")
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The camera (result 12) and the gallery (result 11) give back the whole list, with the chosen
     * paths, as "return_object".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val images = data?.getSerializableExtra("return_object")
        // A cancelled picker, or a result without the list, leaves the slots unchanged.
        if ((resultCode == CAMERA || resultCode == GALLERY) && images != null) {
            @Suppress("UNCHECKED_CAST")
            arl_images = images as ArrayList<image_pojo>
            showSlots()
        }
    }

    private fun saveImages(imageData: String): Boolean {
        db.open()
        // Only the image_data column is written, in the row matched by this dealer, the current
        // lead and checkmodule "E".
        val saved = db.updateROWByValues(this, " instabid_ev ", arrayOf("image_data"), arrayOf(imageData),
            arrayOf("key_dealer_id", "key_lead_id", "checkmodule"),
            arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, "E"))
        db.close()
        return saved
    }
}
