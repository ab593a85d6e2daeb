/*
 * Layers a content view, a loading label and a tap-to-retry failure label in one FrameLayout, so
 * each label covers the content while it is visible. Subclasses supply the content and start
 * loading in onDataInit, and they report progress through setLoadingView and
 * setLoadFaildIndicator. A tap on the failure label shows loading again and calls onRenew.
 */
package com.teldatec.hezi.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 页面基类：内容、加载中视图和加载失败提示（点击重新加载）
 */
public abstract class BaseUIFragment extends Fragment {
	private View mLoadingView;
	private View mLoadFaildView;

	protected abstract View onCreateContentView(LayoutInflater inflater);

	/**
	 * Activity 创建后调用，加载数据
	 */
	protected abstract void onDataInit();

	/**
	 * 点击加载失败提示后重新加载
	 */
	public void onRenew() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		frame.addView(onCreateContentView(inflater));
		// Loading starts visible, so the content stays covered until a subclass calls
		// setLoadingView(false).
		mLoadingView = addText(frame, "加载中…");
		mLoadFaildView = addText(frame, "加载失败，点击重试");
		mLoadFaildView.setVisibility(View.GONE);
		mLoadFaildView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLoadFaildIndicator(false);
				setLoadingView(true);
				onRenew();
			}
		});
		return frame;
	}

	private View addText(FrameLayout frame, String text) {
		TextView view = new TextView(getActivity());
		view.setText(text);
		view.setGravity(android.view.Gravity.CENTER);
		view.setBackgroundColor(Color.WHITE);
		frame.addView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onDataInit();
	}

	public void setLoadingView(boolean show) {
		mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setLoadFaildIndicator(boolean show) {
		mLoadFaildView.setVisibility(show ? View.VISIBLE : View.GONE);
		// Showing the failure label also hides loading, while hiding it leaves loading as it was.
		if (show) {
			setLoadingView(false);
		}
	}

	public void makeToastShort(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
