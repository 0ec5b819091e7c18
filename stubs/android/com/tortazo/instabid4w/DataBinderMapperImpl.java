// Stand-in for code that a data binding build generates (no Gradle data binding build here).
package com.tortazo.instabid4w;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortazo.instabid4w.databinding.OffersFragmentBindingImpl;

/**
 * Maps the app's one data binding layout, offers_fragment, to its binding class. The layout's
 * root carries the tag "layout/offers_fragment_0" that a data binding build gives it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String OFFERS_FRAGMENT_TAG = "layout/offers_fragment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.offers_fragment) {
            return null;
        }
        // A null tag also throws here; generated mappers throw RuntimeException, "view must have a
        // tag".
        Object tag = view.getTag();
        if (!OFFERS_FRAGMENT_TAG.equals(tag)) {
            throw new IllegalArgumentException("The tag for offers_fragment is invalid. Received: " + tag);
        }
        return new OffersFragmentBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return OFFERS_FRAGMENT_TAG.equals(tag) ? R.layout.offers_fragment : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
