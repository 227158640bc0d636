/*
 * Holds the fixed numbers used to build and read BLE frames and to pick screens. Page numbers,
 * product type strings and frame index positions sit next to dialog ids. These ids are made by
 * OR-ing 0x20 with a sub-code. Also kept here are sensitivity thresholds per product, request and
 * response codes, and the control bits and function codes placed in each command.
 * CommonSettingFragment2 uses writeBit with the codes 0x05 and 0x06 to build its one-byte writes.
 */
package com.belladex.btr_occ.parameters;

/**
 * Define constants.
 * 
 */

public class Constant {
	//page define
	public static final int uselessPageVal = -1; 
	/**
	 * Page numbers run from 1 to 5, with 16 for settings.
	 */
	public static final int homePageVal = 1;
	public static final int homePageVal2 = 2;
	public static final int helpPageVal = 3;
	public static final int walkTestPageVal = 4;
	public static final int productPageVal = 5;
	public static final int settingsPageVal = 16;
	
	public static final byte abnormalBit = (byte) 0x20;

	
	//product types
	public static final String productType_PH_30 = "PH_30";
	/**
	 * Text names that identify each supported product type.
	 */
	public static final String productType_OCP2828BLE = "OCP2828BLE";
	public static final String productType_HBOD0608 = "HBOD0608";
	public static final String productType_CDP808 = "CDP808C24DIM";
	public static final String productType_CDPL820 = "CDPL820R24";
	public static final String productType_BTR_OCC = "BTR_OCC";


	
	/**
	 * Positions inside a frame array: the control byte is at index 1, the function at 2, the
	 * length at 3, and the payload starts at 4.
	 */
	public final static int arraySubscript_dataStart = 4;
	public final static int arraySubscript_lenght = 3;
	public final static int arraySubscript_control = 1;
	public final static int arraySubscript_function = 2;
	
	
	//dialog define
	public static final int validDialogBoxPageVal = 0x80;
		
		//mode select
		public static final int dialogBoxPage_modeSeclet = 0x20 | 0x00;
	
		
		//password
		public static final int dialogBoxPage_passwordUser = 0x20 | 0x10;
		/**
		 * Each id is 0x20 OR a sub-code; for example, 0x20 | 0x11 gives 0x31, and 0x20 | 0x12
		 * gives 0x32.
		 */
		public static final int dialogBoxPage_passwordSuper = 0x20 | 0x11;
		public static final int dialogBoxPage_passwordValid = 0x20 | 0x12;

		//switch select : senAll pir ult pirAndulf 
		public static final int dialogBoxPage_senAll = 0x20 | 0x01;
		/**
		 * These give 0x22 through 0x25, after 0x21 for senAll.
		 */
		public static final int dialogBoxPage_sen820 = 0x20 | 0x02;
		public static final int dialogBoxPage_senOnlyPIR = 0x20 | 0x03;
		public static final int dialogBoxPage_lux = 0x20 | 0x04;
		public static final int dialogBoxPage_onTime = 0x20 | 0x05;

		//sensitivity
		public static final int SenCDP808PIR_High = 35;
		/**
		 * In every product set the High level has the smallest number and Low the largest, such as
		 * 35, 48 and 70 here.
		 */
		public static final int SenCDP808PIR_Medium = 48;
		public static final int SenCDP808PIR_Low = 70;
		
		public static final int SenCDP808ULT_High = 30;
		public static final int SenCDP808ULT_Medium = 40;
		public static final int SenCDP808ULT_Low = 50;
		
		public static final int SenHBOD0608PIR_High = 30;
		public static final int SenHBOD0608PIR_Medium = 45;
		public static final int SenHBOD0608PIR_Low = 60;
		
		
		public static final int SenCDPL820PIR_High = 30;
		public static final int SenCDPL820PIR_Medium = 48;
		public static final int SenCDPL820PIR_Low = 70;
		
		public static final int SenCDPL820ULT_High = 16;
		public static final int SenCDPL820ULT_Low = 19;
		
		//CDl608
		public static final int SenCDL608PIR_High = 30;
		public static final int SenCDL608PIR_Medium = 45;
		public static final int SenCDL608PIR_Low = 60;
		
		public static final int SenCDL608ULT_High = 30;
		public static final int SenCDL608ULT_Medium = 45;
		public static final int SenCDL608ULT_Low = 60;
		
