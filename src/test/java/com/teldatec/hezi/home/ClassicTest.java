/*
 * Checks the home screen and the category detail screen against the stub server. It covers the
 * category grid and its retry after a failed load, the ID and TITLE extras that each button and
 * grid cell sends to ClassicDetailActivity, that activity's title bar and tabs, and the paged
 * lists of each of its fragments. Failures come from pointing hezi.server at a refused port, and
 * TestHelper.start puts a working server back.
 */
package com.teldatec.hezi.home;

import static com.teldatec.hezi.TestHelper.await;
import static com.teldatec.hezi.TestHelper.list;
import static com.teldatec.hezi.TestHelper.page;
import static com.teldatec.hezi.TestHelper.pull;
import static com.teldatec.hezi.TestHelper.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldatec.hezi.R;
import com.teldatec.hezi.TestHelper;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.home.classic.fragment.ClassicBoutiqueFragment;
import com.teldatec.hezi.home.classic.fragment.ClassicRankFragment;
import com.teldatec.hezi.home.classic.fragment.ClassicZWFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassicTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHelper.start();
    }

    /**
     * Starting MainActivity sends the category request, and the grid stays empty until the caller
     * awaits it.
     */
    private GridView startMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        return main.findViewById(R.id.gridView1);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * A negative tab leaves out the TAB extra, so the activity picks its own starting page; the
     * title is the same for every call.
     */
    private static ClassicDetailActivity detail(String id, int tab) {
        Intent intent = new Intent().putExtra(ClassicDetailActivity.ID, id).putExtra(ClassicDetailActivity.TITLE, "动作冒险");
        if (tab >= 0) intent.putExtra(ClassicDetailActivity.TAB, tab);
        return Robolectric.buildActivity(ClassicDetailActivity.class, intent).setup().get();
    }

    @Test
    public void startShowsCategoriesAndRetriesAFailedLoad() throws Exception {
        // The address is broken before MainActivity starts, so its very first category load fails.
        System.setProperty("hezi.server", "http://127.0.0.1:1");
        GridView grid = startMain();
        Fragment classic = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Child 2 of the fragment's frame is the failed indicator. Tapping it after a new server
        // is started retries the load, which then fills five cells and hides the indicator.
        View failed = TestHelper.frame(classic).getChildAt(2);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        TestHelper.start();
        failed.performClick();
        await(() -> grid.getCount() == 5);
        assertEquals("角色扮演", grid.getItemAtPosition(1).toString());
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void buttonsAndCategoriesOpenTheirDetail() {
        GridView grid = startMain();
        int[] buttons = {R.id.class_archive, R.id.class_crash, R.id.class_hanhua, R.id.class_data, R.id.class_phone_webgame, R.id.class_hot};
        // The five category buttons send their number as ID and the last button sends "hot"; each
        // sends its own label as TITLE.
        String[] ids = {"1", "2", "3", "4", "5", "hot"};
        for (int i = 0; i < buttons.length; i++) {
            Button button = main.findViewById(buttons[i]);
            button.performClick();
            Intent intent = next();
            assertEquals(ClassicDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getStringExtra(ClassicDetailActivity.ID));
            assertEquals(button.getText(), intent.getStringExtra(ClassicDetailActivity.TITLE));
        }
        await(() -> grid.getCount() == 5);
        // Cell 2 is the third category, so it sends ID "3".
        grid.performItemClick(null, 2, 2);
        Intent intent = next();
        assertEquals("3", intent.getStringExtra(ClassicDetailActivity.ID));
        assertEquals("策略塔防", intent.getStringExtra(ClassicDetailActivity.TITLE));
    }

    @Test
    public void detailShowsBarAndTabs() {
        ClassicDetailActivity activity = detail("1", 1);
        // The title bar is the first child of the activity layout: back button, title, and a
        // right-hand view this screen keeps invisible.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("动作冒险", ((TextView) bar.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, bar.getChildAt(2).getVisibility());
        // The pager is the parent of the first page's view; tab 1 was asked for, so the pager
        // starts on item 1 with tab 1 selected.
        ViewGroup pager = (ViewGroup) page(activity, 0).getView().getParent();
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(0);
        assertEquals("最热游戏", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        // Tapping a tab both moves the pager and moves the selection.
        tabs.getChildAt(0).performClick();
        assertEquals(0, ((ViewPager) pager).getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());
        // Without a TAB extra the pager opens on item 0.
        assertEquals(0, ((ViewPager) ((View) page(detail("1", -1), 0).getView().getParent())).getCurrentItem());
        bar.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newestAndHottestPages() throws Exception {
        ClassicDetailActivity activity = detail("1", -1);
        PullToRefreshListView newest = list(page(activity, 0), 0);
        await(() -> rows(newest).size() == 4);
        assertEquals("机甲风暴", rows(newest).get(0).toString());
        System.setProperty("hezi.server", "http://127.0.0.1:1");
        // The failing pull must show exactly one toast and end the refreshing state.
        pull(newest, true);
        await(() -> ShadowToast.shownToastCount() == 1);
        assertFalse(newest.isRefreshing());
        TestHelper.start();
        // Page two adds two games (4 + 2 = 6). A third pull finds no more data, which shows a
        // second toast and keeps the 6 rows, and a pull-down resets the list to 4.
        pull(newest, true);
        await(() -> rows(newest).size() == 6);
        pull(newest, true);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(6, rows(newest).size());
        pull(newest, false);
        await(() -> rows(newest).size() == 4);

        // The hottest list is page 1 of the pager; "hot" stands in for a category id.
        PullToRefreshListView hottest = list(page(detail("hot", -1), 1), 0);
        await(() -> rows(hottest).size() == 4);
        assertEquals("三国战纪", rows(hottest).get(0).toString());
    }

    @Test
    public void boutiqueRankAndZwLists() throws Exception {
        // Each fragment replaces the pager in a fresh activity's content frame, and
        // executePendingTransactions makes its view exist before the list is read.
        Fragment[] fragments = {new ClassicBoutiqueFragment(), new ClassicRankFragment(), new ClassicZWFragment()};
        String[] first = {"勇者之路", "勇者之路", "机甲风暴"};
        // These are the row counts after one pull-up. The wait ends once refreshing stops, whether
        // or not the pull added rows.
        int[] all = {3, 6, 4};
        for (int i = 0; i < fragments.length; i++) {
            ClassicDetailActivity activity = detail("1", -1);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.classic_detail_frame_content, fragments[i]).commit();
            activity.getSupportFragmentManager().executePendingTransactions();
            PullToRefreshListView list = list(fragments[i], 0);
            await(() -> !rows(list).isEmpty());
            assertEquals(first[i], rows(list).get(0).toString());
            pull(list, true);
            await(() -> !list.isRefreshing());
            assertEquals(all[i], rows(list).size());
        }
    }
}
