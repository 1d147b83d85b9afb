package com.tt.bridgeforparent2.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that always takes the height of all its rows and never scrolls itself, so it can
 * sit inside a ScrollView.
 */
public class FixedGridView extends ExpandableHeightGridView {

	public FixedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setExpanded(true);
	}
}
