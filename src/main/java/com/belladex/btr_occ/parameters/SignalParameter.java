/*
 * Keeps the device's setting bytes in static fields that every screen shares. Each field's suffix
 * is its slot number. reloadSignalParameter either resets them through defaultParameter or copies
 * them from a received array, using a mapping that depends on the product type. Getters then feed
 * the screens, as CommonSettingFragment2 does for preferred light and cut-off light.
 */
package com.belladex.btr_occ.parameters;

public class SignalParameter{
	//signal provided to the mode
	public static byte setTest_0;
	public static byte setEnableState_1;
	public static byte setDelay_h_2;
	public static byte setDelay_l_3;
	public static byte setEnvironmentLux_h_4;
	public static byte setEnvironmentLux_l_5;
	public static byte setPreferredLight_6;
	public static byte setCutOffLight_7;
	public static byte setInfrared_8;
	public static byte setUltrasonic_9;
	public static byte setModeSelect_10;
	
	
	public static void defaultParameter(){
		setTest_0 = 0;
		setEnableState_1= 0;
		setDelay_h_2 = 0;
		// With the high bytes at 0, the delay and lux pairs read high-then-low as 0x001E and
		// 0x0050, which are 30 and 80.
		setDelay_l_3 = 0x1e;
		setEnvironmentLux_h_4 = 0;
		setEnvironmentLux_l_5 = 0x50;
		setPreferredLight_6 = 0;
		setCutOffLight_7 = 0;
		
			// Switching on an enum requires productTypeNum to be non-null, or a
			// NullPointerException is thrown.
			switch (SystemParameter.productTypeNum) {
		   		// HBOD0608 clears only the infrared byte.
		   		case HBOD0608:
		   			setInfrared_8 = 0;
		   			break;
		   			
		   		// Falls through, so CDPL820R24 clears the same three bytes as CDP808C24DIM; other
		   		// products leave those three bytes as they were.
		   		case CDPL820R24:
		   			
		   		case CDP808C24DIM:
			   		setInfrared_8 = 0;
			   		setUltrasonic_9 = 0;
			   		setModeSelect_10 = 0;
			   		break;
			   		
		   		default:
		   			break;
			}
		
	}
	
	public static void reloadSignalParameter(boolean isDefaultValue,byte[] mDataArray,int dataLen){
		// In this branch mDataArray is not read, so it may be null.
		if (isDefaultValue) {
			defaultParameter();
		}else{
			SignalParameter.setSetTest_0(mDataArray[0]);
			SignalParameter.setSetEnableState_1(mDataArray[1]);
			SignalParameter.setSetDelay_h_2(mDataArray[2]);
			SignalParameter.setSetDelay_l_3(mDataArray[3]);
			SignalParameter.setSetEnvironmentLux_h_4(mDataArray[4]);
			SignalParameter.setSetEnvironmentLux_l_5(mDataArray[5]);
			// Bytes 0..5 are copied the same way for every product. The array must then hold at
			// least 8 bytes for OCP2828BLE and 9 for the HBOD0608, CDPL820R24 and CDP808C24DIM
			// cases, or indexing throws.
			switch (SystemParameter.productTypeNum) {
			   	case OCP2828BLE:
			   		SignalParameter.setSetPreferredLight_6(mDataArray[6]);
			   		SignalParameter.setSetCutOffLight_7(mDataArray[7]);
			   		break;
			   	case HBOD0608:
			   		SignalParameter.setSetPreferredLight_6(mDataArray[6]);
			   		SignalParameter.setSetCutOffLight_7(mDataArray[7]);
			   		
			   		SignalParameter.setSetInfrared_8(mDataArray[8]);
			   		break;
			   		
			   	// Falls through: for both of these products, array slots 6..8 fill infrared,
			   	// ultrasonic and mode select. For example, mDataArray[6] becomes setInfrared_8,
			   	// and preferred and cut-off light keep their earlier values.
			   	case CDPL820R24:
			   		
			   	case CDP808C24DIM:
			   		SignalParameter.setSetInfrared_8(mDataArray[6]);
			   		SignalParameter.setSetUltrasonic_9(mDataArray[7]);
			   		SignalParameter.setSetModeSelect_10(mDataArray[8]);
			   		break;
			   		
			   	default:
			   		break;
			}
		}
	
	}
	/**
	 * The setters store the byte as given, with no range check.
	 */
	public static void setSetTest_0(byte setTest_0) {
		SignalParameter.setTest_0 = setTest_0;
	}
	public static void setSetEnableState_1(byte setEnableState_1) {
		SignalParameter.setEnableState_1 = setEnableState_1;
	}
	public static void setSetDelay_h_2(byte setDelay_h_2) {
		SignalParameter.setDelay_h_2 = setDelay_h_2;
	}
	public static void setSetDelay_l_3(byte setDelay_l_3) {
		SignalParameter.setDelay_l_3 = setDelay_l_3;
	}
	public static void setSetEnvironmentLux_h_4(byte setEnvironmentLux_h_4) {
		SignalParameter.setEnvironmentLux_h_4 = setEnvironmentLux_h_4;
	}
	public static void setSetEnvironmentLux_l_5(byte setEnvironmentLux_l_5) {
		SignalParameter.setEnvironmentLux_l_5 = setEnvironmentLux_l_5;
	}
	public static void setSetPreferredLight_6(byte setPreferredLight_6) {
		SignalParameter.setPreferredLight_6 = setPreferredLight_6;
	}
	public static void setSetCutOffLight_7(byte setCutOffLight_7) {
		SignalParameter.setCutOffLight_7 = setCutOffLight_7;
	}
	public static void setSetInfrared_8(byte setInfrared_8) {
		SignalParameter.setInfrared_8 = setInfrared_8;
	}
	public static void setSetUltrasonic_9(byte setUltrasonic_9) {
		SignalParameter.setUltrasonic_9 = setUltrasonic_9;
	}
	public static void setSetModeSelect_10(byte setModeSelect_10) {
		SignalParameter.setModeSelect_10 = setModeSelect_10;
	}
	public static byte getSetTest_0() {
		return setTest_0;
	}
	public static byte getSetEnableState_1() {
		return setEnableState_1;
	}
	public static byte getSetDelay_h_2() {
		return setDelay_h_2;
	}
	public static byte getSetDelay_l_3() {
		return setDelay_l_3;
	}
	public static byte getSetEnvironmentLux_h_4() {
		return setEnvironmentLux_h_4;
	}
	public static byte getSetEnvironmentLux_l_5() {
		return setEnvironmentLux_l_5;
	}
	/**
	 * Returns a signed byte; widening it to int, as CommonSettingFragment2 does, turns 0x96 into
	 * -106 rather than 150.
	 */
	public static byte getSetPreferredLight_6() {
		return setPreferredLight_6;
	}
	public static byte getSetCutOffLight_7() {
		return setCutOffLight_7;
	}
	public static byte getSetInfrared_8() {
		return setInfrared_8;
	}
	public static byte getSetUltrasonic_9() {
		return setUltrasonic_9;
	}
	public static byte getSetModeSelect_10() {
		return setModeSelect_10;
	}
	
	
}
