/*
 * Wraps the shift builder activity layout, which exposes only its FrameLayout root. Both inflate
 * overloads end in bind, which null-checks and casts that root; no child lookups take place.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the shift_builder_activity.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class ShiftBuilderActivityBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ShiftBuilderActivityBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShiftBuilderActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShiftBuilderActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; addView below attaches only when asked, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.shift_builder_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShiftBuilderActivityBinding bind(@NonNull View rootView) {
        // Explicit guard, since no child lookup exists here to fail on a null root. The cast below
        // throws ClassCastException for a root that is not a FrameLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ShiftBuilderActivityBinding((FrameLayout) rootView);
    }
}
