/*
 * A LinearLayout subclass that adds no behavior; its two constructors cover creation from code and
 * inflation from XML.
 */
package com.pribevan.wygj.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PptchargeOrder extends LinearLayout {

	public PptchargeOrder(Context context) {
		super(context);
	}

	public PptchargeOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
