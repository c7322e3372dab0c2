/*
 * A collapsible list row that stores its row position and the id of the data shown as opened, both
 * set and read by the code that binds the row. Both the layout and its group view are made
 * non-clickable, so neither handles taps itself.
 */
package ca.zalvorio.makeshiftlive.component;

import android.content.Context;
import android.util.AttributeSet;

import ca.zalvorio.makeshiftlive.R;

public class MSLCollapsibleListLayout extends MSLCollapsibleLayout {

    private int mPosition;

    private Object mDataId;

    public MSLCollapsibleListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.collapsible_transition);
        // Must come after super, whose setOnClickListener(this) call makes the view clickable.
        setClickable(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // make sure the group view never gets clicked
        getGroupView().setClickable(false);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public Object getOpenedDataId() {
        return mDataId;
    }

    public void setOpenedDataId(Object dataId) {
        mDataId = dataId;
    }

}
