/*
 * Horizontal action bar that inflates actionbar_dft into itself and offers setters for the title,
 * the left area and the right icons. The one- and two-argument constructors bind the child views
 * once in init. setTitle and setData then only change text, backgrounds and visibility on those
 * views. setData picks a text-only or an image-plus-text left area from the global
 * current-interface value at call time, and, when given a listener, sends left-area, search and
 * menu clicks to it.
 */
package com.belladex.btr_occ.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.impl.ActionBarClickListener;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;

public final class MyActionBar extends LinearLayout {
    /**
     * Child views bound by init; layLeft is bound only inside setData, and only when a click
     * listener is passed.
     */
    private View iconLeft, iconRightSearch, iconRightMenu, layLeftShowImageTextView, layLeftOnlyTextView, layRoot, layLeft;
    private TextView tvTitle, tvLeftOnlyTV, tvLeftAll;
    private Context context;

    public MyActionBar(Context context) {
        // Delegates to the two-argument constructor so that init also runs for bars created in
        // code.
        this(context, null);
    }

    public MyActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * Does not call init, so the view fields stay unbound when this constructor is used.
     */
    public MyActionBar(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this bar as root attaches the layout's contents under the bar, and the
        // returned view is the bar itself, so the lookups below search within it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.actionbar_dft, this);
        layRoot = view.findViewById(R.id.lay_transroot);
        layLeftShowImageTextView = view.findViewById(R.id.lay_actionbar_left_show_IV_TV);
        layLeftOnlyTextView = view.findViewById(R.id.lay_actionbar_left_show_TV);
        iconLeft = view.findViewById(R.id.iv_actionbar_left);
        tvLeftOnlyTV = (TextView) view.findViewById(R.id.tv_actionbar_left_onlyTV);
        tvLeftAll = (TextView) view.findViewById(R.id.tv_actionbar_left_TV);
        tvTitle = (TextView) view.findViewById(R.id.tv_actionbar_title);
        iconRightSearch = view.findViewById(R.id.v_actionbar_rightSearch);
        iconRightMenu = view.findViewById(R.id.v_actionbar_rightMenu);
    }

    public void setStatusBarBackground(Drawable bg) {
        layRoot.setBackground(bg);
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null or empty title hides the title view, and a
     * non-empty one shows it again.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    /**
     * Sets the title, left text and icons on the actionbar_dft views that init bound. An icon id
     * of 0 hides that icon.
     */
    public void setData(String title, int iconLeftId, String leftText, int iconRightSearchId,int iconRightMenuId, ActionBarClickListener actionBarClickListener) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Unlike setTitle, a non-empty title here does not set the view back to VISIBLE, so a
        // title hidden by an earlier empty title stays hidden.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(leftText)) {
            // The home page (Constant.homePageVal) selects the text-only left area. Any other page
            // selects the image-plus-text area. An empty leftText leaves both areas as they were.
            if (ControlParameter.currentInterfaceVal == Constant.homePageVal){
                tvLeftOnlyTV.setText(leftText);
                layLeftOnlyTextView.setVisibility(VISIBLE);
                layLeftShowImageTextView.setVisibility(GONE);
            } else {
                tvLeftAll.setText(leftText);
                layLeftOnlyTextView.setVisibility(GONE);
                layLeftShowImageTextView.setVisibility(VISIBLE);
            }
        }

        if (iconLeftId == 0) {
            iconLeft.setVisibility(GONE);
        } else {
            // The id is applied as a background resource, so it must name a drawable resource.
            iconLeft.setBackgroundResource(iconLeftId);
            iconLeft.setVisibility(VISIBLE);
        }

        if (iconRightSearchId == 0) {
            iconRightSearch.setVisibility(GONE);
        } else {
            // For the search icon the id only decides visibility; no resource is applied.
            iconRightSearch.setVisibility(VISIBLE);
        }

        if (iconRightMenuId == 0) {
            iconRightMenu.setVisibility(GONE);
        } else {
            iconRightMenu.setBackgroundResource(iconRightMenuId);
            iconRightMenu.setVisibility(VISIBLE);
        }

        // A null listener leaves any click listeners set by an earlier call in place.
        if (null != actionBarClickListener) {
            // The search and menu lookups return the same views init already bound, because both
            // search this bar's hierarchy.
            layLeft = findViewById(R.id.lay_actionbar_left);
            iconRightSearch = findViewById(R.id.v_actionbar_rightSearch);
            iconRightMenu = findViewById(R.id.v_actionbar_rightMenu);
            // Each handler ignores the clicked view and calls the matching method on the captured
            // listener on every later click.
            layLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    actionBarClickListener.onLeftClick();
                }
            });
            iconRightSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    actionBarClickListener.onRightSearchClick();
                }
            });
            iconRightMenu.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    actionBarClickListener.onRightMenuClick();
                }
            });
        }
    }
}
