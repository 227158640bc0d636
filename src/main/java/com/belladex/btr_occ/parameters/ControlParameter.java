package com.belladex.btr_occ.parameters;

/**
 * Process-wide state held in static fields; every screen reads and writes the same copy.
 */
public class ControlParameter {
	public static int sequenceStateVal;// Communication order
	public static int responseStateVal;// Command to reply
	public static int currentInterfaceVal;// The interface where the current page is located in the ViewPager
	public static int enterValidPasswordUITimes;// Enter the number of times
	public static int allSignalParameterLength;
	public static boolean isReceiveSystemParameter;// Whether to receive all parameter data
	public static boolean isReverseBackOfSendDataOK;// Is the receive data wrong?
	public static boolean isBleConnect;// The state of the BLE connection

	public static boolean isSuperPassword;// BLE super connection password
	public static boolean isMechanicalData;// Is it mechanical data?
	public static boolean isInitFinish;// initialization is complete?
	public static boolean isIntervalicData;
	public static boolean isfactoryDefaultData;
	public static boolean isStartTimerAfterSendData;
	public static boolean isOver10MinuteOfTestMode;// Timed for more than 10 minutes
	public static boolean isSuperPasswordSaveFinish;

	public static String saveLastSentData;// Save the most recently sent data

	public static boolean isSendULTDataAfter50ms;

	public static int previousInterfaceVal;// Save the serial number of the previous interface page class.
	public static boolean isMovingObjects;// Whether objects are moving around the sensor.

	public static int homeScrollImageCurrentIndex;// The current image index of the home page
	// scroll bar

	public static void defaultParameter() {
		// A literal 00 is plain zero.
		sequenceStateVal = 00;
		responseStateVal = 00;
		currentInterfaceVal = 00;
		enterValidPasswordUITimes = 00;
		allSignalParameterLength = 00;

		// previousInterfaceVal and isfactoryDefaultData are left untouched by this reset.
		isReceiveSystemParameter = false;
		isReverseBackOfSendDataOK = false;
		isStartTimerAfterSendData = false;

		isBleConnect = false;
		isSuperPassword = false;
		isMechanicalData = false;
		isInitFinish = false;
		isIntervalicData = false;
		isMovingObjects = false;
		isOver10MinuteOfTestMode = false;
		isSendULTDataAfter50ms = false;
		isSuperPasswordSaveFinish = false;

		// The reset leaves an empty string here, not null.
		saveLastSentData = "";

		homeScrollImageCurrentIndex = 0;

	}

	/**
	 * Passing false changes nothing.
	 */
	public static void reloadControlParameter(boolean isDefaultValue) {
		if (isDefaultValue) {
			// The current page, communication sequence and scroll index survive the reset; every
			// other field set by defaultParameter goes back to its default.
			int saveInterface = currentInterfaceVal;
			int saveSequence = sequenceStateVal;

			int saveScroll = homeScrollImageCurrentIndex;

			defaultParameter();

			currentInterfaceVal = saveInterface;
			sequenceStateVal = saveSequence;

			homeScrollImageCurrentIndex = saveScroll;
		}

	}

	/**
	 * @param sequenceStateVal the sequenceStateVal to set
	 */
	public static void setSequenceStateVal(int sequenceStateVal) {
		ControlParameter.sequenceStateVal = sequenceStateVal;
	}

	/**
	 * @param responseStateVal the responseStateVal to set
	 */
	public static void setResponseStateVal(int responseStateVal) {
		ControlParameter.responseStateVal = responseStateVal;
	}

	/**
	 * @param previousInterfaceVal the previousInterfaceVal to set
	 */

	public static void setPreviousInterfaceVal(int previousInterfaceVal) {
		ControlParameter.previousInterfaceVal = previousInterfaceVal;
	}

	/**
	 * @param currentInterfaceVal the currentInterfaceVal to set
	 */
	public static void setCurrentInterfaceVal(int currentInterfaceVal) {
		ControlParameter.currentInterfaceVal = currentInterfaceVal;
	}

