/*
 * Shows the game category screen: six fixed category views and a grid filled from a category list
 * request. Tapping a fixed view opens ClassicDetailActivity with that category's id and title as
 * extras. The grid is filled only after onRenew calls doRequst, and the HTTP helper it uses is
 * created in onActivityCreated.
 */
package com.teldatec.hezi.home.classic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.teldatec.hezi.R;
import com.teldatec.hezi.base.fragment.BaseUIFragment;
import com.teldatec.hezi.bean.ClassicBean;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.home.classic.adapter.GridAdapter;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.home.main.ClassicHttpUtil;

import java.util.List;

/**
 * 游戏分类
 */
public class ClassicFragment extends BaseUIFragment implements View.OnClickListener {

	private ClassicHttpUtil http;
	private GridAdapter mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_classic_layout, null);
		view.findViewById(R.id.class_archive).setOnClickListener(this);
		view.findViewById(R.id.class_crash).setOnClickListener(this);
		view.findViewById(R.id.class_data).setOnClickListener(this);
		view.findViewById(R.id.class_hanhua).setOnClickListener(this);
		view.findViewById(R.id.class_hot).setOnClickListener(this);
		view.findViewById(R.id.class_phone_webgame).setOnClickListener(this);
		GridView mGrid = view.findViewById(R.id.gridView1);
		mAdapter = new GridAdapter(getActivity(), mGrid);
		mGrid.setAdapter(mAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		http = new ClassicHttpUtil();
		// The loading view is hidden at once. No request is made here, only through onRenew.
		setLoadingView(false);
	}

	private void doRequst() {
		HttpRequest.OnRequest<List<ClassicBean>> result = new HttpRequest.OnRequest<List<ClassicBean>>() {

			@Override
			public void onSuccess(List<ClassicBean> list) {
				// On success the list goes to the grid adapter and the loading view is hidden. On
				// failure the message is shown as a toast and the failed-load indicator is turned
				// on.
				mAdapter.setDataList(list);
				setLoadingView(false);
			}

			@Override
			public void onFailed(int errNo, String errMsg) {
				makeToastShort("" + errMsg);
				setLoadFaildIndicator(true);
			}
		};
		http.doGetClassic(result);
	}

	@Override
	protected void onDataInit() {

	}

	@Override
	public void onRenew() {
		doRequst();
	}

	@Override
	public void onClick(View v) {
		// Each case below pairs a category id string with a display title. A view id that matches
		// no case sends these initial values.
		String id = "";
		String title="a";
		switch (v.getId()) {
		case R.id.class_phone_webgame:
			id = "5";
			title="手机网游";
			break;
		case R.id.class_crash:
			id = "2";
			title="破解游戏";
			break;
		case R.id.class_hanhua:
			id = "3";
			title="汉化游戏";
			break;
		case R.id.class_archive:
			id = "1";
			title="精品游戏";
			break;
		case R.id.class_data:
			id = "4";
			title="最新游戏";
			break;
		case R.id.class_hot:
			// The id is carried as a string, so a non-numeric value like this one is passed
			// through unchanged.
			id = "hot";
			title="热门游戏";
			break;
		}
		// No TAB extra is added here, so the detail pager opens on its first tab.
		Intent intent = new Intent(getActivity(), ClassicDetailActivity.class);
		intent.putExtra(ClassicDetailActivity.ID, id);
		intent.putExtra(ClassicDetailActivity.TITLE, title);
		startActivity(intent);
	}
}
