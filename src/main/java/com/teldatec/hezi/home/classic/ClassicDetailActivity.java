/*
 * Hosts the category detail screen. onCreate puts a ClassicDetailPagerFragment into the frame
 * container, and the action bar shows the title passed in the launching intent. The pager and its
 * list fragments read the ID and TAB extras from this activity's intent, so callers supply them
 * when starting it.
 */
package com.teldatec.hezi.home.classic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.teldatec.hezi.R;
import com.teldatec.hezi.base.activity.ActionBarFragmentActitity;
import com.teldatec.hezi.base.activity.BaseFragmentActivity;
import com.teldatec.hezi.home.classic.fragment.ClassicDetailPagerFragment;

/**
 * Fun:分类详细信息
 */
public class ClassicDetailActivity extends ActionBarFragmentActitity {
	/**
	 * These are intent extra keys. ClassicFragment sets ID and TITLE, and the pager reads TAB,
	 * with 0 as its default.
	 */
	public static final String ID = "id";
	public static final String TAB = "class_tab";
	public static final String TITLE = "title";
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classic_detail);
		mContent = findViewById(R.id.classic_detail_frame_content);
		FragmentManager fmManager = getSupportFragmentManager();
		FragmentTransaction ftTransation = fmManager.beginTransaction();
		ftTransation.add(mContent.getId(), new ClassicDetailPagerFragment());
		ftTransation.commit();
	}

	@Override
	public void onInitActionBar(BaseFragmentActivity.ActionBar actionbar) {
		super.onInitActionBar(actionbar);
		Intent intent = getIntent();
		// Both the title and the left title take the TITLE extra. A missing intent or action bar
		// leaves the bar as the base class set it.
		if (intent != null && actionbar != null) {
			String title = intent.getStringExtra(TITLE);
			actionbar.setTitle(title);
			actionbar.setDisplayHome(true);
			actionbar.setDisplayCenterTitle(false);
			actionbar.setLeftTitle(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContent != null) {
			// The container's child views are cleared before the field is dropped.
			mContent.removeAllViews();
		}
		mContent = null;
		System.gc();
	}
}
