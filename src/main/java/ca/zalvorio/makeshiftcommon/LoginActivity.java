package ca.zalvorio.makeshiftcommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftcommon.util.SafeUrlOpener;
import ca.zalvorio.makeshiftcommon.views.ProgressButton;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class that is extended by a supporting app for authentication.
 * Using this base LoginActivity eliminates the need to build a log in Activity while still
 * supporting customization of look and feel as well as other major features.
 */
public abstract class LoginActivity extends AppCompatActivity {

    public static final String ADP_PROVIDER = "ADP";
    public static final String BAMBOO_PROVIDER = "BAMBOO";

    private static final String LOGIN_PREFERENCES = "LOGIN_PREFERENCES";
    private static final String LAST_LOGIN = "LAST_LOGIN";

    private static final String URL_HOST = "signin";
    private static final String URL_PARAM_TOKEN = "token";
    private static final String URL_PARAM_ERROR = "error";
    private static final String URL_PARAM_STATUS = "status";

    private static final List<String> LOGIN_ORDER = new ArrayList<>(Arrays.asList(
            ADP_PROVIDER, BAMBOO_PROVIDER
    ));

    private Animation mSlideOutLeft;
    private Animation mSlideInRight;
    private Animation mSlideInLeft;
    private Animation mSlideOutRight;
    private EditText mEmailEditText;
    private EditText mPassEditText;
    private TextInputLayout mPassTextInputLayout;
    private ImageView mPassImageView;
    private TextView mForgotPasswordTextView;
    private TextView mNoAccountTextView;
    private TextView mForgotPasswordCancelTextView;
    private ProgressButton mLoginButton;
    private ProgressButton mForgotPasswordButton;
    private View mForgotPasswordContainer;
    private View mPasswordContainer;
    private View mEmailUnderline;
    private View mPasswordUnderline;
    private ImageView mLoginLogo;
    private TextView mTermsLink;
    private TextView mPrivacyLink;
    private View mFooterLinkSeparator;
    private ImageView mDebugLaunch;

    private TextView mAlternateLoginHeaderText;
    private View mAlternateLoginHeaderLeft;
    private View mAlternateLoginHeaderRight;
    private View mAlternateLoginHeader;
    private LinearLayout mAlternateLoginButtonsContainer;
    private ImageButton mAlternateLoginOneButton;
    private ImageButton mAlternateLoginTwoButton;
    private LinearLayout mContentContainer;
    private ScrollView mLoginContainer;

    private String mProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        assignViews();

        LayoutInflater loginButtonLayoutInflater;
        int style;
        String resourceScheme = getResources().getString(R.string.makeshift_android_common_resource_scheme);

        if (resourceScheme.equals(getResources().getString(R.string.makeshift_android_common_resource_scheme_cerner))) {
            loginButtonLayoutInflater = LayoutInflater.from(new ContextThemeWrapper(this, R.style.CernerButtonThemeOverlay));
            style = R.style.CernerLoginStyle;
            setupFooter(R.string.cerner_terms_destination, R.string.cerner_privacy_destination);
        } else if (resourceScheme.equals(getResources().getString(R.string.makeshift_android_common_resource_scheme_jonas))) {
            loginButtonLayoutInflater = LayoutInflater.from(new ContextThemeWrapper(this, R.style.JonasButtonThemeOverlay));
            style = R.style.JonasLoginStyle;
            setupFooter(R.string.jonas_terms_destination, R.string.jonas_privacy_destination);
        } else {
            loginButtonLayoutInflater = LayoutInflater.from(new ContextThemeWrapper(this, R.style.MakeShiftButtonThemeOverlay));
            style = R.style.MakeshiftLoginStyle;
            setupFooter(R.string.terms_destination, R.string.privacy_destination);
        }

        // Instantiate login button
        ViewStub buttonStub = (ViewStub) findViewById(R.id.login_activity_button_stub);
        buttonStub.setLayoutInflater(loginButtonLayoutInflater);
        mLoginButton = (ProgressButton) buttonStub.inflate();

        // Instantiate forgot password button
        ViewStub passwordStub = (ViewStub) findViewById(R.id.login_activity_forgotpassword_submit_stub);
        passwordStub.setLayoutInflater(loginButtonLayoutInflater);
        mForgotPasswordButton = (ProgressButton) passwordStub.inflate();

        applyStyles(style);

