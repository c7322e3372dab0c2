/*
 * Wraps the empty-list layout, whose root is a LinearLayout, and holds typed references to its
 * text view and progress bar. Both inflate overloads create the view tree and pass it to bind,
 * which finds each child by resource ID once, so later access is a plain field read. If any child
 * is absent, bind throws instead of returning a partly filled object.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the list_fragment_empty_view.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class ListFragmentEmptyViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind casts the root itself to fill this field rather than searching
     * for a child.
     */
    @NonNull
    public final LinearLayout empty;

    @NonNull
    public final TextView listFragmentEmptyTextview;

    @NonNull
    public final ProgressBar listFragmentProgressbar;

    private ListFragmentEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout empty,
            @NonNull TextView listFragmentEmptyTextview,
            @NonNull ProgressBar listFragmentProgressbar) {
        this.rootView = rootView;
        this.empty = empty;
        this.listFragmentEmptyTextview = listFragmentEmptyTextview;
        this.listFragmentProgressbar = listFragmentProgressbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListFragmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListFragmentEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can use its layout parameters, but attachment is
        // deferred to the addView below. A null parent therefore works only when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.list_fragment_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListFragmentEmptyViewBinding bind(@NonNull View rootView) {
        LinearLayout empty = (LinearLayout) rootView;

        int id;
        // Each lookup stores its ID in id before searching, so on a break id still names the first
        // child not found. The labeled block lets every failure share one error path.
        missingId: {
            id = R.id.list_fragment_empty_textview;
            TextView listFragmentEmptyTextview = ViewBindings.findChildViewById(rootView, id);
            if (listFragmentEmptyTextview == null) {
                break missingId;
            }

            id = R.id.list_fragment_progressbar;
            ProgressBar listFragmentProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (listFragmentProgressbar == null) {
                break missingId;
            }

            return new ListFragmentEmptyViewBinding((LinearLayout) rootView, empty,
                    listFragmentEmptyTextview, listFragmentProgressbar);
        }
        // Turns the numeric ID into a resource name of the form package:id/entry, so the exception
        // message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
