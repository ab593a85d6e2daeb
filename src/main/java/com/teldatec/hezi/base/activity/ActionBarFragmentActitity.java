/*
 * Stacks an ActionBar row above any layout set by resource id, then calls onInitActionBar so the
 * subclass can fill in the bar.
 */
package com.teldatec.hezi.base.activity;

import android.widget.LinearLayout;

/**
 * 内容上方显示标题栏
 */
public class ActionBarFragmentActitity extends BaseFragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ActionBar actionBar = new ActionBar();
		root.addView(actionBar.mView);
		getLayoutInflater().inflate(layoutResID, root);
		super.setContentView(root);
		onInitActionBar(actionBar);
	}
}
