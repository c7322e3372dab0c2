/*
 * Builds a month calendar widget from a title, previous and next buttons, day labels and a grid.
 * The constructor inflates that layout, reads styled attributes for colors and arrow icons, may
 * narrow the grid, and then attaches a default CalendarAdapter. Title and arrow taps call into the
 * adapter to change month, after which monthChangeCallback rewrites the title and tells any
 * registered OnCalendarViewChange. Colors read from attributes are passed to each adapter in
 * setAdapter, so loadAttrs has to run before an adapter is attached.
 */
package ca.zalvorio.library.views.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;

import org.joda.time.DateTime;

public class CalendarView extends LinearLayout {
    /**
     * The alpha byte is zero, so filler cells are fully transparent unless cvNonDayBackgroundColor
     * is set.
     */
    static final int DEFAULT_NON_CALENDAR_DAY_COLOR = 0x00FF0000;
    static final int DEFAULT_CALENDAR_DAY_COLOR = Color.BLACK;
    static final int DEFAULT_CALENDAR_BACKGROUND_COLOR = Color.TRANSPARENT;
    /**
     * Opaque, so under SRC_IN a given arrow icon shows in white unless cvTintColor is set.
     */
    static final int DEFAULT_TINT_COLOR = 0xFFFFFFFF;
    protected GridView mGridView;
    protected TextView mMonthNameTextView;
    ImageButton mImageButtonPrevious;
    ImageButton mImageButtonNext;
    View mNavigationContainerView;
    View mDayLabelsContainerView;
    CalendarAdapter mAdapter;
    OnCalendarViewChange mCallBack;
    int mNonCalendarDayBackgroundColor;
    int mCalendarDayBackgroundColor;
    private static final int NUMBER_OF_COLUMNS = 7;
    private static final int NUMBER_OF_DIVIDERS = 6;
    private static final int MIN_PX_TO_CENTER = 4;
    private int mDefStyleAttr;

    public  CalendarView(Context context) {
        this(context, null);
    }

    public  CalendarView(Context context, AttributeSet attrs) {
        // Passes the acCalendarView theme attribute as the default style, so a theme can style
        // every instance.
        this(context, attrs, R.attr.acCalendarView);
    }

    public  CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this makes the layout's views children of this LinearLayout, which the
        // findViewById calls in init rely on.
        inflate(getContext(), R.layout.calendar_layout, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setOrientation(LinearLayout.VERTICAL);
        // init has to come before loadAttrs, which applies drawables and colors to the views init
        // looks up.
        init();
        // Stored before loadAttrs, which reads it as the default style attribute.
        mDefStyleAttr = defStyle;
        loadAttrs(context,attrs);

        sizeGridView(context);


        presentContent();
    }

    protected void presentContent(){
        // In the layout editor no adapter is attached, so the grid stays empty and mAdapter stays
        // null there.
        if (!isInEditMode()) {
            setAdapter(new CalendarAdapter());
        }
    }

    protected void init(){
        mGridView = (GridView)findViewById(R.id.calendarview_gridview);
        mMonthNameTextView = (TextView) findViewById(R.id.calendarview_month_name);
        mImageButtonPrevious = (ImageButton)findViewById(R.id.calendarview_button_previous);
        mImageButtonNext = (ImageButton)findViewById(R.id.calendarview_button_next);
        mNavigationContainerView = findViewById(R.id.calendarview_navigation_container);
        mDayLabelsContainerView = findViewById(R.id.calendarview_day_labels_container);

        mMonthNameTextView.setOnClickListener(new OnTitleClickListener());
        mImageButtonNext.setOnClickListener(new OnNextMonthClickListener());
        mImageButtonPrevious.setOnClickListener(new OnPreviousMonthClickListener());

    }

