package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter for plain text lists; position 0 holds the "--Select ...--" prompt.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    /**
     * This adds nothing to ArrayAdapter, so the prompt at position 0 is an ordinary, selectable
     * row.
     */
    public CustomAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
