/*
 * Drives the game detail screen against the stub server. setUp opens the second game of the first
 * category's newest list and waits for the first comment page. The tests page through comments
 * with pulls, break and restore the server address through the hezi.server property, and post
 * replies through a ReplyFragment that takes the game fragment's place in the detail frame. The
 * stub holds 12 comments for this game and pages hold 10, so a list of 10 rows means one page and
 * a list of 12 means both.
 */
package com.teldatec.hezi.detail;

import static com.teldatec.hezi.TestHelper.await;
import static com.teldatec.hezi.TestHelper.pull;
import static com.teldatec.hezi.TestHelper.rows;
import static com.teldatec.hezi.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldatec.hezi.R;
import com.teldatec.hezi.TestHelper;
import com.teldatec.hezi.bean.CommentBean;
import com.teldatec.hezi.detail.adapter.CommentAdapter;
import com.teldatec.hezi.detail.fragment.CommentFragment;
import com.teldatec.hezi.detail.fragment.GameDetailFragment;
import com.teldatec.hezi.detail.fragment.ReplyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private DetailActivity activity;
    private GameDetailFragment game;
    private CommentFragment comments;
    private PullToRefreshListView list;

    @Before
    public void setUp() throws Exception {
        TestHelper.start();
        activity = TestHelper.openGame(1);
        game = (GameDetailFragment) top();
        comments = (CommentFragment) game.getChildFragmentManager().findFragmentById(R.id.game_detail_comment);
        list = TestHelper.list(comments, R.id.fragment_comment_list);
        // Waiting for both the rows and the header count makes every test start from the same
        // state: one page loaded, 12 comments in all.
        await(() -> rows(list).size() == 10 && game.getCommentCount() == 12);
    }

    /**
     * The detail frame holds either the game fragment or a ReplyFragment, so tests check this to
     * see which screen is showing.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.detail_frame_content);
    }

    private String first() {
        return ((CommentBean) rows(list).get(0)).getSaytext();
    }

    /**
     * Works on whatever fragment is on top, so callers must first wait for the ReplyFragment.
     */
    private void send(String text) {
        View reply = top().getView();
        ((TextView) reply.findViewById(R.id.reply_edt)).setText(text);
        reply.findViewById(R.id.reply_send).performClick();
    }

    @Test
    public void tappedGameShowsItsDetail() {
        assertEquals("1", activity.getIntent().getStringExtra("classid"));
        assertEquals("勇者之路", text(game.getView(), R.id.game_detail_title));
        assertEquals("评论 12", text(game.getView(), R.id.game_detail_count));
    }

    @Test
    public void commentPages() throws Exception {
        CommentAdapter adapter = (CommentAdapter) TestHelper.adapter(list);
        assertEquals("12楼  路人乙  2026-12-09 22:10", text(adapter.getView(0, null, list), R.id.comment_info));
        // A pull-up adds the second page (10 + 2 = 12); a pull-down goes back to the first page
        // only.
        pull(list, true);
        await(() -> rows(list).size() == 12);
        assertEquals("很好玩", ((CommentBean) rows(list).get(11)).getSaytext());
        pull(list, false);
        await(() -> rows(list).size() == 10);
        pull(list, true);
        await(() -> rows(list).size() == 12);
        comments.onRenew();
        await(() -> rows(list).size() == 10);
        String server = System.getProperty("hezi.server");
        // Port 1 on loopback refuses the connection, so the next load fails: the failed indicator,
        // child 2 of the frame, appears, refreshing stops and the 10 rows stay.
        System.setProperty("hezi.server", "http://127.0.0.1:1");
        pull(list, true);
        View failed = TestHelper.frame(comments).getChildAt(2);
        await(() -> failed.getVisibility() == View.VISIBLE);
        assertFalse(list.isRefreshing());
        assertEquals(10, rows(list).size());
        System.setProperty("hezi.server", server);
        pull(list, true);
        await(() -> rows(list).size() == 12);
    }

    @Test
    public void replyToACommentReloadsAShortList() {
        CommentAdapter adapter = (CommentAdapter) TestHelper.adapter(list);
        adapter.getView(0, null, list).findViewById(R.id.comment_reply).performClick();
        await(() -> top() instanceof ReplyFragment);
        assertEquals("回复 路人乙", ((TextView) top().getView().findViewById(R.id.reply_edt)).getHint().toString());
        // An empty reply is refused with a toast and the reply screen stays open.
        send("");
        await(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        send("同意");
        // With only the first page loaded, a reply reloads the list, so the new comment becomes
        // row 0, the count rises to 13 and the game fragment returns.
        await(() -> "同意".equals(first()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(13, game.getCommentCount());
        assertEquals(game, top());
        adapter.getView(0, null, list).findViewById(R.id.comment_reply).performClick();
        await(() -> top() instanceof ReplyFragment);
        // Writing the saved state to a Parcel would throw if the open reply screen saved anything
        // that cannot be parcelled.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        state.writeToParcel(Parcel.obtain(), 0);
    }

    @Test
    public void replyOnALongListKeepsIt() throws Exception {
        pull(list, true);
        await(() -> rows(list).size() == 12);
        comments.getView().findViewById(R.id.linear_edit_area).performClick();
        await(() -> top() instanceof ReplyFragment);
        send("好");
        await(() -> game.getCommentCount() == 13);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The sleep and the empty await give a late reload time to land, so the check that both
        // pages are kept and not replaced is meaningful.
        Thread.sleep(500);
        await(() -> true);
        assertEquals(12, rows(list).size());
        assertEquals("已通关", first());
    }

    @Test
    public void replyFromTheInputCallsNobodyBack() throws Exception {
        comments.getView().findViewById(R.id.fragment_comment_edt).performClick();
        await(() -> top() instanceof ReplyFragment);
        // Opened from the input box, the reply screen gets no arguments and nothing is told of the
        // sent comment, so the count stays at 12 and only a pull-down shows the comment.
        assertNull(top().getArguments());
        send("来自输入框");
        await(() -> top() == game);
        assertEquals(12, game.getCommentCount());
        pull(list, false);
        await(() -> "来自输入框".equals(first()));
    }
}
