/*
 * Hosts GameDetailFragment below the title bar and stacks reply pages over it in the same
 * container. goReply adds rather than replaces and records the transaction on the back stack, so
 * Back pops the reply while the detail page stays in place underneath.
 */
package com.teldatec.hezi.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teldatec.hezi.R;
import com.teldatec.hezi.base.activity.ActionBarFragmentActitity;
import com.teldatec.hezi.detail.fragment.GameDetailFragment;

/**
 * 游戏详情，回复页显示在详情之上，返回键回到详情
 */
public class DetailActivity extends ActionBarFragmentActitity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getSupportFragmentManager().beginTransaction().add(R.id.detail_frame_content, new GameDetailFragment())
				.commit();
	}

	@Override
	public void onInitActionBar(ActionBar actionbar) {
		actionbar.setTitle("游戏详情");
		actionbar.setDisplayHome(true);
	}

	public void goReply(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().add(R.id.detail_frame_content, fragment)
				.addToBackStack(null).commit();
	}
}
