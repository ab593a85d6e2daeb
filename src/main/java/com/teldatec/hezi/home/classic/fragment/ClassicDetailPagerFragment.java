/*
 * Builds the two-tab pager of the category detail screen, with the newest-games list first and the
 * hottest-games list second. The tab titles follow the same order. The starting tab comes from the
 * TAB extra of the host activity's intent and defaults to 0.
 */
package com.teldatec.hezi.home.classic.fragment;

import android.os.Bundle;

import com.teldatec.hezi.base.fragment.BasePagerIndicatorFragment;
import com.teldatec.hezi.base.fragment.BaseUIFragment;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ClassicDetailPagerFragment extends BasePagerIndicatorFragment {

	/**
	 * This order must match mFragmentList so that each label sits over its own fragment.
	 */
	private String[] titles = { "最新游戏", "最热游戏" };
	private List<BaseUIFragment> mFragmentList = new ArrayList<BaseUIFragment>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentList.add(new ClassicNewestFragment());
		mFragmentList.add(new ClassHotestFragment());
		int tab = getActivity().getIntent()
				.getIntExtra(ClassicDetailActivity.TAB, 0);
		setInitTab(tab);
	}

	@Override
	public BaseUIFragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return (mFragmentList != null) ? mFragmentList.size() : 0;
	}

	@Override
	public String[] getTitles() {
		return titles;
	}
}
