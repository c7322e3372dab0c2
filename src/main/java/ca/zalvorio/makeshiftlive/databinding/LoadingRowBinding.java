/*
 * Wraps a loading-row layout that exposes no child views, so the binding holds only its root
 * LinearLayout. Both inflate overloads end in bind, which checks for null and casts the root.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the loading_row.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class LoadingRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LoadingRowBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent but does not attach, so attachment happens at most once,
        // through addView. With a null parent, attachToParent must be false.
        View root = inflater.inflate(R.layout.loading_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingRowBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this explicit check is the only guard against a null
        // root. The cast below throws ClassCastException if the root is not a LinearLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new LoadingRowBinding((LinearLayout) rootView);
    }
}
