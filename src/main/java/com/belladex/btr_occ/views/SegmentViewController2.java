/*
 * Two-segment low/high selector built from segment_view_bar2. The selected segment is shown by
 * disabling it while the other stays enabled, so the enabled state also marks the selection. Each
 * constructor sets the labels first, then inflates the layout and gives each segment a BtnClick
 * holding its index. A click updates the enabled states, reports the index to an optional listener
 * and stores it in pressendState.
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
 * 自定义两参数选择器界面
 */
public class SegmentViewController2 extends LinearLayout {
	private TextView firstTxt, secondTxt;
	private LinearLayout firstLayout, secondLayout;
	private List<LinearLayout> layouts = null;
	private List<TextView> txts = null;
	private Context context;

	/**
	 * Index of the last clicked segment. It is 0 until the first click and is not changed by
	 * setFirstEnabled.
	 */
	private int pressendState = 0;
	private SegmentViewControllerClickListener clickListener;
	private String s_low, s_high;
	/**
	 * Passed to the listener in place of the clicked view; it is null with the one-argument
	 * constructor.
	 */
	private View view;

	public SegmentViewController2(Context context) {
		super(context);
		layouts = new ArrayList<LinearLayout>();
		txts = new ArrayList<TextView>();
		// languageSelect must run before initView, because initView copies s_low and s_high into
		// the text views.
		languageSelect();
		initView(context);
	}

	public SegmentViewController2(Context context, View v) {
		super(context);
		layouts = new ArrayList<LinearLayout>();
		txts = new ArrayList<TextView>();
		this.view = v;
		languageSelect();
		initView(context);
	}

	public void setOnClick(SegmentViewControllerClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.segment_view_bar2, this, true);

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

		// The loop index becomes the segment's position: 0 for low, 1 for high.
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
		// Here true disables every segment and false enables them all; the LinearLayout superclass
		// method is not called.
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
		// Marks index 0 as selected without re-enabling the other segment.
		layouts.get(0).setEnabled(false);
		txts.get(0).setEnabled(false);
	}
	
	public void setFirstEnabled(int position) {
		for (LinearLayout ll : layouts) {
			// Gives each segment an equal share of 600 px, which is 300 px each for two segments,
			// and keeps its current height. A position outside 0..1 throws
			// IndexOutOfBoundsException at the get below.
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
		void SegmentControllerClick2(View v, int index);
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
			// Disables the clicked index and enables the others: after a click on index 1, low is
			// enabled and high is disabled.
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

			// The listener runs before pressendState changes, so a getSelected call inside the
			// listener still returns the previous index.
			if (clickListener != null)
				clickListener.SegmentControllerClick2(view, position);
			pressendState = position;
		}

		/**
		 * Reads the outer pressendState, which all BtnClick instances share, so every instance
		 * returns the last clicked index.
		 */
		public int getSelected() {
			return pressendState;
		}
	}

	private void languageSelect(){
		if(SystemParameter.isLanguageType_zh){
			s_low="低";
			s_high="高";

		}else{
			s_low="low";
			s_high="high";
		}
	}
}
