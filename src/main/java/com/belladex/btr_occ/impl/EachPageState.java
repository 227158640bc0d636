package com.belladex.btr_occ.impl;

/**
 * Type Name：interface EachPageState
 * Used for implementation of the activities' interface.
 */
public interface EachPageState {
	/**
	 * Page and dialog box page values are passed together in a single call.
	 */
	public void setCurrentPage(int currentPageVal,int dialogBoxPageVal);
	public void updateActionBar();
	public void languageSelect();
	
	
}
