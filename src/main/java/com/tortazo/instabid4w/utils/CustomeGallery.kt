/*
 * Lets the user assign gallery images, one at a time, to an ordered list of named slots received
 * in the launching intent, then hands the list back to the caller. Several MediaStore queries are
 * combined into cursors: the image bucket whose name matches "CTE Camera%" and holds the newest
 * image comes first, then the other matching buckets, then all remaining buckets. A ViewFlipper
 * switches between a folder grid (child 0, FolderAdapter) and an image grid (child 1, MyAdapter).
 * Tapping a folder loads its images and flips to the image grid. Tapping an image stores its path
 * in the slot at image_count and moves to the next slot. The parallel lists arl_images,
 * arl_images_paths and arl_image_titles are indexed by slot, and skipFlag and backFlag block the
 * Prev and Skip buttons while an "already exists" dialog is waiting for an answer.
 */
package com.tortazo.instabid4w.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.database.Cursor
import android.database.MergeCursor
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.detailforms.ImagesActivity
import com.tortazo.instabid4w.pojo.FolderNamePojo
import com.tortazo.instabid4w.pojo.image_pojo

/**
 * Screen that assigns one gallery image to each slot of arl_images in turn, with image_count as
 * the current slot. It returns the list under "return_object" with result code GALLERY.
 */
class CustomeGallery : AppConstants() {

    /**
     * Slot list read from the "data" extra. Each entry's path and image_check are changed in place
     * as the user picks images, and the whole list is returned by printPaths.
     */
    internal var arl_images = ArrayList<image_pojo>()
    private var rl_header: RelativeLayout? = null

    private var rv_imagegrid: RecyclerView? = null
    lateinit var tv_header: TextView
    lateinit var tv_header_dummy: TextView
    lateinit var tv_back_gallery: TextView
    lateinit var tv_title_gallery: TextView
    lateinit var iv_back: TextView
    lateinit var iv_forward: TextView
    internal lateinit var bundleObject: Bundle
    /**
     * Index of the slot being filled. It starts at the "Position" extra and can reach
     * arl_images.size after the last slot is filled, which is why nearly every use first checks
     * image_count < arl_images.size.
     */
    private var image_count: Int = 0
    /**
     * Set by the first back press on the folder grid past slot 0; a second press within 3000 ms
     * closes the screen, and a posted Runnable clears the flag.
     */
    internal var doubleBackToExitPressedOnce: Boolean = false
    private var viewFlipper: ViewFlipper? = null
    private var rv_folders: androidx.recyclerview.widget.RecyclerView? = null
    lateinit var tv_done: TextView

    lateinit var folderList: ArrayList<FolderNamePojo>
    /**
     * The four query cursors are filled in initCallingMethod: non-matching buckets, the 50 newest
     * images, the newest matching bucket, and the other matching buckets.
     */
    internal var imagecursor: Cursor? = null
    internal var imagecursor2: Cursor? = null
    internal var imagecursor_ctecam1: Cursor? = null
    internal var imagecursor_ctecam2: Cursor? = null

    /**
     * mergeCursor2 chains the two "CTE Camera%" cursors; mergeCursor chains mergeCursor2 with
     * imagecursor, so matching buckets are read before all others.
     */
    internal var mergeCursor: Cursor? = null
    internal var mergeCursor2: Cursor? = null

    internal var dummy: Array<GridAdapter.Section>? = null


    /**
     * Slot index the screen opened on. Moving forward onto an already filled slot shows the
     * overwrite dialog only when image_count is greater than this value.
     */
    private var clickcount: Int = -1

    /**
     * Path chosen for each slot, or "" when unassigned. MyAdapter searches it by path to show
     * which slot a tile belongs to, and it must stay the same size as arl_images.
     */
    internal var arl_images_paths = ArrayList<String>()
    /**
     * Slot name recorded when the user assigns a path in this screen; "" for slots not assigned
     * here. MyAdapter compares it with title_name to decide whether a tap selects or unselects.
     */
    internal var arl_image_titles = ArrayList<String>()
    /**
     * Name of the slot at image_count, refreshed by setConditionalViews and Animated_Header_Text.
     */
    internal var title_name: String = ""
    private var check_count: Boolean = true
    /**
     * Value of the "gallery" extra: "1" opens with recent images, "2" with all images, and any
     * other value, including null, with the first folder.
     */
    private var gallery_view: String? = ""

