/*
 * An ArrayAdapter of ClassicBean that also wires the given GridView's item clicks to open
 * ClassicDetailActivity with the tapped category's id and name; setDataList swaps the whole list.
 */
package com.teldatec.hezi.home.classic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.teldatec.hezi.bean.ClassicBean;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;

import java.util.List;

/**
 * 分类网格：点击分类进入分类详情
 */
public class GridAdapter extends ArrayAdapter<ClassicBean> {

	public GridAdapter(final Context context, GridView grid) {
		super(context, android.R.layout.simple_list_item_1);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem reads this adapter, so the grid passed in must be the one showing this
				// adapter for positions to match.
				ClassicBean classic = getItem(position);
				Intent intent = new Intent(context, ClassicDetailActivity.class);
				intent.putExtra(ClassicDetailActivity.ID, classic.getId());
				intent.putExtra(ClassicDetailActivity.TITLE, classic.getName());
				context.startActivity(intent);
			}
		});
	}

	public void setDataList(List<ClassicBean> list) {
		clear();
		addAll(list);
	}
}
