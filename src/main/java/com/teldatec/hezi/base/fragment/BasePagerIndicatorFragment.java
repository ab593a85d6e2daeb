/*
 * Builds a row of equal-width tab labels above a ViewPager whose pages come from the abstract
 * getItem and getCount, and keeps the highlighted tab in step with the visible page. A tap on a
 * tab moves the pager, and the pager's page-change listener repaints the tabs, so both paths end
 * in showTab. setInitTab has to be called before the view is created to pick the starting page.
 */
package com.teldatec.hezi.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签页：一行标签切换 ViewPager 中的子页面
 */
public abstract class BasePagerIndicatorFragment extends Fragment {
	private int mInitTab;
	private ViewPager mPager;
	private LinearLayout mTabs;

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	public abstract String[] getTitles();

	public void setInitTab(int tab) {
		mInitTab = tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		mTabs = new LinearLayout(getActivity());
		String[] titles = getTitles();
		for (int i = 0; i < titles.length; i++) {
			final int position = i;
			TextView tab = new TextView(getActivity());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		mPager = new ViewPager(getActivity());
		// FragmentPagerAdapter adds its pages into the pager by container id, so a view built in
		// code needs a generated unique id.
		mPager.setId(View.generateViewId());
		mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return BasePagerIndicatorFragment.this.getItem(position);
			}

			@Override
			public int getCount() {
				return BasePagerIndicatorFragment.this.getCount();
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTab(position);
			}
		});
		mPager.setCurrentItem(mInitTab);
		// Paints the starting tab directly instead of depending on the page-change listener for
		// the initial position.
		showTab(mInitTab);
		view.addView(mTabs);
		// Height 0 with weight 1 lets the pager fill whatever height the tab row leaves.
		view.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return view;
	}

	/**
	 * Only the tab at position is selected and drawn in the accent color, and every other tab gets
	 * the second color. A position outside 0 to childCount-1 leaves all tabs unselected.
	 */
	private void showTab(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? 0xFFE8740C : 0xFF666666);
		}
	}
}
