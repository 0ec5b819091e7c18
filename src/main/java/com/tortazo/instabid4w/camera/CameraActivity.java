/*
 * Runs a full-screen camera screen that captures one photo for one entry of a list of image
 * records passed in the starting intent, at the index given by "Position". The back camera is
 * opened in initUi. surfaceChanged then runs setupCamera once for each opened camera and starts
 * the preview. An orientation listener controls the shutter unless the caller came from
 * "insurance". MyTask decodes each JPEG, scales it to at most 1024 px wide, rotates it when it is
 * wider than tall, writes it to external storage and keeps the path for the current record. Next
 * reopens this screen at the next pending index, Retake reopens it at the same index, and Save,
 * Done or Back return the whole list through printPaths.
 */
package com.tortazo.instabid4w.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortazo.instabid4w.AppConstants;
import com.tortazo.instabid4w.R;
import com.tortazo.instabid4w.database.Pref;
import com.tortazo.instabid4w.detailforms.ImagesActivity;
import com.tortazo.instabid4w.pojo.image_pojo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AppConstants, whose companion object also holds the list handed back in printPaths. The
 * camera is opened in initUi or onResume and released in onPause. cameraConfigured says whether
 * setupCamera has applied parameters to the current camera object, and isPreviewing whether a
 * preview was started since.
 */
public class CameraActivity extends AppConstants implements SurfaceHolder.Callback {

    private VerticalSeekBar verticalseekbar;
    private SeekBar horizontalseekbar;
    TextView tv_zoom_level;
    Camera camera;
    /**
     * Set by startPreview and RecreateCam and cleared in onPause; MyTask reads it to decide
     * whether to stop the preview while saving.
     */
    boolean isPreviewing = false;
    /**
     * Display angle from setCameraDisplayOrientation, for example 90 for a back sensor mounted at
     * 90 degrees on an unrotated screen.
     */
    private int angleToRotate;
    ImageView shutter, btn_flash;
    LinearLayout lay_capture;
    FrameLayout lay_preview;
    CameraPreview surfaceView;
    private DrawingView drawingView;
    TextView id_Name, next, retake, save;
    String title, title_name;
    SurfaceHolder surfaceHolder;
    LinearLayout linlaHeaderProgress, footer;
    Camera.Parameters params;
    /**
     * listenerSet gates onTouchEvent and drawingViewSet gates drawing the focus square;
     * setListener and setDrawingView set them in initUi.
     */
    private boolean listenerSet = false, drawingViewSet = false;
    /**
     * Path of the last saved photo; it stays empty until MyTask stores one and becomes null if
     * storing fails.
     */
    String imagesPath = "";
    private long mLastClickTime = 0;
    /**
     * Index into arl_images_pojo of the record this screen captures, taken from the "Position"
     * extra.
     */
    private int image_count = 0;
    private boolean cameraConfigured = false;
    /**
     * True only while the device is held in the required orientation, or always when from is
     * insurance; the shutter click checks it.
     */
    boolean shutter_flag = false;
    Bitmap bitmapPicture;
    /**
     * Rotation from getAngle, used so toast text reads upright however the device is held.
     */
    private int toastAngle;
    boolean safeToTakePicture;
    ArrayList<image_pojo> arl_images_pojo = new ArrayList<image_pojo>();
    boolean orientation_flag;
    String from = "";
    /**
     * 9/16 for portrait records and 16/9 for all others, set in onCreate.
     */
    public static double ASPECT_RATIO;
    Bundle extras;
    /**
     * Width caps that determineBestSize applies to picture and preview sizes.
     */
    private static int PICTURE_SIZE_MAX_WIDTH = 2560;
    private static int PREVIEW_SIZE_MAX_WIDTH = 1280;
    /**
     * Static guards set by the first Next or Retake tap, so that further taps before finish do
     * nothing; onCreate clears them for each new screen.
     */
    public static boolean doubleclick_savenext, doubleclick_retake;
    /**
     * Largest zoom index of the camera, used as the seek bar maximum; zoom_ratios stays null until
     * setupCamera fills it.
     */
    int MAX_ZOOM = 0;
    private List<Integer> zoom_ratios = null;

