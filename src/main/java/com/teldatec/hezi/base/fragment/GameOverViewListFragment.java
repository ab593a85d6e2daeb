/*
 * Shows GameInfoBean items in a pull-to-refresh list that can be pulled from both ends, and opens
 * DetailActivity with the tapped game's id and classid. Loading is left to subclasses through
 * onInit, onPullDown and onPullUp. They hand results back through setAdapterUpdate to replace the
 * list or getMore to append, and either path then hides the loading label and ends the refresh
 * animation.
 */
package com.teldatec.hezi.base.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.detail.DetailActivity;

import java.util.List;

/**
 * 游戏列表：下拉刷新，上拉加载更多，点击进入详情
 */
public class GameOverViewListFragment extends BaseUIFragment {
	private PullToRefreshListView mListView;
	private ArrayAdapter<GameInfoBean> mAdapter;

	@Override
	protected View onCreateContentView(LayoutInflater inflater) {
		mListView = new PullToRefreshListView(getActivity());
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullDown();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				onPullUp();
			}
		});
		// simple_list_item_1 shows each item's toString, which for GameInfoBean is its title.
		mAdapter = new ArrayAdapter<GameInfoBean>(getActivity(), android.R.layout.simple_list_item_1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GameInfoBean game = (GameInfoBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				// GameDetailFragment reads both extras back from the activity intent, and
				// ReplyFragment reads id.
				intent.putExtra("id", game.getId());
				intent.putExtra("classid", game.getClassid());
				startActivity(intent);
			}
		});
		return mListView;
	}

	@Override
	protected void onDataInit() {
		onInit();
	}

	/**
	 * 可以加载数据时调用
	 */
	public void onInit() {
	}

	protected void onPullDown() {
	}

	protected void onPullUp() {
	}

	public void setAdapterUpdate(List<GameInfoBean> list) {
		// Clears first and then reuses getMore, so a refresh and a load-more finish the same way.
		mAdapter.clear();
		getMore(list);
	}

	public void getMore(List<GameInfoBean> list) {
		mAdapter.addAll(list);
		setOnCompeleteRrefresh();
	}

	public void setOnCompeleteRrefresh() {
		setLoadingView(false);
		mListView.onRefreshComplete();
	}
}
