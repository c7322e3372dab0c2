package ca.zalvorio.makeshiftlive.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * General utility methods which aren't significant enough to warrant their own class or otherwise exceed the scope of
 * their own class.
 */
public final class Util
{
    /**
     * Only static helpers live here, so there is never an instance.
     */
    private Util()
    {
        // Private constructor - this class should not be instantiated.
    }

    /**
     * Indicates whether or not an app is installed on the user's device.
     *
     * @param packageName
     *         The package name of the app (e.g.
     *         "com.blackberry.hub",
     *         "com.blackberry.email",
     *         "com.blackberry.bbm1").
     * @return true If installed.
     */
    public static boolean appInstalled(String packageName)
    {
        // Uses the application context from MakeShiftLiveApp, so callers don't need to pass a
        // Context.
        final PackageManager pm = MakeShiftLiveApp.getApp().getPackageManager();
        final boolean appInstalled;
        try
        {
            // The returned PackageInfo is discarded. Only the exception matters: a package that
            // isn't installed throws NameNotFoundException, which is the one path that returns
            // false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            return false;
        }

        return appInstalled;
    }

    /**
     * Unboxes in the collection's iteration order. An empty collection gives an empty array, and a
     * null element throws NullPointerException on unboxing.
     */
    public static long[] getLongArrayFromCollection(Collection<Long> collection)
    {
        long[] result = new long[collection.size()];
        int index = 0;
        for (long i : collection)
        {
            result[index++] = i;
        }

        return result;
    }

    /**
     * Boxes each element in array order into a list presized to the array length.
     */
    public static List<Long> getLongListFromArray(long[] array)
    {
        List<Long> list = new ArrayList<Long>(array.length);

        for (long i : array)
        {
            list.add(i);
        }

        return list;
    }

    /**
     * Same as the long version: iteration order is kept, and a null element throws on unboxing.
     */
    public static int[] getIntArrayFromCollection(Collection<Integer> collection)
    {
        int[] result = new int[collection.size()];
        int index = 0;
        for (int i : collection)
        {
            result[index++] = i;
        }

        return result;
    }


    /**
     * Get a unique identifier for the running device, using the serial number if available, otherwise the Android ID.
     *
     * @return device identifier
     */
    public static String getUniqueDeviceID()
    {
        // The serial is preferred unless it is null or the literal "unknown". The "_s" and "_a"
        // suffixes keep a serial and an Android ID with the same text from producing the same
        // identifier.
        String serialNumber = Build.SERIAL;
        if (serialNumber != null && !serialNumber.equals("unknown"))
        {
            // "_s" indicates serial number
            return serialNumber + "_s";
        }
        else
        {
            String androidId =
                    Settings.Secure.getString(MakeShiftLiveApp.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId + "_a";
        }
    }

    /**
     * Format a double to 2 decimal places.
     *
     * @param value
     *         the value to be formatted
     * @return formatted String
     */
    public static String formatTwoDecimals(double value)
    {
        // "#.##" drops trailing zeros, so 3.0 gives "3" and 1.5 gives "1.5". The decimal separator
        // follows the default locale.
        final DecimalFormat df = new DecimalFormat("#.##");
        // Overrides DecimalFormat's default HALF_EVEN, so 2.125 gives "2.13" rather than "2.12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(value);
    }

    /**
     * Get an int value if value is a whole number or -1 for plurals otherwise for a textview to use to select the
     * correct plural string.
     *
     * @param value
     *         the value to be checked
     * @return int
     */
    public static int getPluralInt(float value)
    {
        final int result;

        // The cast truncates toward zero, so the equality holds only for whole values: 3.0f gives
        // 3, 2.5f gives ceil 3, and 0.5f gives -1.
        int testInt = (int) value;
        if (value == testInt)
        {
            result = testInt;
        }
        else if (value > 1.0f)
        {
            // Greater than 1, use plural
            result = (int) Math.ceil(value);
        }
        else
        {
            result = -1;
        }

        return result;
    }

    /**
     * Get the total height of all children in a ViewGroup.
     *
     * @param vg
     *         the ViewGroup
     * @return int value
     */
    public static int getTotalHeight(ViewGroup vg)
    {
        int totalHeight = 0;

        // Only direct children are summed, not their descendants. An empty group gives 0.
        for (int childIndex = 0; childIndex < vg.getChildCount(); childIndex++)
        {
            totalHeight += getHeight(vg.getChildAt(childIndex));
        }

        return totalHeight;
    }

    /**
     * Get the height of a view, including top and bottom margins.
     *
     * @param view
     *         the object to check
     * @return int value
     */
    public static int getHeight(View view)
    {
        // view.getHeight() is the laid-out height, so this is 0 before the first layout pass. Only
        // FrameLayout and LinearLayout params are read for margins.
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
        {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            return view.getHeight() + params.topMargin + params.bottomMargin;
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
        {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            return view.getHeight() + params.topMargin + params.bottomMargin;
        }
        else
        {
            // Any other params type is logged and contributes 0 to totals from getTotalHeight.
            LogHelper.w(Util.class.getName(), "Unhandled getHeight for layout params: " +
                    view.getLayoutParams().getClass().getName());
            return 0;
        }
    }

    /**
     * Tint a menu item with a more appropriate color.
     *
     * @param item
     *         the MenuItem
     * @param colour
     *         the colour resource id
     */
    public static void tintMenuItem(MenuItem item, @ColorRes int colour)
    {
        // Set the new icon colour.
        if (item != null)
        {
            final Drawable icon = item.getIcon();
            if (icon != null)
            {
                // mutate() keeps the tint from spreading to other drawables that share this icon's
                // state.
                final Drawable wrappedDrawable = DrawableCompat.wrap(icon.mutate());
                DrawableCompat.setTint(wrappedDrawable, MakeShiftLiveApp.getApp().getResources().getColor(colour));
                item.setIcon(wrappedDrawable);
            }
        }
    }

    /**
     * Overload allowing default colour scheme.
     *
     * @param menu
     *         the Menu
     */
    public static void tintMenu(Menu menu)
    {
        tintMenu(menu, R.color.actionbar_icon_tint);
    }

    /**
     * Tint a menu with a more appropriate color.
     *
     * @param menu
     *         the Menu
     * @param colour
     *         the colour resource id
     */
    public static void tintMenu(Menu menu, @ColorRes int colour)
    {
        // Only top-level items are visited; items inside submenus are not tinted. Null items and
        // items without icons are skipped by tintMenuItem.
        for (int i = 0; i < menu.size(); i++)
        {
            final MenuItem item = menu.getItem(i);
            tintMenuItem(item, colour);
        }
    }

    /**
     * Get a coloured drawable with appropriate tint support.
     *
     * @param drawableId
     *         id of the drawable resource
     * @param colourId
     *         id of the colour resource
     * @return the drawable with tint
     */
    public static Drawable getTintedDrawable(@DrawableRes int drawableId, @ColorRes int colourId)
    {
        // Mutated for the same reason as in tintMenuItem. The application context is used so the
        // drawable holds no Activity.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(
                MakeShiftLiveApp.getApp().getApplicationContext(), drawableId).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(MakeShiftLiveApp.getApp()
                .getApplicationContext(), colourId));
        return drawable;
    }

