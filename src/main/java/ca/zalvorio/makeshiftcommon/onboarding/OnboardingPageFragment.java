/*
 * Shows one onboarding page. newInstance stores an OnboardingPage in the fragment's argument
 * bundle under a private key, and onCreateView later reads it back to fill the image and the two
 * text views of the inflated layout. Because the page is kept in the arguments rather than in a
 * field, it is still available when the framework recreates the fragment.
 */
package ca.zalvorio.makeshiftcommon.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ca.zalvorio.makeshiftcommon.R;

/**
 * A fragment that displays a single {@link OnboardingPage}
 * (image, title and detail text) within {@link OnboardingActivity}.
 */
public final class OnboardingPageFragment extends Fragment {
    private static final String ONBOARDING_PAGE_KEY = "ONBOARDING_PAGE_KEY";

    public static OnboardingPageFragment newInstance(@NonNull OnboardingPage page) {
        OnboardingPageFragment onboardingPageFragment = new OnboardingPageFragment();

        Bundle bundle = new Bundle();
        // The page is stored as a Parcelable, so whenever the bundle is parcelled it goes through
        // OnboardingPage.writeToParcel and comes back through its CREATOR.
        bundle.putParcelable(ONBOARDING_PAGE_KEY, page);
        onboardingPageFragment.setArguments(bundle);

        return onboardingPageFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container. The cast requires the layout's root to be a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_onboarding_page, container, false);

        Bundle bundle = getArguments();

        // With no arguments, or no page stored under the key, the inflated layout is returned with
        // its views unfilled.
        if (bundle == null) {
            return root;
        }

        OnboardingPage onboardingPage = bundle.getParcelable(ONBOARDING_PAGE_KEY);

        if (onboardingPage == null) {
            return root;
        }

        ImageView imageView = root.findViewById(R.id.fragment_onboarding_page_imageview);
        imageView.setImageResource(onboardingPage.imageId);

        TextView titleTextView = root.findViewById(R.id.fragment_onboarding_page_textview_title);
        // titleId and detailId are string resource ids, so setText(int) resolves them to text in
        // the current locale.
        titleTextView.setText(onboardingPage.titleId);

        TextView detailTextView = root.findViewById(R.id.fragment_onboarding_page_textview_detail);
        detailTextView.setText(onboardingPage.detailId);

        return root;
    }

}
