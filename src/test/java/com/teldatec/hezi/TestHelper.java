package com.teldatec.hezi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.teldatec.hezi.detail.DetailActivity;
import com.teldatec.hezi.home.MainActivity;
import com.teldatec.hezi.home.classic.ClassicDetailActivity;
import com.teldatec.hezi.home.classic.fragment.ClassicDetailPagerFragment;
import com.teldatec.hezi.http.HttpRequest;

import gameserver.GameServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts a fresh stub game server and points the app at it; waits for answers on the main looper; pulls lists. */
public final class TestHelper {
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        System.setProperty("hezi.server", server.url());
        return server;
    }

    /** Idles the main looper, where worker threads post their results, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down or up as a finger would, through the listener that its fragment set. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list, boolean up) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
        list.setRefreshing(false);
        if (up) listener.onPullUpToRefresh(list);
        else listener.onPullDownToRefresh(list);
    }

    /** A BaseUIFragment's frame: its content, loading view and failed indicator (the support library wraps it). */
    public static ViewGroup frame(Fragment fragment) {
        return (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
    }

    /** The text of a TextView inside a view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The pull-to-refresh list of a fragment's content. */
    public static PullToRefreshListView list(Fragment fragment, int id) {
        ViewGroup content = (ViewGroup) frame(fragment).getChildAt(0);
        return (PullToRefreshListView) (id == 0 ? content : content.findViewById(id));
    }

    /** The adapter a list was given, without the pull-to-refresh headers. */
    public static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The rows a list shows. */
    public static List<Object> rows(PullToRefreshListView list) {
        ListAdapter adapter = adapter(list);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    /** A page of ClassicDetailActivity's pager. */
    public static Fragment page(ClassicDetailActivity activity, int position) {
        return ((ClassicDetailPagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.classic_detail_frame_content)).getItem(position);
    }

    /** From MainActivity through the first button's newest list to the detail of the game in the given row. */
    public static DetailActivity openGame(int row) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.class_archive).performClick();
        ClassicDetailActivity classic = Robolectric.buildActivity(ClassicDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PullToRefreshListView list = list(page(classic, 0), 0);
        await(() -> rows(list).size() > row);
        ListView games = list.getRefreshableView();
        games.performItemClick(null, games.getHeaderViewsCount() + row, 0);
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(classic).getNextStartedActivity()).setup().get();
    }

    /** A listener that keeps what it is handed. */
    public static class Result<T> implements HttpRequest.OnRequest<T> {
        public T value;
        public String error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailed(int errNo, String errMsg) {
            error = errMsg;
        }

        public Result<T> await() {
            TestHelper.await(() -> value != null || error != null);
            return this;
        }
    }
}
