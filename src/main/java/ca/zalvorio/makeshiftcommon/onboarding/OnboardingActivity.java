package ca.zalvorio.makeshiftcommon.onboarding;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.zalvorio.makeshiftcommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that is part of the onboarding process.
 * <p>
 * To use this onboarding process, just be sure to override both
 * {@link #createPages()} and {@link #onDismiss()}.
 */
public abstract class OnboardingActivity extends AppCompatActivity {

    //---------- Lifecycle ----------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        setupViewPagerAndPageIndicator();
        setupDismissButton();
    }

    @Override
    public void onBackPressed() {
        // onDismiss runs before super finishes the activity, so back behaves the same as the
        // dismiss button.
        onDismiss();
        super.onBackPressed();
    }

    //---------- Instance functions ----------//

    private void setupViewPagerAndPageIndicator() {
        // createPages() is called once per onCreate, and its list fixes the page count and order.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.setPages(createPages());

        ViewPager viewPager = findViewById(R.id.activity_onboarding_viewpager);
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setupDismissButton() {
        AppCompatButton button = findViewById(R.id.activity_onboarding_button_dismiss);
        // The subclass is told about the dismissal before the activity finishes.
        button.setOnClickListener((View view) -> {
            onDismiss();
            finish();
        });
    }

    //---------- Abstract functions ----------//

    /**
     * @return The pages that you want visible on this onboarding.
     */
    public abstract List<OnboardingPage> createPages();

    /**
     * Gets called when the onboarding process is dismissed, either by the dismiss
     * button or by pressing back. At this point, the app dev can save the value that
     * onboarding has been completed.
     */
    public abstract void onDismiss();

    //---------- ViewPagerAdapter ----------//

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are stored, but the count and items come only from mFragments.
         */
        private List<OnboardingPage> mPages = new ArrayList<>();
        private List<OnboardingPageFragment> mFragments = new ArrayList<>();

        private ViewPagerAdapter(@NonNull final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * One fragment is created per page, in list order, before the adapter is attached to the
         * pager. setPages appends to mFragments and is called once, from setup.
         */
        private void setPages(@NonNull List<OnboardingPage> pages) {
            mPages = pages;

            for (OnboardingPage page : pages) {
                mFragments.add(OnboardingPageFragment.newInstance(page));
            }
        }

        @Override
        public int getCount() {
            // An empty page list gives an empty pager.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return mFragments.get(position);
        }

    }

}
