/*
 * Draws the rows of a sectioned spinner from a layout that must contain android.R.id.text1. Header
 * rows are bold and disabled, and name rows are plain and selectable. The closed spinner uses the
 * constructor's layout and the open list uses the drop-down layout. The class keeps its own copy
 * of the drop-down layout because row() must pass it when it inflates.
 */
package com.tortazo.instabid4w.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tortazo.instabid4w.pojo.Item;
import com.tortazo.instabid4w.pojo.Items;
import com.tortazo.instabid4w.pojo.ItemsSections;

import java.util.List;

/**
 * Spinner adapter for sectioned lists (cities, makes): section header rows and name rows. A row's
 * view tag is a ViewHolderSection or a ViewHolderName, which the screens test to tell a chosen name
 * from a header.
 */
public class CustomAdapter_Makes extends ArrayAdapter<Item> {
    private final int resource;
    /**
     * Starts equal to resource, so the open list looks like the closed spinner until
     * setDropDownViewResource is called.
     */
    private int dropDownResource;

    public CustomAdapter_Makes(Context context, int resource, List<Item> items) {
        super(context, resource, items);
        this.resource = resource;
        this.dropDownResource = resource;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        this.dropDownResource = resource;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows cannot be picked in the open list, so a tap on a header such as "Top
        // Cities" never selects it.
        return !getItem(position).isSectionItem();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, parent, resource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, parent, dropDownResource);
    }

    private View row(int position, ViewGroup parent, int layout) {
        Item item = getItem(position);
        // Inflates a new view on each call, so a row's tag always matches its current type.
        View view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        TextView text = view.findViewById(android.R.id.text1);
        // The casts follow isSectionItem: a header must be an ItemsSections and any other row an
        // Items, or the cast throws.
        if (item.isSectionItem()) {
            text.setText(((ItemsSections) item).getSectionLetter());
            text.setTypeface(Typeface.DEFAULT_BOLD);
            view.setTag(new ViewHolderSection(text));
        } else {
            text.setText(((Items) item).getName());
            view.setTag(new ViewHolderName(text));
        }
        return view;
    }

    static class ViewHolderSection {
        final TextView section;

        ViewHolderSection(TextView section) {
            this.section = section;
        }
    }

    static class ViewHolderName {
        final TextView name;

        ViewHolderName(TextView name) {
            this.name = name;
        }
    }
}
