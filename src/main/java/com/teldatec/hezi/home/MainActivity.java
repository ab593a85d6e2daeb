/*
 * Puts a ClassicFragment in the window's content area and keeps the instance so onPostCreate can
 * ask it to load once creation has finished.
 */
package com.teldatec.hezi.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teldatec.hezi.home.classic.fragment.ClassicFragment;

/**
 * 启动页：游戏分类
 */
public class MainActivity extends FragmentActivity {
	private ClassicFragment mClassic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClassic = new ClassicFragment();
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, mClassic).commit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// ClassicFragment 在 onActivityCreated 之后才能通过 onRenew 加载
		mClassic.onRenew();
	}
}
