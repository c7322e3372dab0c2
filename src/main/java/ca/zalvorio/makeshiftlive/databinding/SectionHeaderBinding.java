/*
 * Wraps a section header layout with a LinearLayout root and one title TextView. The inflate
 * overloads create the view and pass it to bind. bind finds the title by ID and throws a
 * NullPointerException naming that ID when it is absent, so a returned instance always has both
 * fields set.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the section_header.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class SectionHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView sectionHeaderTextViewTitle;

    private SectionHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView sectionHeaderTextViewTitle) {
        this.rootView = rootView;
        this.sectionHeaderTextViewTitle = sectionHeaderTextViewTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here; attachment is left to the addView
        // below, so a null parent requires attachToParent to be false.
        View root = inflater.inflate(R.layout.section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionHeaderBinding bind(@NonNull View rootView) {
        // Set before the lookup so the code after the labeled block knows which ID failed.
        int id;
        missingId: {
            id = R.id.section_header_text_view_title;
            TextView sectionHeaderTextViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeaderTextViewTitle == null) {
                break missingId;
            }

            // Built only once the title was found. The root cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new SectionHeaderBinding((LinearLayout) rootView, sectionHeaderTextViewTitle);
        }
        // Looks up the resource name of the failing ID so the message names the view rather than a
        // bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
