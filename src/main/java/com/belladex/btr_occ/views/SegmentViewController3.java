/*
 * Selector that marks its selected segment by disabling it. It offers three built-in
 * low/medium/high segments, or a layout given by the caller split into 2, 3 or 5 segments. Every
 * constructor sets the labels before inflating, then collects the segment layouts and text views
 * into two parallel lists indexed by position. Each segment gets a BtnClick holding its index. A
 * click disables that segment, enables the others, reports the index and the constructor's view to
 * an optional listener, and records the index in pressendState.
 */
package com.belladex.btr_occ.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.SystemParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义三参数选择器界面
 */
public class SegmentViewController3 extends LinearLayout {
	private TextView firstTxt, secondTxt, thirdTxt,fourTxt,fiveTxt;
	private LinearLayout firstLayout, secondLayout, thirdLayout,fourLayout, fiveLayout;
	private List<LinearLayout> layouts = null;
	private List<TextView> txts = null;
	private Context context;

	private int pressendState = 0;
	private SegmentViewControllerClickListener clickListener;
	/**
	 * The low/medium/high labels serve the 2- and 3-segment forms and the lux labels serve the
	 * 5-segment form; labels a constructor does not set stay null.
	 */
	private String s_low, s_medium, s_high, s_20Lux,s_40Lux,s_80Lux,s_160Lux,s_320Lux;
	private View view;

	public SegmentViewController3(Context context) {
		super(context);
		layouts = new ArrayList<LinearLayout>();
		txts = new ArrayList<TextView>();
		languageSelect();
		initView(context);
	}

	public SegmentViewController3(Context context, View v) {
		super(context);
		layouts = new ArrayList<LinearLayout>();
		txts = new ArrayList<TextView>();
		this.view = v;
		languageSelect();
		initView(context);
	}

    /**
     * id is a layout resource inflated into this view, so it must contain the item and text ids
     * that the chosen divides value looks up.
     */
    public SegmentViewController3(Context context, View v, int id, int divides) {
        super(context);
        layouts = new ArrayList<LinearLayout>();
        txts = new ArrayList<TextView>();
        this.view = v;
        // divides selects the label set here and, in initView, how many segments are bound, so
        // both calls must receive the same value.
        languageSelect(divides);
        initView(context, id, divides);
    }

	public void setOnClick(SegmentViewControllerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.segment_view_bar3, this, true);

		firstLayout = (LinearLayout) findViewById(R.id.first_item);
		secondLayout = (LinearLayout) findViewById(R.id.second_item);
		thirdLayout = (LinearLayout) findViewById(R.id.three_item);

		firstTxt = (TextView) findViewById(R.id.first_txt);
		firstTxt.setText(s_low);

		secondTxt = (TextView) findViewById(R.id.second_txt);
		secondTxt.setText(s_medium);

		thirdTxt = (TextView) findViewById(R.id.three_txt);
		thirdTxt.setText(s_high);

		layouts.add(firstLayout);
		layouts.add(secondLayout);
		layouts.add(thirdLayout);

		txts.add(firstTxt);
		txts.add(secondTxt);
		txts.add(thirdTxt);

