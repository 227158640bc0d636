/*
 * Shows preferred-light and cut-off-light seek bars and sends a changed value to the device over
 * BLE once the user lets go of a bar. createBaseView finds the bars and labels, then
 * initParameterState fills the bars from the bytes held in SignalParameter, so the view must be
 * built before that runs. While the user drags, the value is only kept in an int field. On release
 * it goes out as a one-byte write command. Incoming mechanical data redraws both bars, and the BLE
 * link state turns them on or off.
 */
package com.belladex.btr_occ.fragments.SettingFragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belladex.btr_occ.R;
import com.belladex.btr_occ.parameters.Constant;
import com.belladex.btr_occ.parameters.ControlParameter;
import com.belladex.btr_occ.parameters.SignalParameter;

public class CommonSettingFragment2 extends BaseSettingFragment {
	// Preferred Light
	public SeekBar SB_preferredLight; 
	public TextView TV_preferredLightTitle; 
	/**
	 * Last value taken from the bar or loaded from SignalParameter; onStopTrackingTouch sends this
	 * field, not the bar's progress.
	 */
	public int preferredLightVal;    

	// Cut-Off Light
	public SeekBar SB_cutOffLight; 
	public TextView TV_cutOffLightTitle; 
	public int cutOffLightVal; 

	/**
	 * Label texts are applied in createBaseView, so they must be assigned before the view is
	 * built.
	 */
	public String s_preferredLightTitle;
	public String s_cutOffLightTitle;

	@Override
	protected void createBaseView(View view) {
		super.createBaseView(view);

		// Preferred Light
		SB_preferredLight = (SeekBar) view.findViewById(R.id.seekBar_preferredLight);
		// Both bars share this fragment as their listener, so the callbacks below tell them apart
		// by reference.
		SB_preferredLight.setOnSeekBarChangeListener(this);
		TV_preferredLightTitle= (TextView) view.findViewById(R.id.textView_preferredLight);
		TV_preferredLightTitle.setText(s_preferredLightTitle);
		
		// Cut-Off Light
		SB_cutOffLight = (SeekBar) view.findViewById(R.id.seekBar_cutOffLight);
		SB_cutOffLight.setOnSeekBarChangeListener(this);
		TV_cutOffLightTitle = (TextView) view.findViewById(R.id.textView_cutOffLight);
		TV_cutOffLightTitle.setText(s_cutOffLightTitle);
		

	}

	@Override
	protected void initParameterState() {
		super.initParameterState();
		initPreferredLight();
		initCutOffLight();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Only stores the value; nothing is sent while the thumb moves.
		if(seekBar==SB_preferredLight){
			preferredLightVal=progress;
		}else if(seekBar==SB_cutOffLight){
			cutOffLightVal=progress;
		}
		

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Stays the delay code only if the bar is neither of the two handled here.
		int functionVal= Constant.functionCode_delay;
		byte[] dataContent =new byte[1];
		
		// Nothing is sent until initialization is flagged as finished, though the dragged value
		// stays in its field.
		if (!ControlParameter.isInitFinish) {
			return;
		}

		if(seekBar==SB_preferredLight){ 
			functionVal=Constant.functionCode_preferredLight;
			// Only element 0 of the helper's result is sent, so the payload is a single byte.
			dataContent[0] = (unsigned_short_2byte(preferredLightVal))[0];
		}else if( seekBar == SB_cutOffLight){ 
			functionVal = Constant.functionCode_cutOffLight;
			dataContent[0]=(unsigned_short_2byte(cutOffLightVal))[0];  

		}


		// Sends the payload of length 1 with the write control bit 0x80 and function code 0x05 or
		// 0x06.
		mActivity.tools.sendBleCommandForSave(true,
				dataContent,1,
				Constant.writeBit, (byte) functionVal);

	}



	protected void initPreferredLight(){
		byte preferredLight = SignalParameter.getSetPreferredLight_6();
		// With a max of 30, progress is clamped to 0..30, so the 70 set next becomes 30 until the
		// stored value replaces it.
		SB_preferredLight.setMax(30);
		SB_preferredLight.setProgress(70);

		updatePreferredLightParameter(preferredLight);
		// The field takes the raw stored byte, not the bar position.
		preferredLightVal = preferredLight;

		System.out.println("+++++++PreferredLightVal = " + preferredLight);    

	}

	public void updatePreferredLightParameter(int val){
		// Shows val minus 70; for example, 85 gives 15, anything below 70 clamps to 0, and
		// anything above 100 clamps to 30.
		SB_preferredLight.setProgress(val - 70);
	}
	protected void updatePreferredLightParameter(){
		SB_preferredLight.setProgress(preferredLightVal - 70);
	}

	protected void initCutOffLight(){
		byte cutOffLight = SignalParameter.getSetCutOffLight_7();
		SB_cutOffLight.setMax(30);
		SB_cutOffLight.setProgress(1);

		updateCutOffLightParameter(cutOffLight);
		cutOffLightVal = cutOffLight;

		System.out.println("+++++++cutOffLightVal = " + cutOffLight);    

	}

	public void updateCutOffLightParameter(int val){
		// Uses the value directly, clamped to 0..30.
		SB_cutOffLight.setProgress(val);
	}
	protected void updateCutOffLightParameter(){
		SB_cutOffLight.setProgress(cutOffLightVal);
	}

	@Override
	public void updateDialogBoxData(){

		super.updateDialogBoxData();
	}

	@Override
	public void updateMechanicalData() {
		super.updateMechanicalData();
		// Redraws from the int fields, not from SignalParameter.
		updatePreferredLightParameter();//preferredLight  
		updateCutOffLightParameter();//cutOffLight

	}

	@Override
	public void mechanicalDataUpdateUI() {
		updateMechanicalData();
		// The flag is cleared only after the bars are redrawn.
		ControlParameter.setIsMechanicalData(false);
		System.out.println("响应指令处理--机械数据");


	}



	@Override
	public void bleConnetStateChange(boolean newSate){
		super.bleConnetStateChange(newSate);

		// The bars accept input only while the BLE link is up.
		if(newSate){
			SB_preferredLight.setEnabled(true);
			SB_cutOffLight.setEnabled(true);

		}else{
			SB_preferredLight.setEnabled(false);
			SB_cutOffLight.setEnabled(false);

		}

	}


}
