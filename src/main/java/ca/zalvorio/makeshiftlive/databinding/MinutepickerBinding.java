/*
 * Wraps a layout that holds a single NumberPicker under a FrameLayout root. Either inflate
 * overload produces the view tree and hands it to bind. bind finds the picker by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the minutepicker.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class MinutepickerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NumberPicker minutepickerPicker;

    private MinutepickerBinding(@NonNull FrameLayout rootView,
            @NonNull NumberPicker minutepickerPicker) {
        this.rootView = rootView;
        this.minutepickerPicker = minutepickerPicker;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MinutepickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MinutepickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; only the addView below attaches, and only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.minutepicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MinutepickerBinding bind(@NonNull View rootView) {
        // id holds the ID being searched for, so the error path after the block can report it.
        int id;
        missingId: {
            id = R.id.minutepicker_picker;
            NumberPicker minutepickerPicker = ViewBindings.findChildViewById(rootView, id);
            if (minutepickerPicker == null) {
                break missingId;
            }

            // Reached only after the picker was found. The cast throws ClassCastException if the
            // layout's root is not a FrameLayout.
            return new MinutepickerBinding((FrameLayout) rootView, minutepickerPicker);
        }
        // Resolves the ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
