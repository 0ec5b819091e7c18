/*
 * Shares one lazily made instance that hands each URL to Glide, which loads the image off the main
 * thread into the given view. The no_image_gallery drawable shows while the image loads and stays
 * if the load fails.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortazo.instabid4w.R;

/**
 * Loads a remote image (such as the dealer's splash) into an ImageView with Glide.
 */
public class Image_Fetch {
    private static Image_Fetch image_fetch;

    public static Image_Fetch getInstance() {
        if (image_fetch == null) {
            image_fetch = new Image_Fetch();
        }
        return image_fetch;
    }

    public void LoadImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.no_image_gallery)
                .error(R.drawable.no_image_gallery)
                .into(imageView);
    }
}
