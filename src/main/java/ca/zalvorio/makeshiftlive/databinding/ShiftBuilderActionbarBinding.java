/*
 * Wraps a custom action bar layout with a RelativeLayout root and three children: a progress bar
 * and two text views. inflate creates the view tree and passes it to bind. bind finds the progress
 * bar, then the save text, then the title, and throws a NullPointerException naming the first ID
 * it cannot find. The resulting object only holds references; showing, hiding or changing these
 * views is left to callers.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the shift_builder_actionbar.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class ShiftBuilderActionbarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by ID under the root. Its visibility is not touched by the binding.
     */
    @NonNull
    public final ProgressBar shiftBuilderActionbarProgressbar;

    @NonNull
    public final TextView shiftBuilderActionbarSave;

    @NonNull
    public final TextView shiftBuilderActionbarTitle;

    /**
     * Private, so the only way in is bind, which supplies every view non-null.
     */
    private ShiftBuilderActionbarBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar shiftBuilderActionbarProgressbar,
            @NonNull TextView shiftBuilderActionbarSave,
            @NonNull TextView shiftBuilderActionbarTitle) {
        this.rootView = rootView;
        this.shiftBuilderActionbarProgressbar = shiftBuilderActionbarProgressbar;
        this.shiftBuilderActionbarSave = shiftBuilderActionbarSave;
        this.shiftBuilderActionbarTitle = shiftBuilderActionbarTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShiftBuilderActionbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShiftBuilderActionbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters, but attachment happens only through the addView
        // below. A null parent therefore needs attachToParent to be false.
        View root = inflater.inflate(R.layout.shift_builder_actionbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShiftBuilderActionbarBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so a break leaves it naming the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.shift_builder_actionbar_progressbar;
            ProgressBar shiftBuilderActionbarProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (shiftBuilderActionbarProgressbar == null) {
                break missingId;
            }

            id = R.id.shift_builder_actionbar_save;
            TextView shiftBuilderActionbarSave = ViewBindings.findChildViewById(rootView, id);
            if (shiftBuilderActionbarSave == null) {
                break missingId;
            }

            id = R.id.shift_builder_actionbar_title;
            TextView shiftBuilderActionbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (shiftBuilderActionbarTitle == null) {
                break missingId;
            }

            // Built only after all three lookups succeed. The cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ShiftBuilderActionbarBinding((RelativeLayout) rootView,
                    shiftBuilderActionbarProgressbar, shiftBuilderActionbarSave,
                    shiftBuilderActionbarTitle);
        }
        // Resolves the failing ID to its resource name so the error says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
