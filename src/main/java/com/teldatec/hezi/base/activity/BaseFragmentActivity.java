/*
 * Supplies a code-built title bar: a horizontal row with a back label, a left title and a weighted
 * center title, plus a no-op onInitActionBar hook that subclasses override to configure it.
 * ActionBar is an inner class, so its views use this activity as their context and the back label
 * finishes the activity.
 */
package com.teldatec.hezi.base.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseFragmentActivity extends FragmentActivity {

	public void onInitActionBar(ActionBar actionbar) {
	}

	/**
	 * 标题栏：返回、左侧标题、居中标题
	 */
	public class ActionBar {
		/**
		 * Must stay declared above the TextView fields, because field initializers run in order
		 * and addText adds each view to this row.
		 */
		final LinearLayout mView = new LinearLayout(BaseFragmentActivity.this);
		final TextView mHome = addText("返回", 0);
		final TextView mLeftTitle = addText(null, 0);
		final TextView mCenterTitle = addText(null, 1);

		ActionBar() {
			mView.setBackgroundColor(0xFFE8740C);
			mHome.setVisibility(View.GONE);
			mCenterTitle.setGravity(Gravity.CENTER);
			mHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		private TextView addText(String text, float weight) {
			TextView view = new TextView(BaseFragmentActivity.this);
			view.setText(text);
			view.setTextColor(Color.WHITE);
			view.setPadding(24, 24, 24, 24);
			// Weight 0 gives a wrap-content width; a positive weight gets width 0 so it takes the
			// leftover space, as the center title with weight 1 fills whatever the other two
			// leave.
			mView.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, weight));
			return view;
		}

		public void setTitle(String title) {
			mCenterTitle.setText(title);
		}

		public void setDisplayHome(boolean show) {
			mHome.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void setDisplayCenterTitle(boolean show) {
			mCenterTitle.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}

		public void setLeftTitle(String title) {
			mLeftTitle.setText(title);
		}
	}
}