    /**
     * Setup the home/up button with a white icon.
     *
     * @param actionBar
     *         the action bar
     */
    public static void setupUpOnActionBar(ActionBar actionBar)
    {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow gets the same tint colour as the menu icons.
        actionBar.setHomeAsUpIndicator(getTintedDrawable(R.drawable.ic_arrow_back_white_24dp, R.color.actionbar_icon_tint));
    }

    /**
     * Set the full immersive view - hide the navigation bar for this activity.
     *
     * @param activity
     *         the current activity
     */
    public static void setImmersiveView(Activity activity)
    {
        // The LAYOUT flags lay content out as if the bars were hidden, so it doesn't jump when
        // they reappear. IMMERSIVE_STICKY lets a swipe reveal the bars only briefly.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);//set fullscreen
        final View decorView = activity.getWindow().getDecorView();
        // This replaces any listener already set on the decor view. Whenever the FULLSCREEN bit is
        // cleared, it reapplies the same flags.
        decorView.setOnSystemUiVisibilityChangeListener((visibility) -> {
            // If the system leaves fullscreen mode, re-hide the system bars.
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            {
                decorView.setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Show camera permission error on denied access.
     *
     * @param context
     *         the activity context
     */
    public static void showCameraPermissionError(Context context)
    {
        final Resources res = context.getResources();
        // Not cancelable, so the user must choose Cancel or OK.
        new AlertDialog.Builder(context)
                .setTitle(R.string.take_photo_camera_error_title)
                .setMessage(res.getString(R.string.take_photo_camera_error_message, res.getString(R.string.app_name)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Opens this app's system details page, where the camera permission can be
                    // granted.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Setup searchview with default colour scheme.
     *
     * @param searchView
     *         the AppCompatSearchview
     */
    public static void setupSearchView(SearchView searchView)
    {
        setupSearchView(searchView, R.color.actionbar_icon_tint);
    }

    /**
     * Tint the search plate background to support different colour schemes.
     *
     * @param searchView
     *         the AppCompatSearchview
     * @param colourId
     *         the colour resource id to use for the search plate
     */
    public static void setupSearchView(SearchView searchView, @ColorRes int colourId)
    {
        // If the plate or its background is absent, this method does nothing.
        int plateId = R.id.search_plate;
        final View searchPlate = searchView.findViewById(plateId);
        if (searchPlate != null)
        {
            final Drawable searchPlateBackground = searchPlate.getBackground();
            if (searchPlateBackground != null)
            {
                // SRC_IN replaces the background's colours with the given colour but keeps its
                // alpha, so the plate's shape is preserved.
                searchPlateBackground.setColorFilter(
                        ContextCompat.getColor(MakeShiftLiveApp.getApp(), colourId), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Convenience method for showing a text view based on whether the provided text is null or empty.
     *
     * @param textView
     *         the text view to possibly show (will be hidden if string is null or empty)
     * @param text
     *         the text to show
     */
    public static void showViewWithContent(TextView textView, CharSequence text)
    {
        // Null and empty text both hide the view with GONE, so it takes no layout space. Any
        // earlier text stays set on the hidden view.
        if (text != null && text.length() > 0)
        {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }
}