		/**
		 * Level numbers run the other way, with 3 for High and 1 for Low.
		 */
		public static final int PIR_ULT_High = 3;
		public static final int PIR_ULT_Medium = 2;
		public static final int PIR_ULT_Low = 1;
		
		public static final int MTec1 = 1;
		public static final int MTec2 = 2;
	//respond values
	public final static int respond_productTypeVal = 0x02;//生产类型
	/**
	 * The responses 0x02, 0x04, 0x06 and 0x08 are each one above the requests 0x01, 0x03, 0x05 and
	 * 0x07.
	 */
	public final static int respond_macVal = 0x04;//mac
	public final static int respond_passwordVal = 0x06;//密码
	public final static int respond_passwordVerifyVal = 0x08;
	public final static int respond_deviceNameVal = 13;
	public final static int respond_commandVal = 144;
	public final static int respond_allDataVal = 0x81;//所有数据
	
	
	//sequence values
	public final static int sequence_requestProductTypeVal = 0x01;//接受产品类型
	public final static int sequence_requestMacVal = 0x03;//mac地址
	public final static int sequence_requestPasswordVal = 0x05;
	public final static int sequence_passwordVerifyVal = 0x07;
	public final static int sequence_requestDeviceNameVal = 0x0B;
	public final static int sequence_allDataVal = 0x80;
	public final static int sequence_initCompletedSuccessfully= 0x82;
	public final static int onlyUTL=4;
	public final static int onlyPIR=3;
	
	/**
	 * Upper lux limits: 500 for indoor and 2000 for outdoor.
	 */
	public final static int indoorMaxEnvironmentLuxVal=500;
	public final static int outdoorMaxEnvironmentLuxVal=2000;

	/**
	 * Each lux step is half of the one before, from 320 down to 20.
	 */
	public static final int CDPL820Lux_320= 320;
	public static final int CDPL820Lux_160= 160;
	public static final int CDPL820Lux_80= 80;
	public static final int CDPL820Lux_40= 40;
	public static final int CDPL820Lux_20= 20;
	
	public static final int bleDisconnectVal = 0xf0;
	
	
	/**
	 * Control byte values: 0x80 and 0x40 are separate bits, and 0x00 sets neither.
	 */
	public final static byte writeBit = (byte) 0x80;	
	public final static byte mechanicalBit = (byte) 0x40;
	public final static byte readBit = (byte) 0x00;
	
	public static final byte functionCode_test =0x01; //Test
	public static final byte functionCode_enableState=0x02;
	public static final byte functionCode_delay =0x03;
	public static final byte functionCode_environmentLux =0x04;
	/**
	 * These two codes are what CommonSettingFragment2 sends for its two bars.
	 */
	public static final byte functionCode_preferredLight =0x05;
	public static final byte functionCode_cutOffLight =0x06;
	public static final byte functionCode_infrared =0x07;
	public static final byte functionCode_ultrasonic=0x08;
	public static final byte functionCode_modeSelect =0x09;
	/**
	 * Declared as int because 0x80 does not fit a Java byte without a cast.
	 */
	public final static int functionCode_allParameter = 0x80;
	
	/**
	 * The casts are needed because these are narrowed to byte from int literals.
	 */
	public static final byte functionCode_currentPageValue =(byte) 0x22;
	public static final byte functionCode_movingObjects =(byte) 0x20;
	public static final byte functionCode_ultrasonicDistance =(byte) 0x23;
	
	public static final byte functionCode_initFinishStatic =(byte) 0x21;
	
	
	/**
	 * Distinct single bits, so they can be OR-ed into one byte; for example, 0x08 | 0x04 gives
	 * 0x0C.
	 */
	public static final byte dimmingOnOff =(byte) 0x08;
	public static final byte walkThroughOnOff =(byte) 0x01;
	public static final byte luxOnOff =(byte) 0x04;
	/**
	 * These stay int; a caller that narrows them gets a negative byte, so (byte) 0x82 is -126.
	 */
	public final static int functionCode_saveAllParameter = 0x82;
	public final static int functionCode_factoryDefaultData = 0x81;
	public static final int functionCode_deviceName = 0x93;
	public final static int functionCode_mac = 0x91;
	public final static int functionCode_password = 0x92;
	public final static int functionCode_productType = 0x90;
	
	

}
