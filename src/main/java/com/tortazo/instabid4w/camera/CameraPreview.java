package com.tortazo.instabid4w.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the camera preview is drawn on; CameraActivity owns its holder callbacks.
 */
public class CameraPreview extends SurfaceView {

    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor.
     */
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
