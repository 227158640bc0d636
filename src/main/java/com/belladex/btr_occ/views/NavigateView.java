/*
 * Builds a horizontal bar in code, with a title that takes all the free width and a button at the
 * right end. The background colour depends only on the isEnable flag and is set again by refreshBG
 * on every setEnable call.
 */
package com.belladex.btr_occ.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;

/**
 * Title bar of the search screen: a title and one right button. Its background is green while a
 * device is chosen (setEnable(true)) and grey otherwise.
 */
public class NavigateView extends LinearLayout {
    private TextView title;
    public Button rightBtn;
    private boolean isEnable;

    public NavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        // Width 0 with weight 1 gives the title all the space left over, which pushes the button
        // to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightBtn = new Button(context);
        addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // isEnable is still false here, so a new bar starts grey until setEnable(true) is called.
        refreshBG();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its space for the title.
     */
    public void setRightHideBtn(boolean hide) {
        rightBtn.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setRightBtnEnable(boolean enable) {
        rightBtn.setEnabled(enable);
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
        refreshBG();
    }

    public void refreshBG() {
        setBackgroundResource(isEnable ? R.color.actionBar_greenColor : R.color.actionBar_grayColor);
    }
}
