/*
 * Wraps the main activity layout, whose root is a DrawerLayout, and exposes it along with four
 * descendants found by ID: a linear container, a navigation view, a content frame and a toolbar.
 * The inflate overloads create the view tree and pass it to bind. bind resolves the children in a
 * fixed order and casts the root; the first absent child stops binding with a NullPointerException
 * naming its ID. Fields are final and set only in the private constructor, so an instance stays
 * tied to the tree it was built from.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

import com.google.android.material.navigation.NavigationView;

/**
 * A view binding class for the main_activity.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class MainActivityBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final LinearLayout coreActivityMainLinearlayoutContainer;

    /**
     * Refers to the same DrawerLayout as rootView; bind fills both from the root view.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView leftDrawer;

    @NonNull
    public final FrameLayout mainActivityContentFrame;

    @NonNull
    public final Toolbar toolbar;

    private MainActivityBinding(@NonNull DrawerLayout rootView,
            @NonNull LinearLayout coreActivityMainLinearlayoutContainer,
            @NonNull DrawerLayout drawerLayout, @NonNull NavigationView leftDrawer,
            @NonNull FrameLayout mainActivityContentFrame, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.coreActivityMainLinearlayoutContainer = coreActivityMainLinearlayoutContainer;
        this.drawerLayout = drawerLayout;
        this.leftDrawer = leftDrawer;
        this.mainActivityContentFrame = mainActivityContentFrame;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the addView below is the only attachment. Passing
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // Every lookup assigns id before searching, so when the block is left early id names the
        // child that was not found.
        int id;
        missingId: {
            id = R.id.core_activity_main_linearlayout_container;
            LinearLayout coreActivityMainLinearlayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (coreActivityMainLinearlayoutContainer == null) {
                break missingId;
            }

            // The root is cast between lookups. If it is not a DrawerLayout, ClassCastException is
            // thrown here, before the later children are checked.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.left_drawer;
            NavigationView leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            id = R.id.main_activity_content_frame;
            FrameLayout mainActivityContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainActivityContentFrame == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new MainActivityBinding((DrawerLayout) rootView,
                    coreActivityMainLinearlayoutContainer, drawerLayout, leftDrawer,
                    mainActivityContentFrame, toolbar);
        }
        // Converts the failing ID to its resource name so the exception message identifies the
        // absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
