/*
 * Groups two private Image fields and three private TextView fields for one product entry, with no
 * methods or constructors.
 */
package com.belladex.btr_occ.parameters;

import android.media.Image;
import android.widget.TextView;

public class ProductTypeItem {
	private Image productIcon;
	private Image productIndicatorIcon;
	
	private TextView productDescription;
    private TextView productName;
    private TextView productDetail;
}
