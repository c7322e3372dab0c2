/*
 * Gives the shared onboarding screen three pages, each an image, a title and a detail resource,
 * and records completion when the screen is dismissed. LoginActivity starts this screen only while
 * that completion flag is unset and onboarding is enabled in resources.
 */
package ca.zalvorio.makeshiftlive.authentication;

import ca.zalvorio.makeshiftcommon.onboarding.OnboardingPage;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends ca.zalvorio.makeshiftcommon.onboarding.OnboardingActivity {


    @Override
    public List<OnboardingPage> createPages() {
        // The pages are added to the list in order, page1 through page3.
        final List<OnboardingPage> pagesList = new ArrayList<>();

        final OnboardingPage page1 = new OnboardingPage();
        page1.imageId = R.drawable.onboarding_01;
        page1.titleId = R.string.onboarding_page_01_title;
        page1.detailId = R.string.onboarding_page_01_detail;

        pagesList.add(page1);

        final OnboardingPage page2 = new OnboardingPage();
        page2.imageId = R.drawable.onboarding_02;
        page2.titleId = R.string.onboarding_page_02_title;
        page2.detailId = R.string.onboarding_page_02_detail;

        pagesList.add(page2);

        final OnboardingPage page3 = new OnboardingPage();
        page3.imageId = R.drawable.onboarding_03;
        page3.titleId = R.string.onboarding_page_03_title;
        page3.detailId = R.string.onboarding_page_03_detail;

        pagesList.add(page3);

        return pagesList;
    }

    @Override
    public void onDismiss() {
        // Setting this flag is what stops LoginActivity's needsOnboarding check from starting
        // onboarding again.
        PreferencesUtil.setOnboardingCompleted();
    }
}