    /**
     * Bucket name of the last folder entry added by getFolderNames. It is compared with each row
     * so that a run of rows with the same bucket name gives a single entry.
     */
    internal var foldernameTxt: String = ""
    /**
     * skipFlag gates the Skip (iv_forward) button and backFlag gates the Prev (iv_back) button;
     * each is set to false while its dialog is open and back to true by the dialog's buttons or
     * cancel.
     */
    internal var skipFlag: Boolean = true
    internal var backFlag: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_gallery_grid)
        // All of the setup happens here, after the layout is set, because initCallingMethod looks
        // up views by id.
        initCallingMethod()
    }

    /**
     * Sets the header and button labels for the visible flipper child. On the image grid (child
     * 1), the labels are underlined, Prev and Skip are shown, and the header shows the current
     * slot name. On the folder grid, the plain "Gallery" title is shown and the slot header is
     * hidden.
     */
    private fun setConditionalViews() {

        if (viewFlipper!!.displayedChild == 1) {

            val title: String = "Back"
            val content: SpannableString = SpannableString(title)
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            tv_back_gallery.text = content

            val title2: String = "Prev"
            val content2: SpannableString = SpannableString(title2)
            content2.setSpan(UnderlineSpan(), 0, content2.length, 0)
            iv_back.visibility = View.VISIBLE
            iv_back.text = content2

            val title3: String = "Skip"
            val content3: SpannableString = SpannableString(title3)
            content3.setSpan(UnderlineSpan(), 0, content3.length, 0)
            iv_forward.visibility = View.VISIBLE
            iv_forward.text = content3

            val title4: String = "Done"
            val content4: SpannableString = SpannableString(title4)
            content4.setSpan(UnderlineSpan(), 0, content4.length, 0)
            tv_done.text = content4

            tv_title_gallery.visibility = View.GONE
            rl_header!!.visibility = View.VISIBLE
            // The guard covers the case after the last slot is filled, when image_count equals the
            // list size and there is no slot name to show.
            if (image_count < arl_images.size) {
                Animated_Header_Text(image_count, "")
                title_name = arl_images[image_count].name
            }

        } else {
            tv_back_gallery.text = "Back"
            tv_title_gallery.visibility = View.VISIBLE
            tv_title_gallery.text = "Gallery"
            iv_forward.visibility = View.INVISIBLE
            iv_back.visibility = View.GONE
            rl_header!!.visibility = View.GONE
            tv_done.text = "Done"
        }

    }

    /**
     * Reads the intent extras, runs the MediaStore queries, builds both grids, and wires up the
     * navigation buttons. extras!! throws when the intent carries no extras. A missing "Position"
     * reads as 0 from getInt, and "data" must hold a serialized ArrayList<image_pojo>.
     */
    fun initCallingMethod() {
        bundleObject = intent.extras!!
        image_count = bundleObject.getInt("Position")
        clickcount = bundleObject.getInt("Position")
        arl_images = bundleObject.getSerializable("data") as ArrayList<image_pojo>
        gallery_view = bundleObject.getString("gallery")

        iv_back = findViewById(R.id.iv_back)
        iv_forward = findViewById(R.id.iv_forward)
        rl_header = findViewById(R.id.rl_header)
        tv_header = findViewById(R.id.tv_header)
        tv_header_dummy = findViewById(R.id.tv_header_dummy)
        tv_back_gallery = findViewById(R.id.tv_back_gallery)
        tv_title_gallery = findViewById(R.id.tv_title_gallery)
        tv_done = findViewById(R.id.tv_done)
        arl_images_paths = ArrayList()


        // Titles start empty and paths copy each slot's existing path, so images already attached
        // to slots show a slot number in the grid from the start.
        for (i in arl_images.indices) {
            arl_image_titles.add("")
            arl_images_paths.add(arl_images[i].path)
        }
        // The "%" wildcard matches any suffix; with NOT LIKE, imagecursor gets every bucket except
        // those whose names begin with "CTE Camera".
        val selectionArgs = arrayOf("CTE Camera%")
        val sortData = "datetaken DESC"
        val contentResolver: ContentResolver = getContentResolver()
        val projection0 = arrayOf(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA)
        // The sort order is built as "bucket_display_name , datetaken DESC", so rows are grouped
        // by bucket and each group lists its newest image first. getFolderNames depends on that
        // grouping.
        imagecursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection0, "bucket_display_name NOT LIKE ? ", selectionArgs,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " , " + sortData
        )

        var projection = arrayOf(MediaStore.Images.Media.DATA)
        // The LIMIT clause is appended to the sort order string, giving the 50 most recent images
        // in any bucket.
        imagecursor2 = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_TAKEN + " DESC" + " LIMIT " + 50
        )

        // The inner subquery finds the latest datetaken among "CTE Camera%" buckets, and the outer
        // one maps it to that image's bucket name, so imagecursor_ctecam1 holds every image of
        // that one bucket.
        var selection2 = "bucket_display_name =" + "(select bucket_display_name from images where datetaken=" +
                "(select max(datetaken) from images where bucket_display_name  LIKE  'CTE Camera%' ))"

        imagecursor_ctecam1 = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection0,
            selection2,
            null,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " , " + sortData
        )

        // Matches the remaining "CTE Camera%" buckets, leaving out the one already returned by
        // imagecursor_ctecam1.
        var selection3 = "bucket_display_name LIKE 'CTE Camera%' and bucket_display_name NOT LIKE  " +
                "(select bucket_display_name from images where datetaken=" +
                "(select max(datetaken) from images where bucket_display_name  LIKE  'CTE Camera%' ))"

        imagecursor_ctecam2 = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection0,
            selection3,
            null,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " , " + sortData
        )

        // Merge order sets display order. For example, with matching buckets X (newest) and Y, and
        // a bucket Z, rows come as X, Y, then Z, so folders and "All Photos" show the newest
        // matching bucket first.
        mergeCursor2 = MergeCursor(arrayOf(imagecursor_ctecam1, imagecursor_ctecam2))
        mergeCursor = MergeCursor(arrayOf(mergeCursor2, imagecursor))
        viewFlipper = findViewById(R.id.view_pager)
        rv_folders = findViewById(R.id.rv_folders)
        rv_imagegrid = findViewById(R.id.rv_imagegrid)
        folderList = ArrayList()
        // Must run after the cursors above are created, because getFolderNames reads them and
        // gallery_view.
        folderList = getFolderNames()
        // Display names in the same order as folderList. FolderAdapter uses them for tile labels
        // and to choose what a tapped tile loads.
        var list_string = ArrayList<String>()
        for (i in folderList.indices) {
            list_string.add(folderList[i].folderName)
        }

        /* For Gallery Directories number of rows dependent on number of items in the list*/
        rv_folders!!.setHasFixedSize(true)
        // The folder grid uses two columns; the image grid below uses three.
        var gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 2)
        rv_folders!!.setLayoutManager(gridLayoutManager)
        rv_folders!!.setAdapter(FolderAdapter(this, folderList, list_string))

        /* For Gallery Items number of rows dependent on number of items in the list*/
        rv_imagegrid!!.setHasFixedSize(true)
        var gridLayoutManager1 = androidx.recyclerview.widget.GridLayoutManager(this, 3)
        rv_imagegrid!!.setLayoutManager(gridLayoutManager1)

        // Chooses the image grid's first content. If the chosen source has no rows, no adapter is
        // set and the grid stays empty. In the folder case, entry 0 is the newest "CTE Camera%"
        // bucket, because mergeCursor2 lists it first.
        when (gallery_view) {
            "1" -> // RECENT
            {
                if (imagecursor2 != null) {
                    if (imagecursor2!!.count > 0) {
                        rv_imagegrid!!.setAdapter(MyAdapter(this, getRecentItems()))
                    }
                }
            }
            "2" -> // ALL
            {
                if (mergeCursor != null) {
                    if (mergeCursor!!.count > 0) {
                        rv_imagegrid!!.setAdapter(MyAdapter(this, getAllItems()))
                    }
                }
            }
            else -> // Directory Folders
            {
                if (list_string.size > 0)
                    rv_imagegrid!!.setAdapter(MyAdapter(this, getFolderItems(list_string[0])))
            }
        }

        // Set Default Header Title
        setConditionalViews()

        // On the first slot, Prev closes the screen with code GALLERY and an intent that has no
        // "return_object".
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                skipFlag = true
                // While the "previous" dialog is open, backFlag is false, so Prev presses are
                // ignored until OK or cancel.
                if (backFlag) {
                    if (image_count > 0) {
                        --image_count
                    } else {
                        val msg_intent = Intent()
                        setResult(ImagesActivity.GALLERY, msg_intent)
                        finish()
                    }
                    // Passing "previous" means that landing on a slot marked "yes" opens the
                    // OK-only "Image Already Exists" dialog.
                    if (image_count < arl_images.size)
                        Animated_Header_Text(image_count, "previous")
                }
            }
        })

        iv_forward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Advances one slot but stops at the last index. For example, with 5 slots and
                // image_count at 4, it stays at 4 and shows the toast. A landed-on filled slot
                // past clickcount opens the skip/overwrite dialog.
                if (skipFlag) {
                    if (image_count < arl_images.size - 1) {
                        ++image_count
                    } else if (image_count >= arl_images.size - 1) {
                        Toast.makeText(this@CustomeGallery, "No Images to Select", Toast.LENGTH_SHORT).show()
                    }
                    if (image_count < arl_images.size)
                        Animated_Header_Text(image_count, "")
                }
            }
        })

        tv_done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                printPaths()
            }
        })

        tv_back_gallery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // On the image grid, this slides back to the folder grid. On the folder grid, it
                // closes the screen without calling setResult.
                if (viewFlipper!!.displayedChild == 1) {

                    viewFlipper!!.setInAnimation(this@CustomeGallery, R.anim.right_slide_in)
                    viewFlipper!!.setOutAnimation(this@CustomeGallery, R.anim.right_slide_out)
                    viewFlipper!!.showPrevious()
                    setConditionalViews()
                } else {
                    finish()
                }
            }
        })

        // Skip is shown only on the image grid and only while image_count is below 15. For
        // example, at slot 15 it is hidden. MyAdapter repeats this check on every bind, so the
        // button updates as slots advance.
        if (viewFlipper!!.displayedChild != 0) {
            if (image_count >= 15)
                iv_forward.visibility = View.GONE
            else
                iv_forward.visibility = View.VISIBLE
        } else
            iv_forward.visibility = View.GONE

    }

    /** Returns the selected images to the calling screen */
    fun printPaths() {
        // Copies back any path kept in arl_images_paths whose slot entry has an empty path, before
        // the list is put in the result intent.
        checkReplaceImages()
        val msg_intent = Intent()
        msg_intent.putExtra("return_object", arl_images)
        setResult(ImagesActivity.GALLERY, msg_intent)
        finish()
    }

    /**
     * Walks the slots by index, relying on arl_images_paths having one entry per slot, as built in
     * initCallingMethod. Only empty slot paths are replaced, so a non-empty path on the pojo is
     * kept.
     */
    fun checkReplaceImages() {
        for (i in arl_images.indices) {
            if (isNotNull(arl_images_paths[i]) && arl_images_paths[i].length > 0) {
                if (arl_images[i].getPath().length == 0) {
                    arl_images[i].setPath(arl_images_paths[i])
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // closing the merged cursor closes the queries it is made of
        mergeCursor?.close()
        imagecursor2?.close()
    }

    /**
     * On the image grid, back returns to the folder grid. On the folder grid past slot 0, two
     * presses within 3 s are needed to leave. At slot 0 it leaves at once. Each call posts a reset
     * of the double-press flag.
     */
    override fun onBackPressed() {
        if (viewFlipper!!.displayedChild == 1) {
            viewFlipper!!.setInAnimation(this@CustomeGallery, R.anim.right_slide_in)
            viewFlipper!!.setOutAnimation(this@CustomeGallery, R.anim.right_slide_out)
            viewFlipper!!.showPrevious()
            setConditionalViews()
        } else if (image_count > 0) {
            if (doubleBackToExitPressedOnce) {
                finish()
                return
            }
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Back will cancel the photo selection process", Toast.LENGTH_SHORT).show()
        } else {
            finish()
        }

        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }

        }, 3000)
    }

    /**
     * Shows the name of the slot at image_count in both header views and fades them. pos is not
     * used to pick the slot; it is only passed on to the dialog. tv_header fades in for 800 ms and
     * then fades out, and the dummy header fades in and stays.
     */
    @Synchronized
    private fun Animated_Header_Text(pos: Int, from: String) {
        if (image_count < arl_images.size) {
            tv_header.text = "" + arl_images[image_count].name
            tv_header_dummy.text = "" + arl_images[image_count].name
            title_name = arl_images[image_count].name
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
            tv_header_dummy.startAnimation(fadeInAnimation)

            fadeInAnimation.duration = 800
            fadeInAnimation.fillAfter = true
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            val fadeOut = AlphaAnimation(1.0f, 0.0f)
            tv_header.startAnimation(fadeIn)
            fadeIn.duration = 800
            fadeIn.fillAfter = true
            fadeIn.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    tv_header.setBackgroundColor(
                        ContextCompat.getColor(
                            this@CustomeGallery,
                            R.color.cte_color_transparent
                        )
                    )
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    tv_header.startAnimation(fadeOut)
                    fadeOut.duration = 800
                    fadeOut.fillAfter = true
                    fadeOut.startOffset = fadeIn.getStartOffset()
                }
            })

            // A slot marked "yes" already has an image. Coming from Prev, the OK-only dialog is
            // shown. Coming forward, the dialog is shown only past the starting slot. For example,
            // with clickcount 2, a filled slot 3 shows the dialog, but a filled slot 2 does not.
            if (arl_images[image_count].image_check.equals("yes") && image_count != 16) {
                if (check_count) {

                    if (from == "previous") {
                        backFlag = false
                        alertMessageDialog(
                            "Image Already Exists!",
                            "An image already exists for " + "\"" + arl_images[image_count].name.toUpperCase() + "\"." +
                                    "", pos, from
                        )
                    } else if (from == "") {
                        if (image_count > clickcount) {
                            skipFlag = false
                            alertMessageDialog(
                                "Image Already Exists!",
                                "An image already exists for " + "\"" +
                                        arl_images[image_count].name.toUpperCase() + "\"." +
                                        " " + "If you select an image, the existing image will be overwritten. " +
                                        "You can also skip to the next image. ", pos, from
                            )
                        }
                    }
                }
                if (image_count == 16)
                    check_count = false
            }
        }
    }


    /**
     * Builds the "already exists" dialog. from "previous" shows only OK. Any other value shows
     * Skip, "Proceed and overwrite" (btn_cancel) and a close icon. Touching outside does not close
     * it, but the back key triggers the cancel listener.
     */
    fun alertMessageDialog(title: String, message: String, position: Int, from: String) {
        val myDialog = Dialog(this, R.style.ThemeDialogCustom)
        myDialog.setContentView(R.layout.custom_alert_dialogue_inventory_edit)
        myDialog.setCanceledOnTouchOutside(false)

        val alert_app_title = myDialog.findViewById(R.id.alert_title) as TextView
        val alert_app_text = myDialog.findViewById(R.id.alert_text) as TextView
        val alert_app_dismiss = myDialog.findViewById(R.id.bt_close) as ImageView

        alert_app_title.text = title
        alert_app_text.text = message

        val btn_ok = myDialog
            .findViewById(R.id.btn_dialog_ok) as Button
        val btn_cancel = myDialog
            .findViewById(R.id.btn_cancel) as Button
        val btn_skip = myDialog
            .findViewById(R.id.btn_search) as Button

        if (from == "previous") {
            btn_skip.visibility = View.GONE
            btn_cancel.visibility = View.GONE
            btn_ok.visibility = View.VISIBLE
            alert_app_dismiss.visibility = View.GONE
        } else {
            btn_skip.visibility = View.VISIBLE
            btn_cancel.visibility = View.VISIBLE
            alert_app_dismiss.visibility = View.VISIBLE
            btn_ok.visibility = View.GONE
        }

        // Masks screenLayout down to the size class, and scales the Skip and Overwrite buttons'
        // margins, padding and text size to match. Small screens get 14 sp text, normal screens 16
        // sp, and large screens 18 sp.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL
        )
        when (screenSize) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> {
                layoutParams.setMargins(5, 5, 5, 5)
                btn_skip.layoutParams = layoutParams
                btn_cancel.layoutParams = layoutParams
                btn_skip.setPadding(6, 6, 6, 6)
                btn_cancel.setPadding(6, 6, 6, 6)
                btn_skip.textSize = 14.0f
                btn_cancel.textSize = 14.0f
            }

            Configuration.SCREENLAYOUT_SIZE_NORMAL -> {
                layoutParams.setMargins(10, 10, 10, 10)
                btn_skip.layoutParams = layoutParams
                btn_cancel.layoutParams = layoutParams
                btn_skip.setPadding(10, 10, 10, 10)
                btn_cancel.setPadding(10, 10, 10, 10)
                btn_skip.textSize = 16.0f
                btn_cancel.textSize = 16.0f
            }

            Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                layoutParams.setMargins(10, 10, 10, 10)
                btn_skip.layoutParams = layoutParams
                btn_cancel.layoutParams = layoutParams
                btn_skip.setPadding(15, 15, 15, 15)
                btn_cancel.setPadding(15, 15, 15, 15)
                btn_skip.textSize = 18.0f
                btn_cancel.textSize = 18.0f
            }

            else -> {
                layoutParams.setMargins(10, 10, 10, 10)
                btn_skip.layoutParams = layoutParams
                btn_cancel.layoutParams = layoutParams
                btn_skip.setPadding(10, 10, 10, 10)
                btn_cancel.setPadding(10, 10, 10, 10)
                btn_skip.textSize = 16.0f
                btn_cancel.textSize = 16.0f
            }
        }

        btn_skip.text = "SKIP TO NEXT IMAGE"
        btn_cancel.text = "PROCEED AND OVERWRITE"

        // From slot 15 on, the label shortens to "SKIP", matching the point at which the Skip
        // arrow is hidden.
        if (image_count >= 15) {
            btn_skip.text = "SKIP"
        } else {
            btn_skip.text = "SKIP TO NEXT IMAGE"
        }

        // The close icon goes back one slot only when past the starting slot and redraws the
        // header, which can reopen the dialog if that slot is also filled. It re-enables Skip but
        // leaves backFlag unchanged.
        alert_app_dismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (image_count > clickcount) {
                    --image_count
                    if (image_count < arl_images.size)
                        Animated_Header_Text((position), "")
                }
                myDialog.dismiss()
                skipFlag = true
            }
        })

        // Marking the slot "no" stops the dialog from appearing again for it. Both navigation
        // buttons are re-enabled.
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                arl_images[image_count].image_check = "no"
                myDialog.dismiss()
                skipFlag = true
                backFlag = true
            }
        })

        // Overwrite keeps image_count on this slot and clears the "yes" mark, so the next
        // unselected tile the user taps is assigned to it by MyAdapter.
        btn_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                arl_images[image_count].image_check = "no"
                myDialog.dismiss()
                skipFlag = true
            }
        })

        // The listener removes itself so that repeated taps cannot skip more than one slot. For
        // example, with 5 slots and image_count at 4, a tap moves it to 5, shows "No Images to
        // Select" and closes the dialog; otherwise the header is redrawn for the new slot.
        btn_skip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                skipFlag = true
                btn_skip.setOnClickListener(null)
                // For Skip Button only
                if (image_count < arl_images.size) {
                    ++image_count
                    if (image_count < arl_images.size) {
                        myDialog.dismiss()
                        Animated_Header_Text((position), "")
                    } else if (image_count >= arl_images.size - 1) {
                        Toast.makeText(this@CustomeGallery, "No Images to Select", Toast.LENGTH_SHORT).show()
                        myDialog.dismiss()
                    }
                }
                myDialog.dismiss()
            }
        })

        // The back key on the dialog steps back one slot, never below zero, refreshes the header
        // and re-enables both navigation buttons.
        myDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface) {
                if (image_count > 0) {
                    --image_count
                }
                if (image_count < arl_images.size)
                    Animated_Header_Text((position), "")
                myDialog.dismiss()
                skipFlag = true
                backFlag = true
            }
        })

        myDialog.show()
    }


    /**
     * Builds the folder tile list. For "1", it adds "Recent Photos" (thumbnail: the newest image)
     * and "All Photos". For "2", it adds only "All Photos". "All Photos" is added only when
     * imagecursor has rows. Then it adds one entry per run of equal bucket names, using
     * mergeCursor for "1"/"2" and mergeCursor2 otherwise.
     */
    fun getFolderNames(): ArrayList<FolderNamePojo> {
        var cursor: Cursor? = null
        var columns_text = ""
        var columns_url = ""

        when (gallery_view) {
            "1" -> { // RECENT
                cursor = mergeCursor
            }
            "2" -> { // ALL
                cursor = mergeCursor
            }
            else -> { // Directory Folders
                cursor = mergeCursor2
            }
        }
        val folderList = ArrayList<FolderNamePojo>()
        var count = 0

        if (gallery_view == "1") {
            val data = FolderNamePojo()
            data.folderName = "Recent Photos"
            imagecursor2!!.moveToPosition(0)
            count = imagecursor2!!.count
            if (count > 0) {
                data.folderImagepath = imagecursor2!!.getString(imagecursor2!!.getColumnIndex(MediaStore.Images.Media.DATA))
                folderList.add(data)
            }

            val allPhotoData = FolderNamePojo()
            allPhotoData.folderName = "All Photos"
            mergeCursor!!.moveToPosition(0)
            count = imagecursor!!.count
            if (count > 0) {
                allPhotoData.folderImagepath = mergeCursor!!.getString(mergeCursor!!.getColumnIndex(MediaStore.Images.Media.DATA))
                folderList.add(allPhotoData)
            }

        } else if (gallery_view == "2") { // ALL
            val allPhotoData = FolderNamePojo()
            allPhotoData.folderName = "All Photos"
            mergeCursor!!.moveToPosition(0)
            count = imagecursor!!.count
            if (count > 0) {
                allPhotoData.folderImagepath = mergeCursor!!.getString(mergeCursor!!.getColumnIndex(MediaStore.Images.Media.DATA))
                folderList.add(allPhotoData)
            }

        }

        columns_text = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        columns_url = MediaStore.Images.Media.DATA


        // Unique Folder Names
        count = cursor!!.count
        // Because rows are sorted by bucket and then newest first, the first row of each run gives
        // the folder its newest image as the thumbnail. For example, rows A, A, B give the entries
        // A and B.
        for (i in 0 until count) {
            cursor.moveToPosition(i)
            val columnIndex_text = cursor.getColumnIndex(columns_text)
            val columnIndex_url = cursor.getColumnIndex(columns_url)
            if (foldernameTxt!= cursor.getString(columnIndex_text) ) {
                foldernameTxt = cursor.getString(columnIndex_text)
                val data = FolderNamePojo()
                data.folderName = cursor.getString(columnIndex_text)
                data.folderImagepath = cursor.getString(columnIndex_url)
                folderList.add(data)
            }
        }
        return folderList
    }


    /**
     * getting recent images from all Images
     */
    fun getRecentItems(): ArrayList<String> {
        // Copies every path from the 50-row recent cursor, newest first.
        val items = ArrayList<String>()

        imagecursor2!!.let {
            val count = it.count
            for (i in 0 until count) {
                it.moveToPosition(i)
                val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                items.add(it.getString(columnIndex))
            }
        }
        return items
    }

    /**
     * getting All Images Path.
     *
     * @return ArrayList with images Path
     */
    fun getAllItems(): ArrayList<String> {
        // Reads every path from mergeCursor in merge order, so matching buckets come before the
        // rest.
        val items = ArrayList<String>()

        mergeCursor!!.let {
            val count = it.count
            for (i in 0 until count) {
                it.moveToPosition(i)
                val columnIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                items.add(it.getString(columnIndex))
            }
        }
        return items
    }

    /**
     * getting the Images Path of the given folder.
     *
     * @return ArrayList with images Path
     */
    fun getFolderItems(foldername: String): ArrayList<String> {
        // Runs a fresh query for images whose bucket name equals foldername exactly, newest first,
        // and returns their paths. managedQuery ties the cursor's lifecycle to this activity.
        val items = ArrayList<String>()
        var data: Array<String>?
        val cursor: Cursor

        // set columns data to string array
        data = arrayOf(MediaStore.Images.Media.DATA)

        // get cursor
        cursor = managedQuery(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                data,
                "bucket_display_name=?",
                arrayOf(foldername),
                "datetaken DESC")

        // get data from cursor
        val count = cursor.count
        for (i in 0 until count) {
            cursor.moveToPosition(i)
            val columnIndex = cursor.getColumnIndex(data[0])
            items.add(cursor.getString(columnIndex))
        }

        return items
    }


    /**
     * Position of the selected folder
     */
    internal var folder_position = -1

    // RecyclerView Adapter class
    inner class FolderAdapter constructor(
        internal var mContext: Activity,
        folderList: ArrayList<FolderNamePojo>,
        mList: ArrayList<String>
    ) :
        androidx.recyclerview.widget.RecyclerView.Adapter<FolderAdapter.ViewHolder>() {

        /**
         * mList holds the labels and folderList holds the thumbnails and selection flags; both are
         * read by position, so they must keep the same order and size.
         */
        internal var mList: ArrayList<String>
        internal var folderList: ArrayList<FolderNamePojo>
        internal var mInflater: LayoutInflater

        init {
            this.mList = ArrayList<String>()
            this.folderList = ArrayList<FolderNamePojo>()
            this.mInflater = LayoutInflater.from(this.mContext)
            this.folderList = folderList
            this.mList = mList
        }

        /**
         * add and remove change only mList. remove requires the item to be present, because its
         * index is used directly.
         */
        fun add(position: Int, item: String) {
            this.mList.add(position, item)
            notifyItemInserted(position)
        }

        fun remove(item: String) {
            val position = this.mList.indexOf(item)
            this.mList.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_grid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

            // Gives each tile a findable id. For example, position 2 gets id 1002, which the click
            // handler uses to turn the tile red at once.
            holder.lay_left_folder.id = position + 1000

            holder.tv_foldername.setText(mList.get(position))
            Glide.with(this@CustomeGallery)
                .load("file://" + folderList.get(position).folderImagepath)
                .centerCrop()
                .placeholder(R.drawable.no_image_gallery)
                .error(R.drawable.no_image_gallery)
                .into(holder.imageView)

            // On the first bind, the first folder is marked selected so it is drawn highlighted.
            if (folder_position == -1) {
                folderList.get(0).isSelected = true
                folder_position = 0
            }

            if (folderList.get(position).isSelected)
                holder.lay_left_folder.setBackgroundResource(R.drawable.box_gallery_red)
            else
                holder.lay_left_folder.setBackgroundResource(R.drawable.box_gallery_left_gray)

            holder.lay_left_folder.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Moves the selection flag to the tapped folder and loads its images into the
                    // grid. "recent photos" and "all photos" are matched case-insensitively and
                    // use the cached cursors; any other label runs a bucket query. Then it slides
                    // to the image grid, updates the header, and rebinds every tile so the
                    // highlight moves.
                    if (folder_position != -1) {
                        folderList.get(folder_position).isSelected = false
                    }
                    folder_position = position
                    folderList.get(position).isSelected = true

                    if (mList.get(position).toLowerCase().equals("recent photos", true)) {
                        findViewById<FrameLayout>(position + 1000).setBackgroundResource(R.drawable.box_gallery_red)
                        rv_imagegrid!!.setAdapter(MyAdapter(this@CustomeGallery, getRecentItems()))
                    } else if (mList.get(position).toLowerCase().equals("all photos", true)) {
                        rv_imagegrid!!.setAdapter(MyAdapter(this@CustomeGallery, getAllItems()))
                    } else {
                        findViewById<FrameLayout>(position + 1000).setBackgroundResource(R.drawable.box_gallery_red)
                        rv_imagegrid!!.setAdapter(MyAdapter(this@CustomeGallery, getFolderItems(mList.get(position))))
                    }

                    viewFlipper!!.setInAnimation(this@CustomeGallery, R.anim.left_slide_in)
                    viewFlipper!!.setOutAnimation(this@CustomeGallery, R.anim.left_slide_out)
                    viewFlipper!!.showNext()
                    setConditionalViews()
                    notifyDataSetChanged()
                }
            })


        }

        /**
         * The count comes from mList, so folderList must have at least as many entries.
         */
        override fun getItemCount(): Int {
            return mList.size
        }

        inner class ViewHolder(convertView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(convertView) {
            internal var tv_foldername: TextView
            internal var imageView: ImageView
            internal var lay_left_folder: FrameLayout

            init {
                tv_foldername = itemView.findViewById(R.id.tv_foldername)
                imageView = itemView.findViewById(R.id.row_multi_photo_imageView1)
                lay_left_folder = itemView.findViewById(R.id.lay_left_folder)
            }
        }

    }


    /**
     * Grid View RecyclerView Adapter class
     */
    inner class MyAdapter constructor(
        internal var mContext: Activity,
        imageList: ArrayList<String>
    ) :
        androidx.recyclerview.widget.RecyclerView.Adapter<MyAdapter.ViewHolder>() {

        /**
         * Paths shown in the image grid, in display order; each tap reads the path at the tapped
         * position.
         */
        internal var mList: ArrayList<String>
        internal var mInflater: LayoutInflater
        internal var mSparseBooleanArray: SparseBooleanArray

        init {
            this.mSparseBooleanArray = SparseBooleanArray()
            this.mList = ArrayList<String>()
            this.mInflater = LayoutInflater.from(this.mContext)
            this.mList = imageList
        }

        fun add(position: Int, item: String) {
            this.mList.add(position, item)
            notifyItemInserted(position)
        }

        fun remove(item: String) {
            val position = this.mList.indexOf(item)
            this.mList.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.row_grid_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            @SuppressLint("RecyclerView") position: Int
        ) {

            // Each bind fades in the tile's slot name and number over 800 ms.
            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
            holder.tv_select_name.startAnimation(fadeInAnimation)
            holder.tv_select_count.startAnimation(fadeInAnimation)
            fadeInAnimation.duration = 800
            fadeInAnimation.fillAfter = true

            /* setImageCount based on URL path*/
            if (arl_images_paths.contains(mList.get(position))) {
                val index = arl_images_paths.indexOf(mList.get(position))
                holder.tv_select_name.text = "" + arl_image_titles.get(index)
                holder.tv_select_count.text = "" + (index + 1)
                holder.tv_select_count.setBackgroundResource(R.drawable.circle_count)
            } else {
                holder.tv_select_name.text = ""
                holder.tv_select_count.text = ""
                holder.tv_select_count.setBackgroundResource(R.drawable.circle_count_null)
            }

            Glide.with(this@CustomeGallery)
                .load("file://" + mList.get(position))
                .centerCrop()
                .placeholder(R.drawable.no_image_gallery)
                .error(R.drawable.no_image_gallery)
                .into(holder.imageView)


            // View Flipper Condition For Forward (>)
            if (viewFlipper!!.displayedChild != 0) {
                if (image_count >= 15)
                    iv_forward.visibility = View.GONE
                else
                    iv_forward.visibility = View.VISIBLE
            } else
                iv_forward.visibility = View.GONE

            // Three cases, all applying only while a slot is left. Tapping an unnumbered tile
            // assigns it to the current slot, marks it "yes" and moves to the next slot, unless
            // this slot's name is already recorded. Tapping a tile numbered with the current
            // slot's name clears that slot. Tapping a tile owned by another slot shows a toast
            // only when the current slot is already recorded, and otherwise does nothing.
            holder.imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {

                    if (image_count < arl_images.size) {
                        if (holder.tv_select_count.text.toString().isEmpty()) {

                            if (arl_image_titles.contains(title_name)) { // If header title is selected
                                Toast.makeText(this@CustomeGallery, "Unselect the Image first", Toast.LENGTH_SHORT).show()
                            } else {
                                arl_images.get(image_count).setPath(mList.get(position))
                                arl_images_paths.set(image_count, mList.get(position))
                                arl_images.get(image_count).image_check = "yes"
                                arl_image_titles.set(image_count, title_name)
                                notifyItemChanged(position)
                                // Moving to the next slot and redrawing the header may open the
                                // skip/overwrite dialog if that slot is already filled. After the
                                // last slot, image_count equals the size, so further taps only
                                // toast.
                                image_count += 1
                                Animated_Header_Text((position), "")

                            }
                        } else if (holder.tv_select_name.text.toString() == title_name) {// If header title is selected
                            arl_images.get(image_count).setPath("")
                            arl_images_paths.set(image_count, "")
                            arl_images.get(image_count).image_check = "no"
                            arl_image_titles.set(image_count, "")
                            holder.tv_select_name.text = ""
                            holder.tv_select_count.text = ""
                            notifyItemChanged(position)
                        } else if (arl_image_titles.contains(title_name)) {
                            Toast.makeText(this@CustomeGallery, "Unselect the Image first", Toast.LENGTH_SHORT).show()
                        }
                    } else
                        Toast.makeText(this@CustomeGallery, "No Images to Select", Toast.LENGTH_SHORT).show()
                }
            })
        }

        /**
         * One tile per path in mList.
         */
        override fun getItemCount(): Int {
            return mList.size
        }

        inner class ViewHolder(convertView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(convertView) {
            internal var tv_select_name: TextView
            internal var tv_select_count: TextView
            internal var imageView: ImageView

            init {
                tv_select_name = itemView.findViewById(R.id.tv_selected_title)
                tv_select_count = itemView.findViewById(R.id.tv_selected_count)
                imageView = itemView.findViewById(R.id.row_multi_photo_imageView1)
            }
        }



    }


}
