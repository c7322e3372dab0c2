package ca.zalvorio.library.bootstrap.typeface;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.zalvorio.library.bootstrap.app.AbstractBootstrapApp;

/**
 * Modify the specific fonts on your layouts
 * 
 */
@Deprecated
public final class FontHelper {

	public static final int TYPEFACE_NORMAL = 0;
	public static final int TYPEFACE_ITALIC = 1;
	public static final int TYPEFACE_BOLD = 2;
	public static final int TYPEFACE_BOLD_ITALIC = 3;
	public static final int TYPEFACE_LIGHT = 4;
	public static final int TYPEFACE_THIN = 5;
	public static final int TYPEFACE_MEDIUM = 6;
	public static final int TYPEFACE_CONDENSED = 7;

	private static final String FILE_PATH = "fonts/";

	private static String FONT_PATH = "fonts/Roboto";
	private static final String REGULAR_EXTENSION = "-Regular.ttf";
	private static final String BOLD_EXTENSION = "-Bold.ttf";
	private static final String BOLD_ITALIC_EXTENSION = "-BoldItalic.ttf";
	private static final String ITALIC_EXTENSION = "-Italic.ttf";
	private static final String LIGHT_EXTENSION = "-Light.ttf";
	private static final String THIN_EXTENSION = "-Thin.ttf";
	private static final String MEDIUM_EXTENSION = "-Medium.ttf";
	private static final String CONDENSED_EXTENSION = "-Condensed.ttf";

	private static Typeface sRegularFont;
	private static Typeface sBoldFont;
	private static Typeface sItalicFont;
	private static Typeface sBoldItalicFont;
	private static Typeface sLightFont;
	private static Typeface sThinFont;
	private static Typeface sMediumFont;
	private static Typeface sCondensedFont;

	public FontHelper() {

	}

	public FontHelper(String fileName) {
		// Sets one shared path for every instance. For example, "Lato" gives "fonts/Lato", so bold
		// then loads "fonts/Lato-Bold.ttf". Styles already cached keep the file they were first
		// loaded from.
		FONT_PATH = FILE_PATH + fileName;
	}

	/**
	 * Replace all text views with default fonts
	 */
	public void setFont(ViewGroup container) {
		// Check we have a valid container
		if (container == null) {
			return;
		}

		// Loop through all children in the container and replace fonts for text
		// views
		int numChildren = container.getChildCount();
		// Recurses into nested groups, so every TextView in the tree is changed, including
		// subclasses such as Button and EditText. A null container changes nothing.
		for (int i = 0; i < numChildren; i++) {
			View v = container.getChildAt(i);
			if (v instanceof TextView) {
				setFont((TextView) v);
			} else if (v instanceof ViewGroup) {
				setFont((ViewGroup) v);
			}
		}
	}

	/**
	 * Replaces all text view fonts with given specific font-face
	 */
	public void setFont(ViewGroup container, Typeface typeface) {
		// Check we have a valid container and typeface
		if (container == null || typeface == null) {
			return;
		}

		// Loop through all children in the container and replace fonts for text
		// views
		int numChildren = container.getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View v = container.getChildAt(i);
			if (v instanceof TextView) {
				setFont((TextView) v, typeface);
			} else if (v instanceof ViewGroup) {
				setFont((ViewGroup) v, typeface);
			}
		}
	}

	public void setFont(TextView textView, Typeface typeface) {

		// Getting Typeface style of the textView
		int style = Typeface.NORMAL;
		Typeface currentType = textView.getTypeface();

		if (currentType != null) {
			style = currentType.getStyle();
		}

		// Reapplying the view's current style keeps bold or italic set in the layout. Android
		// fakes that style when the typeface does not provide it.
		textView.setTypeface(typeface, style);
	}

	/**
	 * Sets the font on the text views with the given ids under the root view
	 */
	public void setFont(View rootView, Typeface typeface, int... ids) {
		// Ids that find no view, or find a view that is not a TextView, are skipped.
		for (int id : ids) {
			View v = rootView.findViewById(id);
			if (v instanceof TextView) {
				setFont((TextView) v, typeface);
			}
		}
	}

	/**
	 * Reads from the application's assets. Typeface.createFromAsset throws if no font file exists
	 * at the path.
	 */
	private static Typeface createFont(String path) {
		return Typeface.createFromAsset(
				AbstractBootstrapApp.getApp().getAssets(), path);
	}

	/**
	 * Maps the view's Typeface style number to the matching font mode. A view with no
	 * typeface gets mode 0.
	 */
	private static Typeface getTypefaceFromTextview(TextView tv) {
		int style = (tv.getTypeface() == null) ? Typeface.NORMAL : tv.getTypeface().getStyle();
		return getTypeface(style == Typeface.BOLD ? TYPEFACE_BOLD
				: style == Typeface.ITALIC ? TYPEFACE_ITALIC : style);
	}

	/**
	 * Sets the default font on the textview passed in
	 */
	public void setFont(TextView textView) {
		// Picks the cached font for the view's current style, then applies it while keeping that
		// style.
		setFont(textView, getTypefaceFromTextview(textView));
	}

	/**
	 * Loads each mode's typeface on first use and keeps it for the life of the process. Any mode
	 * other than 1 to 7 falls back to the regular font.
	 */
	public static Typeface getTypeface(int mode) {
		Typeface typeface;

		switch (mode) {
		case TYPEFACE_ITALIC:
			if (sItalicFont == null) {
				sItalicFont = createFont(FONT_PATH + ITALIC_EXTENSION);
			}
			typeface = sItalicFont;
			break;
		case TYPEFACE_BOLD:
			if (sBoldFont == null) {
				sBoldFont = createFont(FONT_PATH + BOLD_EXTENSION);
			}
			typeface = sBoldFont;
			break;
		case TYPEFACE_BOLD_ITALIC:
			if (sBoldItalicFont == null) {
				sBoldItalicFont = createFont(FONT_PATH + BOLD_ITALIC_EXTENSION);
			}
			typeface = sBoldItalicFont;
			break;
		case TYPEFACE_LIGHT:
			if (sLightFont == null) {
				sLightFont = createFont(FONT_PATH + LIGHT_EXTENSION);
			}
			typeface = sLightFont;
			break;
		case TYPEFACE_THIN:
			if (sThinFont == null) {
				sThinFont = createFont(FONT_PATH + THIN_EXTENSION);
			}
			typeface = sThinFont;
			break;
		case TYPEFACE_MEDIUM:
			if (sMediumFont == null) {
				sMediumFont = createFont(FONT_PATH + MEDIUM_EXTENSION);
			}
			typeface = sMediumFont;
			break;
		case TYPEFACE_CONDENSED:
			if (sCondensedFont == null) {
				sCondensedFont = createFont(FONT_PATH + CONDENSED_EXTENSION);
			}
			typeface = sCondensedFont;
			break;
		case TYPEFACE_NORMAL:
		default:
			if (sRegularFont == null) {
				sRegularFont = createFont(FONT_PATH + REGULAR_EXTENSION);
			}
			typeface = sRegularFont;
			break;
		}
		return typeface;
	}

}