        final View contentView = findViewById(android.R.id.content);
        // This centers the login view vertically when there's room for it but keeps it from being
        // cut off partially when there isn't room.
        mContentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int logoHeight = mLoginLogo.getHeight();
                int loginContainerHeight = mContentContainer.getHeight();
                int rootViewHeight = contentView.getHeight();

                int margin = rootViewHeight / 2 - loginContainerHeight / 2;
                if (margin > 0) {
                    // Add the free space above the centered content to the logo's height.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLoginLogo.getLayoutParams();
                    layoutParams.height = logoHeight + margin;
                    mLoginLogo.setLayoutParams(layoutParams);
                }
                mContentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Show or hide the no account button depending on configuration.
        boolean isNoAccountVisible = getResources().getBoolean(R.bool.no_account_button_visible);
        mNoAccountTextView.setVisibility(isNoAccountVisible ? View.VISIBLE : View.GONE);

        createAnimations();
        setupListeners();

        setupAlternateLogins();

        if (getDeeplinkHandler() == DeeplinkHandler.ON_CREATE) {
            processIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (getDeeplinkHandler() == DeeplinkHandler.ON_NEW_INTENT) {
            processIntent(intent);
        }
    }

    private boolean doesClassExist(String classToFind) {
        try {
            Class.forName(classToFind);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    //region ----- UI Setup -----
    private void assignViews() {
        mLoginLogo = findViewById(R.id.login_logo);
        mEmailEditText = findViewById(R.id.login_activity_username_edit);
        mPassEditText = findViewById(R.id.login_activity_password_edit);
        mPassImageView = findViewById(R.id.login_activity_password_image);
        mPassTextInputLayout = findViewById(R.id.login_activity_password_text_layout);
        mForgotPasswordTextView = findViewById(R.id.login_activity_text_forgotpassword);
        mNoAccountTextView = findViewById(R.id.login_activity_text_noaccount);
        mForgotPasswordCancelTextView = findViewById(R.id.login_activity_forgotpassword_cancel);
        mForgotPasswordContainer = findViewById(R.id.login_activity_forgotpassword_container);
        mPasswordContainer = findViewById(R.id.login_activity_password_button_container);
        mEmailUnderline = findViewById(R.id.login_activity_username_underline);
        mPasswordUnderline = findViewById(R.id.login_activity_password_underline);
        mAlternateLoginHeaderText = findViewById(R.id.alternate_login_header_text);
        mAlternateLoginHeaderLeft = findViewById(R.id.alternate_login_header_text_line_left);
        mAlternateLoginHeaderRight = findViewById(R.id.alternate_login_header_text_line_right);
        mAlternateLoginHeader = findViewById(R.id.alternate_login_header);
        mAlternateLoginButtonsContainer = findViewById(R.id.alternate_login_buttons_container);
        mAlternateLoginOneButton = findViewById(R.id.alternate_login_one_button);
        mAlternateLoginTwoButton = findViewById(R.id.alternate_login_two_button);
        mContentContainer = findViewById(R.id.content_container);
        mLoginContainer = findViewById(R.id.login_container);
        mTermsLink = findViewById(R.id.terms_link);
        mPrivacyLink = findViewById(R.id.privacy_link);
        mFooterLinkSeparator = findViewById(R.id.footer_link_separator);
        mDebugLaunch = findViewById(R.id.debug_launch_link);
    }

    private void setupFooter(@StringRes int terms, @StringRes int privacy) {
        setupFooterLink(mTermsLink, getString(terms));
        setupFooterLink(mPrivacyLink, getString(privacy));
    }

    private void setupFooterLink(TextView view, final String link) {
        if (link.isEmpty()) {
            view.setVisibility(View.GONE);
            mFooterLinkSeparator.setVisibility(View.GONE);
        } else {
            view.setOnClickListener(view1 -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                SafeUrlOpener safeUrlOpener = new SafeUrlOpener(this);
                safeUrlOpener.openBrowserActivity(intent);
            });
        }
    }

    /**
     * Sets the default styled properties for this screen. Depending on the build the styles that are loaded in
     * this method will vary. By default the login styles utilize the main app theme (set in the applications
     * AndroidManifest.xml.
     */
    private void applyStyles(@StyleRes int defaultStyle) {
        TypedArray themedLoginStylable = obtainStyledAttributes(defaultStyle, R.styleable.LoginStyle);

        // -------- Background --------
        Drawable loginBackground = themedLoginStylable.getDrawable(R.styleable.LoginStyle_login_background);
        if (loginBackground != null) {
            mLoginContainer.setBackgroundDrawable(loginBackground);
        }

        // -------- Icons --------
        int iconColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_icon_color, Integer.MAX_VALUE);
        Drawable accountDrawable = themedLoginStylable.getDrawable(R.styleable.LoginStyle_login_email_icon);
        Drawable lockDrawable = themedLoginStylable.getDrawable(R.styleable.LoginStyle_login_password_icon);
        if (accountDrawable != null && lockDrawable != null) {
            if (iconColor != Integer.MAX_VALUE) {
                accountDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                lockDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            }
            mEmailEditText.setCompoundDrawablesWithIntrinsicBounds(accountDrawable, null, null, null);
            mPassImageView.setImageDrawable(lockDrawable);
        }
        // -------- Debug icon --------
        if (iconColor != Integer.MAX_VALUE) {
            Drawable debugLaunchGearDrawable = ContextCompat.getDrawable(this, R.drawable.debug_gear);
            debugLaunchGearDrawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            mDebugLaunch.setImageDrawable(debugLaunchGearDrawable);
        }

        // -------- Password show/hide icon --------
        int passwordShowIconColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_icon_password_show, Color.WHITE);
        if (passwordShowIconColor != Integer.MAX_VALUE) {
            mPassTextInputLayout.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(passwordShowIconColor));
        }

        // -------- Underline --------
        int underlineColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_underline_color, Color.WHITE);
        if (underlineColor != Integer.MAX_VALUE) {
            mEmailUnderline.setBackground(new ColorDrawable(underlineColor));
            mPasswordUnderline.setBackground(new ColorDrawable(underlineColor));
        }

        // -------- Hint --------
        int hintColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_hint_color, Integer.MAX_VALUE);
        if (hintColor != Integer.MAX_VALUE) {
            mEmailEditText.setHintTextColor(hintColor);
            mPassEditText.setHintTextColor(hintColor);
        }

        // -------- Link --------
        int linkColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_link_color, Integer.MAX_VALUE);
        if (linkColor != Integer.MAX_VALUE) {
            mForgotPasswordTextView.setTextColor(linkColor);
            mForgotPasswordCancelTextView.setTextColor(linkColor);
            mTermsLink.setTextColor(linkColor);
            mPrivacyLink.setTextColor(linkColor);
        }

        // -------- Text --------
        int textColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_text_color, Integer.MAX_VALUE);
        if (textColor != Integer.MAX_VALUE) {
            mEmailEditText.setTextColor(textColor);
            mPassEditText.setTextColor(textColor);
        }

        // -------- Other Text --------
        int otherTextColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_other_text_color, Integer.MAX_VALUE);
        if (otherTextColor != Integer.MAX_VALUE) {
            mAlternateLoginHeaderText.setTextColor(otherTextColor);
            mAlternateLoginHeaderLeft.setBackground(new ColorDrawable(otherTextColor));
            mAlternateLoginHeaderRight.setBackground(new ColorDrawable(otherTextColor));
        }

        // -------- Footer link separator --------
        int footerLinkSeparatorColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_footer_link_separator_color, Integer.MAX_VALUE);
        if (footerLinkSeparatorColor != Integer.MAX_VALUE) {
            mFooterLinkSeparator.setBackground(new ColorDrawable(footerLinkSeparatorColor));
        }

        // -------- Footer link --------
        int footerLinkColor = themedLoginStylable.getColor(R.styleable.LoginStyle_login_footer_link_color, Integer.MAX_VALUE);
        if (footerLinkColor != Integer.MAX_VALUE) {
            mTermsLink.setTextColor(footerLinkColor);
            mPrivacyLink.setTextColor(footerLinkColor);
        }

        themedLoginStylable.recycle();
    }

    private void setupListeners() {
        mPassEditText.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                signIn();
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        mLoginButton.setOnClickListener(view -> signIn());

        mForgotPasswordTextView.setOnClickListener(view -> {
            if (mPasswordContainer.getVisibility() == View.VISIBLE) {
                mForgotPasswordContainer.setVisibility(View.VISIBLE);
                mPasswordContainer.startAnimation(mSlideOutLeft);
                mForgotPasswordContainer.startAnimation(mSlideInRight);
            }
        });

        mNoAccountTextView.setOnClickListener(view -> startActivity(new Intent(LoginActivity.this, NoAccountActivity.class)));

        mForgotPasswordButton.setOnClickListener(view -> {
            if (showProgress()) {
                mForgotPasswordButton.setSpinning(true);
            }
            mForgotPasswordButton.setEnabled(false);
            forgotPassword(mEmailEditText.getText().toString());
        });

        mForgotPasswordCancelTextView.setOnClickListener(view -> {
            if (mForgotPasswordContainer.getVisibility() == View.VISIBLE) {
                mPasswordContainer.setVisibility(View.VISIBLE);
                mForgotPasswordContainer.startAnimation(mSlideOutRight);
                mPasswordContainer.startAnimation(mSlideInLeft);
            }
        });

        mEmailEditText.addTextChangedListener(new TextListeners());
        mEmailEditText.setOnFocusChangeListener((view, hasFocus) -> {
            // User is exiting the email field, by taping on another field
            // Click outside of all keyboard
            if (!hasFocus && !mEmailEditText.getText().toString().isEmpty())
                validateEmail(true);
        });
        mPassEditText.addTextChangedListener(new TextListeners());
    }
    //endregion

    /**
     * Method is used to setup the alternate login view. If the buttons are determined not to be visible
     * set the visibility to gone.
     */
    private void setupAlternateLogins() {
        int visibleLogins = 0;
        SharedPreferences preferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        // If the last login provider is set, set that login provider in front of the login options
        if (preferences.contains(LAST_LOGIN)) {
            String lastProvider = preferences.getString(LAST_LOGIN, ADP_PROVIDER);
            LOGIN_ORDER.remove(lastProvider);
            LOGIN_ORDER.add(0, lastProvider);
        }
        // Setup each provider by inflating the drawable and setting onClick listeners
        for (String provider: LOGIN_ORDER) {
            switch (provider) {
                case ADP_PROVIDER:
                    visibleLogins = setupLogin(visibleLogins, R.bool.adp_login_enabled, R.drawable.adp_logo, this::adpClick);
                    break;
                case BAMBOO_PROVIDER:
                    visibleLogins = setupLogin(visibleLogins, R.bool.bamboo_hr_login_enabled, R.drawable.bamboo, this::bambooClick);
                    break;
            }
        }

        // Remove the second button if necessary
        if (visibleLogins < 3 && visibleLogins < 2) {
            mAlternateLoginTwoButton.setVisibility(View.GONE);
        }

        // Remove the buttons and header if necessary
        if (visibleLogins < 1) {
            mAlternateLoginOneButton.setVisibility(View.GONE);
            mAlternateLoginButtonsContainer.setVisibility(View.GONE);
            mAlternateLoginHeader.setVisibility(View.GONE);
        }
    }

    private int setupLogin(int visibleLogins, int resourceControlForLogin, int loginDrawable, View.OnClickListener onClickListener) {
        if (visibleLogins < 2 && getResources().getBoolean(resourceControlForLogin)) {
            final ImageButton buttonToSet;
            // If none are visible set the first button, otherwise set the second button
            if (visibleLogins == 0) {
                buttonToSet = mAlternateLoginOneButton;
            } else {
                buttonToSet = mAlternateLoginTwoButton;
            }
            buttonToSet.setImageDrawable(ContextCompat.getDrawable(this, loginDrawable));
            buttonToSet.setOnClickListener(onClickListener);

            // Increment the visible logins if the button was set up
            visibleLogins++;
        }
        return visibleLogins;
    }

    private void adpClick(View v) {

        String url = getBaseUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendEncodedPath(getString(R.string.adp_openid_path));
        builder.appendQueryParameter("redirect_uri", getString(R.string.ms_common_deeplink_scheme) + "://" + URL_HOST);
        builder.appendQueryParameter("device_type", getDeviceType());
        builder.appendQueryParameter("app_name", getAppName());
        builder.appendQueryParameter("app_version", getAppVersion());
        Intent intent = new Intent(Intent.ACTION_VIEW,  builder.build());
        SafeUrlOpener safeUrlOpener = new SafeUrlOpener(this);
        safeUrlOpener.openBrowserActivity(intent);

        // Update shared preferences with the changed value
        SharedPreferences preferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(LAST_LOGIN, ADP_PROVIDER).apply();
        mProvider = ADP_PROVIDER;
    }

    private void bambooClick(View v) {

        String url = getBaseUrl();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendEncodedPath(getString(R.string.ms_common_openid_path));
        builder.appendQueryParameter("provider", getString(R.string.ms_common_openid_path_provider_bamboo));
        builder.appendQueryParameter("redirect_uri", getString(R.string.ms_common_deeplink_scheme) + "://" + URL_HOST);
        builder.appendQueryParameter("device_type", getDeviceType());
        builder.appendQueryParameter("app_name", getAppName());
        builder.appendQueryParameter("app_version", getAppVersion());
        Intent intent = new Intent(Intent.ACTION_VIEW,  builder.build());
        SafeUrlOpener safeUrlOpener = new SafeUrlOpener(this);
        safeUrlOpener.openBrowserActivity(intent);

        // Update shared preferences with the changed value
        SharedPreferences preferences = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(LAST_LOGIN, BAMBOO_PROVIDER).apply();
        mProvider = BAMBOO_PROVIDER;
    }

    private void processIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();

            if (getString(R.string.ms_common_deeplink_scheme).equals(data.getScheme())) {
                if (URL_HOST.equals(data.getHost())) {
                    String userToken = data.getQueryParameter(URL_PARAM_TOKEN);
                    String errorType = data.getQueryParameter(URL_PARAM_ERROR);
                    String errorStatus = data.getQueryParameter(URL_PARAM_STATUS);
                    int status = -1;
                    if (errorStatus != null) {
                        status = Integer.parseInt(errorStatus);
                    }

                    if (mProvider == null) {
                        mProvider = getSharedPreferences(LOGIN_PREFERENCES, Context.MODE_PRIVATE).getString(LAST_LOGIN, null);
                    }
                    if (status >= 400 || errorType != null) {
                        handleOpenIdLoginError(status, errorType, mProvider);
                    } else {
                        if (userToken != null) {
                            loggedInWithToken(userToken, mProvider);
                        }
                    }
                }
            }
        }
    }

    /**
     * Method is used to create the animations for the password container and forgot password container
     */
    private void createAnimations() {
        mSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        mSlideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        mSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        mSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        final View passwordContainer = mPasswordContainer;
        final View forgotPassContainer = mForgotPasswordContainer;
        final View forgotPassTextView = mForgotPasswordTextView;
        mSlideOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Disable and hide the Password container
                passwordContainer.setVisibility(View.GONE);
                forgotPassTextView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSlideOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Disable and hide the forgot password container
                // Enable the forgot password text view
                forgotPassContainer.setVisibility(View.GONE);
                forgotPassTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Uses the apps login service to log the user in.
     */
    private void signIn() {
        hideKeyboard(this);
        if (validateFields()) {
            if (isNetworkAvailable(this)) {
                if (showProgress()) {
                    mLoginButton.setSpinning(true);
                }
                mLoginButton.setEnabled(false);
                login(mEmailEditText.getText().toString().trim(), mPassEditText.getText().toString().trim());
            } else {
                Snackbar.make(findViewById(android.R.id.content), R.string.error_no_network, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hides the keyboard.
     * Will be using built in method hideSoftInputFromWindow
     *
     * @param activity The Activity associated with the login screen.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Resets the text fields on the fragment.
     */
    public void resetFields() {
        mEmailEditText.setText("");
        mPassEditText.setText("");
    }

    private boolean validateFields() {
        return validateEmail(true) && validatePassword();
    }

    private boolean validateEmail(boolean shouldCheckValidate) {
        boolean isEmailValid = true;
        Resources resources = getResources();
        String emailAddress = mEmailEditText.getText().toString();

        if (emailAddress.equals("")) {
            if (shouldCheckValidate)
                mEmailEditText.setError(resources.getString(R.string.editText_error_blank));
            isEmailValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher((emailAddress)).matches()) {
            if (shouldCheckValidate)
                mEmailEditText.setError(resources.getString(R.string.editText_error_email_invalid));
            isEmailValid = false;
        }
        return isEmailValid;
    }

    private boolean validatePassword() {
        boolean isPasswordValid = true;
        Resources resources = getResources();
        String password = mPassEditText.getText().toString();
        // TODO some validation for the password.
        if (password.equals("")) {
            mPassEditText.setError(resources.getString(R.string.editText_error_blank));
            isPasswordValid = false;
        }
        return isPasswordValid;
    }

    /**
     * Checks to see if wif is accessible on device.
     *
     * @param context - context
     * @return True if network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //region ----- Abstract Methods -----

    /**
     * Method that programmers must override to allow for progress indicators of a users choice.
     * Will be called once the button clicked to start and end any progress bars.
     *
     * @return If true, this method will cause button to set state to loading while calling login().
     */
    public abstract boolean showProgress();

    /**
     * Abstract method to tell the programmer whether to call the apps deeplink intent during onCreate
     * or onNewIntent.
     *
     * @return ON_CREATE or ON_NEW_INTENT
     */
    public abstract DeeplinkHandler getDeeplinkHandler();

    /**
     * Abstract method to allow the user to implement their own log in service.
     * The method is called once fields are validated.
     *
     * @param username - String of username from edittext
     * @param password - String of password from edittext
     */
    public abstract void login(String username, String password);

    public abstract void forgotPassword(String email);

    /**
     * Abstract method for handling the login with token.
     * @param token - The token used to log in.
     */
    public abstract void loggedInWithToken(String token, String providerInvolved);

    /**
     * Abstract method for handling an error in the login process with the token retrieved from the browser.
     * This is useful for displaying the error or logging it in your own way.
     * @param status - The status code from the backend.
     * @param error - The error message, if any.
     */
    public abstract void handleOpenIdLoginError(int status, String error, String providerInvolved);

    /**
     * Method that supplies the device type to be used as supplied by the deep link intent.
     *
     * @return the device type as a String.
     */
    public abstract String getDeviceType();

    /**
     * Method that supplies the app version to be used as supplied by the deep link intent.
     *
     * @return the app version as a String.
     */
    public abstract String getAppVersion();

    /**
     * Method that supplies the app name to be used as supplied by the deep link intent.
     *
     * @return the app name as a String.
     */
    public abstract String getAppName();

    /**
     * Method that supplies the base URL used to build the alternate login address.
     *
     * @return the base URL as a String.
     */
    public abstract String getBaseUrl();

    /**
     * Callback that is expected to be notified after a call to forgotPassword. If the reset was successful
     * or failed this callback can be notified.
     */
    public NetworkCallback forgotPasswordCallback = new NetworkCallback() {
        @Override
        public void success() {
            if (showProgress()) {
                mForgotPasswordButton.setSpinning(false);
            }
            mForgotPasswordButton.setEnabled(true);
        }

        @Override
        public void fail(String error) {
            if (error != null) {
                Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
            }

            if (showProgress()) {
                mForgotPasswordButton.setSpinning(false);
            }
            mForgotPasswordButton.setEnabled(true);
        }
    };

    public NetworkCallback loginCallback = new NetworkCallback() {
        @Override
        public void success() {
            if (showProgress()) {
                mLoginButton.setSpinning(false);
            }
            mLoginButton.setEnabled(true);
        }

        @Override
        public void fail(String error) {
            if (error != null) {
                Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG).show();
            }
            if (showProgress()) {
                mLoginButton.setSpinning(false);
                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                mLoginButton.startAnimation(shake);
            }
            mLoginButton.setEnabled(true);
        }
    };

    //endregion


    //region ----- Inner Classes and Interfaces -----

    /**
     * Interface to act as a callback for the login and forgot password network calls.
     */
    public interface NetworkCallback {
        void success();
        void fail(String error);
    }

    /**
     * Enum that let's the developer choose if the deeplink handler should be called in onCreate or
     * onNewIntent.
     */
    public enum DeeplinkHandler {
        ON_CREATE, ON_NEW_INTENT
    }

    /**
     * Checks whether the email is valid to turn on/off the forgot password button,
     * and whether both fields are filled to turn on/off the login button.
     */
    private class TextListeners implements TextWatcher {


        public TextListeners() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean validFields = false;
            boolean validEmail = false;
            // Will check to see if there is text first then check to see if the text is a valid email
            // while not displaying error messages.
            if (mEmailEditText.getText().toString().length() > 0) {
                if (validateEmail(false)) {
                    validEmail = true;
                }
            }

            // Will check to see if there is any text on the password field and if the
            // email field was valid to start the login button.
            if (validEmail) {
                if (mPassEditText.getText().toString().length() > 0) {
                    validFields = true;
                }
            }
            mLoginButton.setEnabled(validFields);
            mForgotPasswordButton.setEnabled(validEmail);
        }
    }
    //endregion
}