    /**
     * Returns a new bitmap rotated by degree; createBitmap sizes the result to the rotated bounds,
     * so a 1024x576 input turned by 90 comes back 576x1024, and filtering smooths the resampled
     * pixels.
     */
    public Bitmap myRotation(Bitmap bm, int degree) {
        int iWidth = bm.getWidth();
        int iHeight = bm.getHeight();
        Matrix m = new Matrix();
        m.setRotate(degree);
        return Bitmap.createBitmap(bm, 0, 0, iWidth, iHeight, m, true);
    }

    /**
     * Restarts the preview only when the camera is configured and not already previewing, and
     * re-enables the orientation listener. Next and Retake call it before leaving, and camera
     * errors are printed and ignored.
     */
    public void RecreateCam() {
        try {
            if (cameraConfigured && camera != null) {
                if (!isPreviewing) {
                    camera.startPreview();
                    isPreviewing = true;
                    if (myOrientationEventListener != null)
                        myOrientationEventListener.enable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come ahead
        // of initUi's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // extras must be present: getInt and getSerializable are called on it directly, and
        // Position must be a valid index into the list.
        image_count = extras.getInt("Position");
        if (extras.getString("from") != null) {
            from = extras.getString("from");
        }
        arl_images_pojo = (ArrayList<image_pojo>) extras.getSerializable("data");

        // Orientation "P" means portrait and any other value is treated as landscape. The choice
        // locks the screen orientation and is saved in Pref, and this class later reads it back
        // with getOrientationFlag to choose the seek bar, the toast text and the shutter angles.
        if (arl_images_pojo.get(image_count).getOrientation().equals("P")) {
            orientation_flag = false;
            ASPECT_RATIO = 9 / 16.0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            orientation_flag = true;
            ASPECT_RATIO = 16 / 9.0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Pref.getIn().saveOrientationFlag(orientation_flag);

        doubleclick_savenext = false;
        doubleclick_retake = false;
        initUi();

    }

    /**
     * Builds the screen: it hooks up the preview surface, opens a camera, wires Save, Next,
     * Retake, the shutter and flash, and starts the orientation check. Camera parameters are not
     * set here; that waits for surfaceChanged.
     */
    public void initUi() {
        setContentView(R.layout.activity_camera1);
        surfaceView = (CameraPreview) findViewById(R.id.preview_surface);
        lay_preview = (FrameLayout) findViewById(R.id.lay_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Before API 11 a camera preview surface has to be declared as a push-buffers surface.
        if (Build.VERSION.SDK_INT < 11) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        setListener(surfaceView);

        try {
            // Looks for a back-facing camera by id and stores its id in cameraId so that onResume
            // can reopen the same one; Camera.open() with no id is the fallback.
            if (camera == null)
                if (Build.VERSION.SDK_INT >= 9) {
                    // Checking for back camera
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                        Camera.getCameraInfo(id, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            camera = Camera.open(id);
                            cameraId = id;
                        }
                    }
                }
            if (camera == null) {
                camera = Camera.open();
            }
            // cameraConfigured is still false on a fresh screen, so this call does nothing; the
            // preview starts once surfaceChanged has run setupCamera.
            startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }

        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        setDrawingView(drawingView);

        lay_capture = (LinearLayout) findViewById(R.id.ll_cam_btn_capture);
        shutter = (ImageView) findViewById(R.id.button_capture);
        btn_flash = (ImageView) findViewById(R.id.button_splash);
        retake = (TextView) findViewById(R.id.retake_photo);
        save = (TextView) findViewById(R.id.save_photo);
        next = (TextView) findViewById(R.id.next_photo);
        id_Name = (TextView) findViewById(R.id.tv_cam_img_title);
        tv_zoom_level = (TextView) findViewById(R.id.tv_zoom_level);
        linlaHeaderProgress = (LinearLayout) findViewById(R.id.linlaHeaderProgress);
        footer = (LinearLayout) findViewById(R.id.footer_camera);

        if (extras != null) {
            title_name = arl_images_pojo.get(image_count).getName();
            title = "Please capture: " + title_name;
            id_Name.setText(title);
        }

        // doneClose gives the last pending index from image_count on, so the label reads DONE &
        // CLOSE when this record is the last one still without a photo. Example: paths null, set,
        // null with image_count 2 give doneClose 2, which matches. doneClose also returns 0 when
        // nothing is pending, which matches only at index 0.
        if (image_count == doneClose()) {
            next.setText("DONE & CLOSE");
        }

        // Save stores the current path, which may still be empty, and returns the whole list at
        // once.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arl_images_pojo.get(image_count).setPath(imagesPath);
                printPaths();
            }
        });

        // On the last pending record Next behaves like Save. Otherwise it opens a new
        // CameraActivity for the next pending record and closes this one.
        if (image_count == doneClose()) {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!doubleclick_savenext) {
                        doubleclick_savenext = true;
                        RecreateCam();
                        arl_images_pojo.get(image_count).setPath(imagesPath);
                        printPaths();
                    }
                }
            });
        } else {
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!doubleclick_savenext) {
                        doubleclick_savenext = true;
                        RecreateCam();
                        arl_images_pojo.get(image_count).setPath(imagesPath);
                        Intent intent = new Intent(CameraActivity.this, CameraActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("data", arl_images_pojo);
                        // skipImages starts at image_count itself. The current record has just
                        // been given imagesPath, so it is passed over unless that path is null,
                        // and the search returns a later pending index, or 0 if none is left.
                        b.putInt("Position", skipImages());
                        // The new screen keeps the insurance behaviour only through this extra;
                        // from is empty when the extra was missing.
                        if (from.equals("insurance")) {
                            b.putString("from", from);
                        }
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }

        // Retake reopens this screen on the same record without touching its path, so a photo
        // saved in this screen is not attached to the record.
        retake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!doubleclick_retake) {
                    doubleclick_retake = true;
                    RecreateCam();
                    Intent i = new Intent(CameraActivity.this, CameraActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("data", arl_images_pojo);
                    b.putInt("Position", image_count);
                    if (from.equals("insurance")) {
                        b.putString("from", from);
                    }
                    i.putExtras(b);
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivity(i);
                    finish();

                }
            }
        });

        shutter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (shutter_flag) { // set while the device is held in the required orientation
                    // ignore clicks less than a second apart
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    try {
                        // A collection is requested before the capture because the JPEG is decoded
                        // into a full-size bitmap.
                        System.gc();
                        // All the work happens in the JPEG callback; the shutter and raw callbacks
                        // are empty.
                        camera.takePicture(myShutterCallback, myPictureCallback_RAW, myPictureCallback_JPG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The toast names the orientation the record needs and is rotated by
                    // toastAngle so it faces the user.
                    if (Pref.getIn().getOrientationFlag("orientation_flag")) {
                        showToast("Please capture photo in landscape only",
                                toastAngle);
                    } else {
                        showToast("Please capture photo in portrait only",
                                toastAngle);
                    }
                }

            }
        });

        // Applies the saved flash choice to the camera and the button icon as soon as the views
        // exist.
        camFlash();

        btn_flash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap moves the saved mode one step: off to on, on to auto, auto to off, and
                // an empty value to off. Any other stored value is left unchanged.
                switch (Pref.getIn().getCameraFlash()) {
                    case "auto":

                        Pref.getIn().saveCameraFlash("off");

                        break;
                    case "on":

                        Pref.getIn().saveCameraFlash("auto");

                        break;
                    case "off":

                        Pref.getIn().saveCameraFlash("on");

                        break;
                    case "":

                        Pref.getIn().saveCameraFlash("off");

                        break;
                    default:
                        break;
                }
                camFlash();
            }
        });
        // When from is insurance the shutter is always enabled and no orientation listener is
        // created.
        if (from.equals("insurance")) {
            shutter_flag = true;
        } else {
            myOrientationEventListener = new OrientationEventListener(this,
                    SensorManager.SENSOR_DELAY_NORMAL) {

                public void onOrientationChanged(int orientation) {

                    toastAngle = getAngle(orientation);

                    // Landscape accepts 240 to 300 degrees and portrait accepts 0 to 30 or 330 to
                    // 360. ORIENTATION_UNKNOWN, reported as -1 when the device lies flat, falls
                    // outside both ranges, so the shutter is disabled.
                    if (Pref.getIn().getOrientationFlag("orientation_flag")) {
                        // landscape mode
                        if (orientation >= 240 && orientation <= 300) {
                            shutter_flag = true;
                        } else {
                            shutter_flag = false;
                        }
                    } else {
                        // portrait mode
                        if ((orientation >= 0 && orientation <= 30)
                                || (orientation >= 330 && orientation <= 360)) {
                            shutter_flag = true;
                        } else {
                            shutter_flag = false;
                        }
                    }
                }
            };
            // Without an orientation sensor the shutter could never be enabled, so the screen
            // closes.
            if (myOrientationEventListener.canDetectOrientation()) {
                myOrientationEventListener.enable();
            } else
                finish();
        }
    }

    /**
     * Shows a short toast whose content is a custom view that draws the text rotated by the given
     * angle about the view centre, so the message reads upright in any device orientation. Returns
     * the toast it showed.
     */
    private Toast showToast(String text, int rotation) {
        Toast toast = new Toast(this);

        class RotatedTextView extends View {
            private Paint paint;
            private Rect bounds;
            private String text;

            public RotatedTextView(String text, Context c) {
                super(c);
                this.text = "";
                paint = new Paint();
                bounds = new Rect();
                this.text = text;
            }

            @Override
            protected void onDraw(Canvas canvas) {
                // Get the pixel dimensions of the screen.
                float scale = getResources().getDisplayMetrics().density;
                // Sizes are given in dp and converted to pixels with rounding; for example, 14 dp
                // at density 2.0 gives 28.5 px text and 28 px padding.
                paint.setTextSize(14 * scale + 0.5f); // size of textViewToast
                paint.setStyle(Style.FILL);
                paint.setColor(Color.rgb(75, 75, 75));
                paint.setShadowLayer(1, 0f, 1, Color.BLACK);
                paint.getTextBounds(text, 0, text.length(), bounds);
                int padding = (int) (14 * scale + 0.5f); // border later sized
                // text
                int textOffset = (int) (32 * scale + 0.5f); // size for rotation
                // offset
                canvas.save();
                // Rotating the canvas about its centre turns both the box and the text. textOffset
                // places them 32 dp below the centre. The box is the measured text bounds, centred
                // horizontally and grown by padding on every side.
                canvas.rotate(rotation, canvas.getWidth() / 2,
                        canvas.getHeight() / 2);

                // draw the rectangle as the boarder
                canvas.drawRect(
                        canvas.getWidth() / 2 - bounds.width() / 2
                                + bounds.left - padding,
                        canvas.getHeight() / 2 + bounds.top - padding + textOffset,
                        canvas.getWidth() / 2 - bounds.width() / 2
                                + bounds.right + padding,
                        canvas.getHeight() / 2 + bounds.bottom + padding
                                + textOffset, paint);
                // draw the text
                paint.setColor(Color.WHITE);
                // The text is drawn in white over the grey box, with its left edge at the centre
                // minus half its width.
                canvas.drawText(text, canvas.getWidth() / 2 - bounds.width() / 2,
                        canvas.getHeight() / 2 + textOffset, paint);
                canvas.restore();
            }
        }
        toast.setView(new RotatedTextView(text, this));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    ShutterCallback myShutterCallback = new ShutterCallback() {

        @Override
        public void onShutter() {

        }
    };

    PictureCallback myPictureCallback_RAW = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {

        }
    };

    PictureCallback myPictureCallback_JPG = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {

            System.gc();
            // A null decode means the data is not a readable image: the shutter stays usable and
            // nothing is saved.
            bitmapPicture = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmapPicture == null) {
                safeToTakePicture = true;
                return;
            }
            // Scaling, rotating and writing the file run off the UI thread in MyTask.
            new MyTask(bitmapPicture).execute();
        }
    };

    /**
     * Saves one captured bitmap. onPreExecute shows the progress bar and stops the preview on the
     * UI thread, doInBackground produces imagesPath, and onPostExecute hides the progress bar and
     * shows the footer.
     */
    class MyTask extends AsyncTask<Void, Integer, Void> {

        Bitmap bitmap = null;

        public MyTask(Bitmap picture) {
            bitmap = picture;

        }

        @Override
        protected void onPreExecute() {

            linlaHeaderProgress.setVisibility(View.VISIBLE);
            if (isPreviewing) {
                camera.stopPreview();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            Bitmap bitmap_rotated = bitmap;

            // Pictures wider than 1024 px are scaled to width 1024 with the aspect ratio kept; for
            // example, 4000x2250 gives a ratio of 0.256 and a height of 576. On OutOfMemoryError
            // the full-size bitmap is saved instead.
            if (bitmap.getWidth() > 1024) {
                float ratio = (float) 1024 / bitmap.getWidth();
                try {

                    bitmap_rotated = Bitmap.createScaledBitmap(bitmap, 1024, (int) (bitmap.getHeight() * ratio), true);

                } catch (OutOfMemoryError e) {
                    // the picture is then kept at its own size
                    e.printStackTrace();
                } // End of catch block

            }

            // A picture wider than tall is turned by the display angle, for example 90 for a back
            // sensor at 90 on a portrait screen, so the sensor frame is stored upright. On a
            // landscape screen that angle is 0. Pictures taller than wide are saved without
            // turning.
            if (bitmap_rotated.getWidth() > bitmap_rotated.getHeight()) {
                bitmap_rotated = myRotation(bitmap_rotated, setCameraDisplayOrientation(CameraActivity.this, camera));
                imagesPath = storeInSdCard(bitmap_rotated, ".Instabid");

            } else {
                imagesPath = storeInSdCard(bitmap_rotated, ".Instabid");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {

                linlaHeaderProgress.setVisibility(View.GONE);
                if (isPreviewing) {
                    camera.stopPreview();
                }
                // Shows the footer; lay_capture stays visible only for landscape records.
                footer.setVisibility(View.VISIBLE);
                if (Pref.getIn().getOrientationFlag("orientation_flag")) {
                    lay_capture.setVisibility(View.VISIBLE);
                } else {
                    lay_capture.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts the preview only after setupCamera has configured the current camera; errors are
     * printed and ignored.
     */
    private void startPreview() {
        try {

            if (cameraConfigured && camera != null) {
                camera.startPreview();
                isPreviewing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the flash mode saved in Pref if the camera supports it, otherwise falls back to off,
     * and sets the matching icon. With no flash hardware or no open camera the button is hidden.
     * Any exception, for example from a null mode list, is printed and the icon is left unchanged.
     */
    public void camFlash() {
        try {

            boolean isFlashAvailable = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
            if (camera != null && isFlashAvailable) {

                params = camera.getParameters();
                List<String> FlashModes = params.getSupportedFlashModes();
                if (FlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)
                        && Pref.getIn().getCameraFlash().equals("auto")) {
                    btn_flash.setImageResource(R.drawable.flash_auto);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                } else if (FlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
                        && Pref.getIn().getCameraFlash().equals("off")) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    btn_flash.setImageResource(R.drawable.flash_off);
                } else if (FlashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                        && Pref.getIn().getCameraFlash().equals("on")) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    btn_flash.setImageResource(R.drawable.flash_on);
                } else {
                    btn_flash.setImageResource(R.drawable.flash_off);
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                camera.setParameters(params);

            } else {
                btn_flash.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the first index from image_count on whose path is null or contains "urldeleted",
     * meaning the record still needs a photo, or 0 when there is none. Example: paths set, set,
     * null, null with image_count 1 return 2.
     */
    private int skipImages() {

        for (int i = image_count; i < arl_images_pojo.size(); i++) {

            if (arl_images_pojo.get(i).getPath() == null
                    || arl_images_pojo.get(i).getPath().contains("urldeleted")) {
                return i;

            }
        }
        return 0;
    }

    /**
     * Returns the last pending index from image_count on, using the same test, or 0 when none is
     * pending. Example: paths set, null, set, null with image_count 1 return 3.
     */
    private int doneClose() {

        int lastPending = 0;
        for (int i = image_count; i < arl_images_pojo.size(); i++) {

            if (arl_images_pojo.get(i).getPath() == null
                    || arl_images_pojo.get(i).getPath().contains("urldeleted")) {
                lastPending = i;
            }
        }
        return lastPending;
    }

    /**
     * Publishes the list in AppConstants.Companion, puts it in the result intent under
     * return_object, and then finishes.
     */
    public void printPaths() {
        Intent resultIntent = new Intent();
        AppConstants.Companion.setArl_camera_images_pojo(arl_images_pojo);
        resultIntent.putExtra("return_object",
                AppConstants.Companion.getArl_camera_images_pojo());
        // The CAMERA result code returns the whole list, with paths, to the caller. Back uses this
        // same path, so photos already taken are kept.
        setResult(ImagesActivity.CAMERA, resultIntent);
        finish();
    }

    /**
     * Each surface change runs setupCamera again. Once the camera is configured, that call only
     * reattaches the display. The preview is then restarted.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            setupCamera();
            startPreview();
        } else {
            Toast.makeText(this, "Fail to connect to camera service",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is needed on creation because surfaceChanged always follows it and attaches the
     * camera.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The camera is not released here; onPause does that.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Attaches the preview surface on every call and applies parameters once for each opened
     * camera, guarded by cameraConfigured. The settings are collected in params and written with
     * one setParameters call near the end. An exception before that leaves cameraConfigured false,
     * so a later call tries again.
     */
    public void setupCamera() {

        if (camera == null || surfaceHolder.getSurface() == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (Throwable t) {
            // A failure to attach the display is shown in a toast, but configuration still goes
            // ahead.
            Toast.makeText(this, t.getMessage(), Toast.LENGTH_LONG).show();
        }

        try {
            if (!cameraConfigured) {
                params = camera.getParameters();
                Size previewSize = determineBestPreviewSize(params);
                Size pictureSize = determineBestPictureSize(params);
                params.setPreviewSize(previewSize.width, previewSize.height);
                params.setPictureSize(pictureSize.width, pictureSize.height);

                // Landscape records zoom with the vertical seek bar and portrait records with the
                // horizontal one; only the chosen bar gets a listener and a maximum.
                if (Pref.getIn().getOrientationFlag("orientation_flag")) {
                    verticalseekbar = (VerticalSeekBar) findViewById(R.id.verticalseekbar);
                    verticalseekbar
                            .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar,
                                                              int progress, boolean fromUser) {
                                    zoom(progress);

                                    // progress is a zoom index, and zoom_ratios holds
                                    // magnification in hundredths. So 250 shows 2.5X, and 200
                                    // formats as "2" under #.# and is padded to 2.0X. Whole values
                                    // of ten or more, such as 1000, show as 10X.
                                    int zoom_level = zoom_ratios.get(progress);

                                    float zoom_value = zoom_level / 100f;

                                    DecimalFormat format = new DecimalFormat(
                                            "#.#");

                                    String key_value = "" + format.format(
                                            zoom_value);

                                    if (String.valueOf(key_value).length() == 1) {
                                        key_value = key_value + ".0";
                                    }
                                    tv_zoom_level.setText(key_value + "X");

                                }
                            });
                } else {
                    horizontalseekbar = (SeekBar) findViewById(R.id.horizontalseekbar);
                    horizontalseekbar
                            .getProgressDrawable()
                            .setColorFilter(
                                    new PorterDuffColorFilter(Color.WHITE,
                                            PorterDuff.Mode.SRC_IN));
                    // The thumb is tinted only on API 16 and up, where getThumb exists.
                    if (Build.VERSION.SDK_INT >= 16)
                        horizontalseekbar
                                .getThumb()
                                .setColorFilter(Color.WHITE,
                                        PorterDuff.Mode.SRC_IN);
                    horizontalseekbar
                            .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar,
                                                              int progress, boolean fromUser) {
                                    zoom(progress);

                                    // Same labelling as the vertical bar: the ratio in hundredths
                                    // becomes a one-decimal value followed by X.
                                    int zoom_level = zoom_ratios.get(progress);

                                    float zoom_value = zoom_level / 100f;

                                    DecimalFormat format = new DecimalFormat(
                                            "#.#");

                                    String key_value = "" + format.format(
                                            zoom_value);

                                    if (String.valueOf(key_value).length() == 1) {
                                        key_value = key_value + ".0";
                                    }
                                    tv_zoom_level.setText(key_value + "X");
                                }
                            });
                }

                // Rotates the on-screen preview to match the screen; MyTask uses the same angle to
                // rotate wide pictures.
                angleToRotate = setCameraDisplayOrientation(this, camera);

                camera.setDisplayOrientation(angleToRotate);

                List<String> FocusModes = params.getSupportedFocusModes();

                // Scene mode and white balance are set to auto on every camera, without checking
                // support.
                params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);

                params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

                // Continuous picture focus is preferred and auto focus is the fallback; a camera
                // with neither keeps its default mode.
                if (FocusModes
                        .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // Same flash selection as camFlash, applied to the params being built here so it
                // is written together with the other settings.
                boolean isFlashAvailable = getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
                if (isFlashAvailable) {

                    List<String> flashModes = params.getSupportedFlashModes();

                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)
                            && Pref.getIn().getCameraFlash().equals("auto")) {
                        btn_flash.setImageResource(R.drawable.flash_auto);
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)
                            && Pref.getIn().getCameraFlash().equals("off")) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        btn_flash.setImageResource(R.drawable.flash_off);
                    } else if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)
                            && Pref.getIn().getCameraFlash().equals("on")) {
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        btn_flash.setImageResource(R.drawable.flash_on);
                    } else {
                        btn_flash.setImageResource(R.drawable.flash_off);
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                } else {
                    btn_flash.setVisibility(View.INVISIBLE);
                }
                // Zoom indexes run from 0 to getMaxZoom, and getZoomRatios has one entry per
                // index, so this maximum keeps seek bar progress a valid index into the list.
                MAX_ZOOM = params.getMaxZoom();

                zoom_ratios = params.getZoomRatios();

                if (Pref.getIn().getOrientationFlag("orientation_flag")) {
                    verticalseekbar.setMax(MAX_ZOOM);

                } else {
                    horizontalseekbar.setMax(MAX_ZOOM);
                }

                safeToTakePicture = true;

                surfaceView.setFocusable(true);
                surfaceView.setFocusableInTouchMode(true);
                camera.setParameters(params);

                cameraConfigured = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Size determineBestPreviewSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPreviewSizes(),
                PREVIEW_SIZE_MAX_WIDTH);
    }

    /**
     * Pictures may be up to 2560 px wide, while the preview is capped at 1280 px.
     */
    private Size determineBestPictureSize(Camera.Parameters parameters) {
        return determineBestSize(parameters.getSupportedPictureSizes(),
                PICTURE_SIZE_MAX_WIDTH);
    }

    // Widest 16:9 size not wider than widthThreshold, else the first supported size
    protected Size determineBestSize(List<Camera.Size> sizes, int widthThreshold) {
        Size bestSize = null;
        for (Size currentSize : sizes) {
            // Integer division makes the ratio test loose: 1920x1080 gives 120 and 120, 1920x1088
            // also passes, and 1280x960 gives 80 and 106 and fails.
            boolean isDesiredRatio = (currentSize.width / 16) == (currentSize.height / 9);
            boolean isBetterSize = (bestSize == null) || currentSize.width > bestSize.width;
            boolean isInBounds = currentSize.width <= widthThreshold;
            if (isDesiredRatio && isInBounds && isBetterSize) {
                bestSize = currentSize;
            }
        }
        // When no 16:9 size fits under the cap, the first listed size is used whatever its ratio
        // or width.
        if (bestSize == null) {
            return sizes.get(0);
        }

        return bestSize;
    }

    /**
     * Tap to focus: on ACTION_DOWN it focuses and meters on a 200 px square around the tap and
     * shows that square on drawingView for one second. It always returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!listenerSet)
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            // Coordinates are mapped with x*2000/width-1000. For example, a tap at x 540 on a 1080
            // px wide preview gives a square from 440 to 640, which maps to -186 to 185.
            float y = event.getY();

            // The 200 px square around the tap can extend past the view edges; doTouchFocus
            // keeps the mapped rectangle inside -1000..1000.
            Rect touchRect = new Rect((int) (x - 100),
                    (int) (y - 100), (int) (x + 100),
                    (int) (y + 100));

            // map view coordinates to the camera's -1000..1000 area space
            doTouchFocus(new Rect(touchRect.left * 2000
                    / surfaceView.getWidth() - 1000, touchRect.top * 2000
                    / surfaceView.getHeight() - 1000, touchRect.right * 2000
                    / surfaceView.getWidth() - 1000, touchRect.bottom * 2000
                    / surfaceView.getHeight() - 1000));

            // Runs only once setDrawingView has been called; the posted task clears the square
            // 1000 ms later on the UI thread.
            if (drawingViewSet) {
                drawingView.setHaveTouch(true, touchRect);
                drawingView.invalidate();

                // Remove the square after some time
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        drawingView.setHaveTouch(false, new Rect(0, 0, 0, 0));
                        drawingView.invalidate();
                    }

                }, 1000);

            }
        }
        return false;
    }

    /**
     * Stores the preview view whose size the focus mapping uses, and enables onTouchEvent.
     */
    public void setListener(CameraPreview surfaceView) {
        this.surfaceView = surfaceView;
        listenerSet = true;
    }

    /**
     * Stores the overlay view that draws the focus square, and enables drawing it.
     */
    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingViewSet = true;
    }

    /**
     * Sets the zoom index directly; callers pass seek bar progress, which the bar maximum keeps
     * within 0 to MAX_ZOOM.
     */
    public void zoom(int zoomValue) {
        Parameters params = camera.getParameters();
        params.setZoom(zoomValue);
        camera.setParameters(params);
    }

    /**
     * Clips the area to the camera's -1000 to 1000 space and uses it with the highest weight,
     * 1000, for both focus and metering, then starts an auto-focus run. If the camera rejects the
     * areas, the exception is printed and no focus run starts.
     */
    public void doTouchFocus(final Rect tfocusRect) {
        try {
            List<Camera.Area> focusList = new ArrayList<>();
            tfocusRect.intersect(-1000, -1000, 1000, 1000);
            Camera.Area focusArea = new Camera.Area(tfocusRect, 1000);
            focusList.add(focusArea);
            Camera.Parameters param = camera.getParameters();
            param.setFocusAreas(focusList);
            param.setMeteringAreas(focusList);
            camera.setParameters(param);
            camera.autoFocus(myAutoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a successful focus the run is cancelled at once; a failed focus is left as it is.
     */
    AutoFocusCallback myAutoFocusCallback = new AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            if (success) {
                camera.cancelAutoFocus();
            }
        }
    };

    /**
     * Computes the clockwise angle that makes the preview upright from the sensor mount angle and
     * the display rotation, applies it to the camera and returns it. Camera info is read for id 0.
     * Example: a back sensor at 90 with ROTATION_0 gives (90-0+360)%360 = 90, and with ROTATION_90
     * it gives 0.
     */
    public int setCameraDisplayOrientation(Activity activity, Camera camera) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        // Front camera example: a sensor at 270 with ROTATION_0 gives 270, and then 360-270 = 90.
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);

        return result;
    }

    /**
     * Created in initUi only when the shutter needs the orientation check; it stays null for
     * insurance.
     */
    private OrientationEventListener myOrientationEventListener = null;
    /** The back camera initUi opened (-1: the default one), and whether onPause released it. */
    private int cameraId = -1;
    private boolean cameraReleased = false;

    /**
     * Back returns the list in the same way as Save, rather than giving a cancelled result.
     */
    @Override
    public void onBackPressed() {
        printPaths();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Frees the pixel memory of the last decoded capture.
        if (bitmapPicture != null) {
            bitmapPicture.recycle();
            bitmapPicture = null;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
        // The camera and orientation listener released in onPause start again; the camera is set
        // up on the surface if it is still there, else surfaceChanged does it when it comes back.
        if (cameraReleased) {
            cameraReleased = false;
            try {
                camera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setupCamera();
            startPreview();
        }
        if (myOrientationEventListener != null) {
            myOrientationEventListener.enable();
        }
    }

    @Override
    protected void onPause() {

        // The camera is released on every pause, so other apps can use it; onResume opens it
        // again.
        if (camera != null) {
            if (isPreviewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
            isPreviewing = false;
            // Cleared so that setupCamera applies parameters again to the camera opened in
            // onResume.
            cameraConfigured = false;
            cameraReleased = true;
        }

        if (myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }
        super.onPause();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into folderName under the external storage root,
     * creating the folder if needed, and returns the file path. The file name is the current time
     * in milliseconds.
     */
    public String storeInSdCard(Bitmap bitmap_rotated, String folderName) {
        String currentPath = null;
        // check for sdcard
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    folderName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // dir to file
            String time = System.currentTimeMillis() + "";
            File file = new File(dir, time + ".jpeg");

            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap_rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Returns null when external storage is not mounted or the file could not be written.
            currentPath = Uri.fromFile(file).getPath();

            // Announces the new file to the media scanner; before KitKat a media-mounted broadcast
            // is sent instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
            }

        }
        // returns path of saved image
        return currentPath;
    }

    /**
     * Converts a sensor orientation into the rotation used for toasts: near 0 gives 0, near 90
     * gives 270, near 180 gives 180 and near 270 gives 90, so the text turns against the device.
     * The boundary values 0, 60, 120, 210, 300 and 360, and -1 for an unknown orientation, match
     * no range and come back unchanged.
     */
    public int getAngle(int orientation) {

        int result = orientation;

        if ((orientation > 300 && orientation < 360)
                || (orientation > 0 && orientation < 60)) {
            result = 0;
        } else if (orientation > 60 && orientation < 120) {
            result = 270;
        } else if (orientation > 120 && orientation < 210) {
            result = 180;
        } else if (orientation > 210 && orientation < 300) {
            result = 90;
        }

        return result;
    }

}