		for (int i = 0; i < layouts.size(); i++) {
			layouts.get(i).setOnClickListener(new BtnClick(i));
		}

	}

    private void initView(Context context, int layout, int divides) {
        this.context = context;
        LayoutInflater.from(context).inflate(layout, this, true);

        // With 2, first and second are bound with low/high; 3 adds the third with medium in the
        // middle; 5 binds all five ids with the lux labels. Any other value binds nothing, which
        // leaves both lists empty, so no segment gets a click handler.
        switch (divides) {
            case 2:
                firstLayout = (LinearLayout) findViewById(R.id.first_item);
                secondLayout = (LinearLayout) findViewById(R.id.second_item);

                firstTxt = (TextView) findViewById(R.id.first_txt);
                firstTxt.setText(s_low);

                secondTxt = (TextView) findViewById(R.id.second_txt);
                secondTxt.setText(s_high);

                layouts.add(firstLayout);
                layouts.add(secondLayout);

                txts.add(firstTxt);
                txts.add(secondTxt);
                break;

            case 3:
                firstLayout = (LinearLayout) findViewById(R.id.first_item);
                secondLayout = (LinearLayout) findViewById(R.id.second_item);
                thirdLayout = (LinearLayout) findViewById(R.id.three_item);

                firstTxt = (TextView) findViewById(R.id.first_txt);
                firstTxt.setText(s_low);

                secondTxt = (TextView) findViewById(R.id.second_txt);
                secondTxt.setText(s_medium);

                thirdTxt = (TextView) findViewById(R.id.three_txt);
                thirdTxt.setText(s_high);

                layouts.add(firstLayout);
                layouts.add(secondLayout);
                layouts.add(thirdLayout);

                txts.add(firstTxt);
                txts.add(secondTxt);
                txts.add(thirdTxt);
                break;

            // The lux strings used here are set by languageSelect(divides) for any value other
            // than 2 or 3.
            case 5:
                firstLayout = (LinearLayout) findViewById(R.id.first_item);
                secondLayout = (LinearLayout) findViewById(R.id.second_item);
                thirdLayout = (LinearLayout) findViewById(R.id.three_item);
                fourLayout = (LinearLayout) findViewById(R.id.four_item);
                fiveLayout = (LinearLayout) findViewById(R.id.five_item);

                firstTxt = (TextView) findViewById(R.id.first_txt);
                firstTxt.setText(s_20Lux);

                secondTxt = (TextView) findViewById(R.id.second_txt);
                secondTxt.setText(s_40Lux);

                thirdTxt = (TextView) findViewById(R.id.three_txt);
                thirdTxt.setText(s_80Lux);

                fourTxt = (TextView) findViewById(R.id.four_txt);
                fourTxt.setText(s_160Lux);

                fiveTxt = (TextView) findViewById(R.id.five_txt);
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
                break;
            default:
                break;
        }

        // Runs for every case. With five segments, positions 0 to 4 map to 20Lux through 320Lux.
        for (int i = 0; i < layouts.size(); i++) {
            layouts.get(i).setOnClickListener(new BtnClick(i));
        }

    }

	/**
	 * 禁用所有分段
	 */
	public void setEnabled() {
		for (int i = 0; i < layouts.size(); i++) {
			layouts.get(i).setEnabled(false);
			txts.get(i).setEnabled(false);
		}
	}

	/**
	 * @param enable true禁用所有分段，false启用所有分段
	 */
	@Override
	public void setEnabled(boolean enable) {
		// true disables every segment and false enables all of them; the superclass method is not
		// called.
		for (int i = 0; i < layouts.size(); i++) {
			if (enable) {
				layouts.get(i).setEnabled(false);
				txts.get(i).setEnabled(false);
			} else {
				layouts.get(i).setEnabled(true);
				txts.get(i).setEnabled(true);
			}
		}
	}

	private void setFirstEnabled() {
		for (LinearLayout ll : layouts) {
		}
		// Marks index 0 as selected without changing the other segments.
		layouts.get(0).setEnabled(false);
		txts.get(0).setEnabled(false);
	}
	
	public void setFirstEnabled(int position) {
		for (LinearLayout ll : layouts) {
			// Splits 600 px evenly among the bound segments, keeping each height: 300 px for two,
			// 200 for three, 120 for five. The position must be a valid index into both lists.
			ll.setLayoutParams(new LayoutParams(600 / layouts.size(), ll.getLayoutParams().height));
		}
		layouts.get(position).setEnabled(false);
		txts.get(position).setEnabled(false);
	}

	public interface SegmentViewControllerClickListener {
		/**
		 * 返回被选的view的下标索引
		 * 
		 * @param index
		 */
		void SegmentControllerClick3(View v, int index);
	}

	/**
	 * Button点击事件
	 * 
	 */
	private class BtnClick implements OnClickListener {
		private int position = 0;

		public BtnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With three segments, a click on index 2 leaves indices 0 and 1 enabled and disables
			// index 2.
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

			// The listener sees the new enabled states, but pressendState still holds the previous
			// index until the next line runs.
			if (clickListener != null)
				clickListener.SegmentControllerClick3(view, position);
			pressendState = position;
		}

		/**
		 * Returns the shared outer pressendState, so every BtnClick instance gives the same
		 * answer.
		 */
		public int getSelected() {
			return pressendState;
		}
	}

	/**
	 * Used by the two shorter constructors; it leaves the lux labels null.
	 */
	private void languageSelect(){
		if(SystemParameter.isLanguageType_zh){
			s_low="低";
			s_medium="中";
			s_high="高";

		}else{
			s_low="low";
			s_medium="medium";
			s_high="high";
		}
	}

    private void languageSelect(int divides){
        // Only for 2 and 3 do the labels follow the global language flag; the lux labels are the
        // same in both languages.
        if(divides == 2){
            if(SystemParameter.isLanguageType_zh){
                s_low = "低";
                s_high = "高";

            }else{
                s_low = "low";
                s_high = "high";
            }
        } else if (divides == 3) {
            if (SystemParameter.isLanguageType_zh) {
                s_low = "低";
                s_medium = "中";
                s_high = "高";

            } else {
                s_low = "low";
                s_medium = "medium";
                s_high = "high";
            }
        } else {
            // Any divides value other than 2 or 3 reaches this branch, including values that
            // initView does not bind.
            s_20Lux = "20Lux";
            s_40Lux = "40Lux";
            s_80Lux = "80Lux";
            s_160Lux = "160Lux";
            s_320Lux = "320Lux";
        }
    }

}
