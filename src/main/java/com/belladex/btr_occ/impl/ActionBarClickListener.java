/*
 * Callbacks for taps on the left action bar control, the right menu and the right search.
 */
package com.belladex.btr_occ.impl;

public interface ActionBarClickListener {
	public void onLeftClick();
	public void onRightMenuClick();
	public void onRightSearchClick();
	
}