	/**
	 * @param enterValidPasswordUITimes the enterValidPasswordUITimes to set
	 */
	public static void setEnterValidPasswordUITimes(int enterValidPasswordUITimes) {
		ControlParameter.enterValidPasswordUITimes = enterValidPasswordUITimes;
	}

	/**
	 * @param allSignalParameterLength the allSignalParameterLength to set
	 */
	public static void setAllSignalParameterLength(int allSignalParameterLength) {
		ControlParameter.allSignalParameterLength = allSignalParameterLength;
	}

	/**
	 * @param isReceiveSystemParameter the isReceiveSystemParameter to set
	 */
	public static void setIsReceiveSystemParameter(boolean isReceiveSystemParameter) {
		ControlParameter.isReceiveSystemParameter = isReceiveSystemParameter;
	}

	/**
	 * @param isReverseBackOfSendDataOK the isReverseBackOfSendDataOK to set
	 */
	public static void setIsReverseBackOfSendDataOK(boolean isReverseBackOfSendDataOK) {
		ControlParameter.isReverseBackOfSendDataOK = isReverseBackOfSendDataOK;
	}

	/**
	 * @param isBleConnect the isBleConnect to set
	 */
	public static void setIsBleConnect(boolean isBleConnect) {
		ControlParameter.isBleConnect = isBleConnect;
	}

	/**
	 * @param isSuperPassword the isSuperPassword to set
	 */
	public static void setIsSuperPassword(boolean isSuperPassword) {
		ControlParameter.isSuperPassword = isSuperPassword;
	}

	/**
	 * @param isInitFinish the isInitFinish to set
	 */
	public static void setIsInitFinish(boolean isInitFinish) {
		ControlParameter.isInitFinish = isInitFinish;
	}

	/**
	 * @param isMechanicalData the isMechanicalData to set
	 */
	public static void setIsMechanicalData(boolean isMechanicalData) {
		ControlParameter.isMechanicalData = isMechanicalData;
	}

	/**
	 * @param isIntervalicData the isIntervalicData to set
	 */
	public static void setIsIntervalicData(boolean isIntervalicData) {
		ControlParameter.isIntervalicData = isIntervalicData;
	}

	/**
	 * @param isMovingObjects the isMovingObjects to set
	 */
	public static void setIsMovingObjects(boolean isMovingObjects) {
		ControlParameter.isMovingObjects = isMovingObjects;
	}

	/**
	 * @param isOver10MinuteOfTestMode the isOver10MinuteOfTestMode to set
	 */
	public static void setIsOver10MinuteOfTestMode(boolean isOver10MinuteOfTestMode) {
		ControlParameter.isOver10MinuteOfTestMode = isOver10MinuteOfTestMode;
	}

	public static void setIsStartTimerAfterSendData(boolean isStartTimerAfterSendData) {
		ControlParameter.isStartTimerAfterSendData = isStartTimerAfterSendData;
	}

	public static void setIsSendULTDataAfter50ms(boolean isSendULTDataAfter50ms) {
		ControlParameter.isSendULTDataAfter50ms = isSendULTDataAfter50ms;
	}

	public static void setIsSuperPasswordSaveFinish(boolean isSuperPasswordSaveFinish) {
		ControlParameter.isSuperPasswordSaveFinish = isSuperPasswordSaveFinish;
	}

	public static void setSaveLastSentData(String saveLastSentData) {
		ControlParameter.saveLastSentData = saveLastSentData;
	}

	public static void setIsfactoryDefaultData(boolean isfactoryDefaultData) {
		ControlParameter.isfactoryDefaultData = isfactoryDefaultData;
	}

	public static void setHomeScrollImageCurrentIndex(int homeScrollImageCurrentIndex) {
		ControlParameter.homeScrollImageCurrentIndex = homeScrollImageCurrentIndex;
	}

}
