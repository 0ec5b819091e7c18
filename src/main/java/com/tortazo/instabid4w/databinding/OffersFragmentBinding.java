/*
 * Declares the typed binding for the offers_fragment layout. It exposes the progress bar, the
 * recycler view and the no-records text view as final fields. Its static factories either inflate
 * that layout or attach to a view tree that is already inflated. The shorter inflate overloads and
 * bind(view) pass the default binding component to a deprecated overload, and those overloads do
 * the real work through ViewDataBinding, so changes in behaviour belong there. The concrete
 * subclass fills the three fields from the mapped views.
 */
package com.tortazo.instabid4w.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortazo.instabid4w.R;

public abstract class OffersFragmentBinding extends ViewDataBinding {
    /**
     * The three view fields are set once in the constructor and never reassigned, so callers can
     * hold them for the binding's lifetime.
     */
    @NonNull
    public final ProgressBar loadProgress;
    @NonNull
    public final RecyclerView recyclerview;
    @NonNull
    public final TextView txtNorecords;

    /**
     * The subclass passes these views already cast from its mapped view array, in this order:
     * progress bar, recycler view, text view.
     */
    protected OffersFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar loadProgress, RecyclerView recyclerview, TextView txtNorecords) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadProgress = loadProgress;
        this.recyclerview = recyclerview;
        this.txtNorecords = txtNorecords;
    }

    @NonNull
    public static OffersFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false and a non-null root, the root only supplies layout params, and
        // the caller adds the returned view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static OffersFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<OffersFragmentBinding>inflateInternal(inflater, R.layout.offers_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static OffersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static OffersFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // No parent is passed, so the inflated root gets no layout params from a container and is
        // left unattached.
        return ViewDataBinding.<OffersFragmentBinding>inflateInternal(inflater, R.layout.offers_fragment, null, false, component);
    }

    public static OffersFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static OffersFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from R.layout.offers_fragment; the result of the base bind is cast to
        // this type.
        return (OffersFragmentBinding)bind(component, view, R.layout.offers_fragment);
    }
}
