/*
 * Five-option segmented bar that inflates segment_view_bar5 into itself, gathers its five item
 * layouts and text views into two lists in the same order, and gives each layout a click handler
 * that knows its index. The selected segment is shown by disabling its layout and text while the
 * others stay enabled, so the enabled state also marks the selection. A click sends the index,
 * with the view given to the constructor, to the listener set through setOnClick.
 */
package com.belladex.btr_occ.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;

import java.util.ArrayList;
import java.util.List;

public class SegmentViewController5 extends LinearLayout {
    private Context context;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private LinearLayout fourLayout;
    private LinearLayout fiveLayout;

    private View view;

    private TextView firstTxt;
    private TextView secondTxt;
    private TextView thirdTxt;
    private TextView fourTxt;
    private TextView fiveTxt;

    private String s_20Lux;
    private String s_40Lux;
    private String s_80Lux;
    private String s_160Lux;
    private String s_320Lux;


    /**
     * Parallel lists: index i in both refers to the same segment, filled in order 0 to 4 by
     * initView, and every loop reads both with the same i.
     */
    private List<LinearLayout> layouts = null;
    private List<TextView> txts = null;

    private SegmentViewControllerClickListener clickListener;
    /**
     * Index of the last clicked segment, starting at 0.
     */
    private int pressendState = 0;

    public interface SegmentViewControllerClickListener {
        void SegmentControllerClick5(View view, int position);
    }

    public SegmentViewController5(Context context) {
        super(context);
        layouts = new ArrayList<LinearLayout>();
        txts = new ArrayList<TextView>();
        // languageSelect must run before initView, because initView copies these strings into the
        // text views and would otherwise set null text.
        languageSelect();
        initView(context);
    }

    public SegmentViewController5(Context context, View view) {
        super(context);
        layouts = new ArrayList<LinearLayout>();
        txts = new ArrayList<TextView>();
        // Passed back unchanged to the listener on each click; with the one-argument constructor
        // it stays null.
        this.view = view;
        languageSelect();
        initView(context);
    }

    public void setOnClick(SegmentViewControllerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initView(Context context) {
        this.context = context;
        // Attaching to this view places the inflated children inside it, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.segment_view_bar5, this,
                true);
        firstLayout = findViewById(R.id.first_item);
        secondLayout = findViewById(R.id.second_item);
        thirdLayout = findViewById(R.id.three_item);
        fourLayout = findViewById(R.id.four_item);
        fiveLayout = findViewById(R.id.five_item);

        firstTxt = findViewById(R.id.first_txt);
        firstTxt.setText(s_20Lux);
        secondTxt = findViewById(R.id.second_txt);
        secondTxt.setText(s_40Lux);
        thirdTxt = findViewById(R.id.three_txt);
        thirdTxt.setText(s_80Lux);
        fourTxt = findViewById(R.id.four_txt);
        fourTxt.setText(s_160Lux);
        fiveTxt = findViewById(R.id.five_txt);
        fiveTxt.setText(s_320Lux);

        layouts.add(firstLayout);
        layouts.add(secondLayout);
        layouts.add(thirdLayout);
        layouts.add(fourLayout);
        layouts.add(fiveLayout);

        txts.add(firstTxt);
        txts.add(secondTxt);
        txts.add(thirdTxt);
        txts.add(fourTxt);
        txts.add(fiveTxt);

        // Each handler captures its own index, so a click on item i reports position i.
        for (int i = 0; i < layouts.size(); i++) {
            layouts.get(i).setOnClickListener(new BtnClick(i));
        }
    }
    /**
     * Disables every segment, which draws all of them as selected.
     */
    public void setEnabled(){
        for (int i = 0; i < layouts.size(); i++) {
            layouts.get(i).setEnabled(false);
            txts.get(i).setEnabled(false);
        }
    }

    // A disabled segment is drawn as the selected one, so true disables all segments.
    @Override
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < layouts.size(); i++) {
            if(enabled){
                layouts.get(i).setEnabled(false);
                txts.get(i).setEnabled(false);
            }else{
                layouts.get(i).setEnabled(true);
                txts.get(i).setEnabled(true);
            }
        }
    }

    private void setFirstEnabled() {
        for (LinearLayout layout : layouts) {

        }
        layouts.get(0).setEnabled(false);
        txts.get(0).setEnabled(false);
    }
    /**
     * i must be from 0 to 4, or layouts.get throws IndexOutOfBoundsException. Each segment must
     * already have layout params, since its height is read from them.
     */
    public void setFirstEnabled(int i) {
        // The other segments are enabled again, so only i shows as chosen.
        setEnabled(false);
        for (LinearLayout layout : layouts) {
            // Each segment is given a width of 600 divided by the segment count, for example 600 /
            // 5 = 120, and keeps its current height.
            layout.setLayoutParams(new LayoutParams(600/layouts.size(), layout.getLayoutParams().height ));
        }
        layouts.get(i).setEnabled(false);
        txts.get(i).setEnabled(false);
    }

    /**
     * Fixed labels for segments 0 to 4, in order.
     */
    private void languageSelect(){
        s_20Lux = "20Lux";
        s_40Lux = "40Lux";
        s_80Lux = "80Lux";
        s_160Lux = "160Lux";
        s_320Lux = "320Lux";

    }

    /**
     * Click handler bound to one segment index when it is created.
     */
    private class BtnClick implements OnClickListener {
        private int position = 0;
        public BtnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only the clicked segment is disabled and the rest are enabled, so exactly one
            // segment shows as selected afterwards.
            for (int i = 0; i < layouts.size(); i++) {
                if (i == position) {
                    layouts.get(i).setEnabled(false);
                    txts.get(i).setEnabled(false);
                } else {
                    layouts.get(i).setEnabled(true);
                    txts.get(i).setEnabled(true);
                }
                System.out.println(position);
            }
            // The listener is optional, and without one the selection still changes on screen.
            if (clickListener != null) {
                clickListener.SegmentControllerClick5(view, position);
            }
            // Set after the callback, so while the callback runs it still holds the previous
            // index.
            pressendState = position;
        }

        /**
         * Reads the outer pressendState shared by all five handlers, so any handler returns the
         * last clicked index.
         */
        public int getSelected() {
            return pressendState;
        }
    }
}