    private void loadAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CalendarView, mDefStyleAttr, 0);
        try {
            int tintColor = typedArray.getColor(R.styleable.CalendarView_cvTintColor,DEFAULT_TINT_COLOR);
            // An arrow icon is replaced only when the attribute supplies a drawable; otherwise the
            // layout's own image stays and gets no tint.
            if (typedArray.getDrawable(R.styleable.CalendarView_cvNextDrawable) != null) {
                Drawable drawable = typedArray.getDrawable(R.styleable.CalendarView_cvNextDrawable);
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                mImageButtonNext.setImageDrawable(drawable);
            }
            if (typedArray.getDrawable(R.styleable.CalendarView_cvPreviousDrawable) != null) {
                Drawable drawable = typedArray.getDrawable(R.styleable.CalendarView_cvPreviousDrawable);
                drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                mImageButtonPrevious.setImageDrawable(drawable);
            }

            // Stored rather than applied, since no adapter exists yet; setAdapter forwards both
            // values.
            mNonCalendarDayBackgroundColor = typedArray.getColor(R.styleable.CalendarView_cvNonDayBackgroundColor, DEFAULT_NON_CALENDAR_DAY_COLOR);
            mCalendarDayBackgroundColor = typedArray.getColor(R.styleable.CalendarView_cvDayBackgroundColor, DEFAULT_CALENDAR_DAY_COLOR);

            int backgroundColor = typedArray.getColor(R.styleable.CalendarView_cvBackgroundColor, DEFAULT_CALENDAR_BACKGROUND_COLOR);
            // The navigation bar, day labels and grid all get this one color.
            mNavigationContainerView.setBackgroundColor(backgroundColor);
            mDayLabelsContainerView.setBackgroundColor(backgroundColor);
            mGridView.setBackgroundColor(backgroundColor);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }
    }

    public void setAdapter(CalendarAdapter calendarAdapter){
        mAdapter = calendarAdapter;
        // The grid gets the adapter before its colors are set; the refreshData call below makes
        // the grid redraw with them.
        mGridView.setAdapter(mAdapter);
        mAdapter.setColors(mNonCalendarDayBackgroundColor, mCalendarDayBackgroundColor);
        mMonthNameTextView.setText(calendarAdapter.formattedMonth());
        mAdapter.refreshData();
    }

    public void setCallBack(OnCalendarViewChange callBack) {
        mCallBack = callBack;
    }

    public void goToToday(){
        mAdapter.goToTodaysMonth();
        mMonthNameTextView.setText(mAdapter.formattedMonth());
        monthChangeCallback();
    }

    public void clickNextMonth(View v){
        mAdapter.moveToNextMonth();
        monthChangeCallback();
    }

    public void clickPreviousMonth(View v){
        mAdapter.moveToPreviousMonth();
        monthChangeCallback();
    }

    public void moveToMonth(DateTime dateTime) {
        // Any DateTime inside the wanted month works; the adapter keeps it and derives the grid
        // from it.
        mAdapter.updateMonth(dateTime);
        monthChangeCallback();
    }

    public void monthChangeCallback() {
        // Each month change made through this view ends here, so the title follows the adapter's
        // month; the callback fires after the grid has been updated.
        mMonthNameTextView.setText(mAdapter.formattedMonth());
        if (mCallBack != null)
            mCallBack.onMonthChange();
    }

    // Narrows the grid when the leftover pixels after fitting whole cells are enough to center it
    private void sizeGridView(Context context){

        // Uses the full display width, not the parent's width, as no layout has happened yet
        // during construction.
        Point screenSize = new Point();
        ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);

        float oneDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                .getDisplayMetrics());
        ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
        // Example: at 3 px per dp on a 1080 px display, margin is 18, cellSize is 1062 / 7 = 151,
        // and 1080 - 1057 - 18 leaves 5 pixels.
        int margin = (int) (NUMBER_OF_DIVIDERS * oneDp);
        int cellSize = (screenSize.x - margin) / NUMBER_OF_COLUMNS;
        // Those 5 pixels meet the threshold of 4, so the width becomes 1062; at 720 px and 1 px
        // per dp, 714 divides evenly, nothing is left over and the inflated width stays.
        if(screenSize.x - (cellSize * NUMBER_OF_COLUMNS) - margin >= MIN_PX_TO_CENTER){
            // The params object is changed in place, before the grid is first measured.
            lp.width = screenSize.x - margin;
        }

    }

    private class OnTitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            goToToday();
        }
    }

    private class OnNextMonthClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickNextMonth(v);
        }
    }

    private class OnPreviousMonthClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickPreviousMonth(v);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener callBack) {
        // Replaces the goToToday listener set in init.
        mMonthNameTextView.setOnClickListener(callBack);
    }

    public void setOnCalendarItemClickListener(AdapterView.OnItemClickListener callBack){
        // Clicks report raw grid positions, filler cells included; the adapter's isDayForPosition
        // and dayOfMonthFromPosition turn them into day numbers.
        mGridView.setOnItemClickListener(callBack);
    }

    public interface OnCalendarViewChange {
        public void onMonthChange();
    }
}
