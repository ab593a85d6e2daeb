/*
 * Calls each HTTP helper directly against the stub server and compares what reaches its listener,
 * mostly reduced to a comma-joined list of game ids or banner titles. Result.await idles the main
 * looper until either a value or an error arrives, so every assertion runs after the callback. The
 * detail test also posts comments and reads them back, and failures points the app at a refused
 * port.
 */
package com.teldatec.hezi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldatec.hezi.TestHelper;
import com.teldatec.hezi.TestHelper.Result;
import com.teldatec.hezi.bean.BannerBean;
import com.teldatec.hezi.bean.ClassicBean;
import com.teldatec.hezi.bean.CommentBean;
import com.teldatec.hezi.bean.CommentListBean;
import com.teldatec.hezi.bean.GameDetailBean;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.http.constant.Constant;
import com.teldatec.hezi.http.detail.DetailHttpUtil;
import com.teldatec.hezi.http.home.main.ClassicHttpUtil;
import com.teldatec.hezi.http.home.main.MainHttpUtil;
import com.teldatec.hezi.http.home.main.RankHttpUtil;
import com.teldatec.hezi.http.home.main.WebGameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Before
    public void setUp() throws Exception {
        TestHelper.start();
    }

    /** The ids of the games a call hands its listener. */
    private static String games(Consumer<Result<List<GameInfoBean>>> call) {
        Result<List<GameInfoBean>> result = new Result<>();
        call.accept(result);
        List<String> ids = new ArrayList<>();
        // If the call fails instead, value stays null and the loop throws, failing the test.
        for (GameInfoBean game : result.await().value) ids.add(game.getId());
        return String.join(",", ids);
    }

    /**
     * The same as games, but collects banner titles.
     */
    private static String banners(Consumer<Result<List<BannerBean>>> call) {
        Result<List<BannerBean>> result = new Result<>();
        call.accept(result);
        List<String> titles = new ArrayList<>();
        for (BannerBean banner : result.await().value) titles.add(banner.getTitle());
        return String.join(",", titles);
    }

    @Test
    public void classic() {
        ClassicHttpUtil http = new ClassicHttpUtil();
        Result<List<ClassicBean>> classes = new Result<>();
        http.doGetClassic(classes);
        // The stub serves five categories; index 1 checks order as well as count.
        assertEquals(5, classes.await().value.size());
        assertEquals("角色扮演", classes.value.get(1).getName());
        // The last string is the page: page 0 of category 1 holds four games and page 1 the other
        // two.
        assertEquals("4,1,2,6", games(r -> http.getNewest("1", "0", r)));
        assertEquals("3,5", games(r -> http.getNewest("1", "1", r)));
        assertEquals("1,2,4,6", games(r -> http.getHotest("1", "0", r)));
        // "hot" is accepted in place of a category id and ranks a different set of games.
        assertEquals("11,1,7,2", games(r -> http.getHotest("hot", "0", r)));
        assertEquals("4,1,2,6", games(r -> http.doGetClassicNewest("1", "0", r)));
        assertEquals("4,1,6,3", games(r -> http.doGetClassicZw("1", "0", r)));
        // Each list keeps its own order and selection, so one category gives a different id
        // sequence per call.
        assertEquals("1,3,5", games(r -> http.doGetClassicBoutique("1", "0", r)));
        assertEquals("1,2,4,6", games(r -> http.doGetClassicRank("1", "0", r)));
        Result<List<GameInfoBean>> past = new Result<>();
        // Page 2 is past the end, and that reaches onFailed with an error text rather than an
        // empty list.
        http.doGetClassicRank("1", "2", past);
        assertEquals("数据加载失败", past.await().error);
    }

    @Test
    public void main() {
        MainHttpUtil http = new MainHttpUtil();
        assertEquals("勇者之路上线,仙侠传说新版本", banners(http::doGetPic));
        assertEquals("三国战纪公测,星际争霸战开服", banners(http::doGetWyPic));
        assertEquals("4,12,11,1", games(r -> http.doGetNews("0", r)));
        assertEquals("12,1,9,7", games(r -> http.doGetRec("0", r)));
        assertEquals("12,11", games(r -> http.doGetRecWeb("0", r)));
        // The first argument picks the game type and the second the page.
        assertEquals("1,7,2,6", games(r -> http.doGetGameTypeHotList("7", "0", r)));
        assertEquals("4,10,5", games(r -> http.doGetGameTypeNewList("8", "0", r)));
    }

    @Test
    public void rank() {
        RankHttpUtil http = new RankHttpUtil();
        assertEquals("11,7,2,4", games(r -> http.getRankWeek("0", r)));
        assertEquals("11,7,1,9", games(r -> http.getRankMonth("0", r)));
        assertEquals("11,1,7,2", games(r -> http.getRankAll("0", r)));
    }

    @Test
    public void webGame() {
        WebGameUtil http = new WebGameUtil();
        assertEquals("11,12", games(r -> http.doGetHots("5", r)));
        assertEquals("12,11", games(r -> http.doGetNews("5", r)));
    }

    @Test
    public void detail() {
        DetailHttpUtil http = new DetailHttpUtil();
        Result<GameDetailBean> game = new Result<>();
        // The detail call takes a Context, here the Robolectric application.
        http.doGetGameDetail(RuntimeEnvironment.getApplication(), "1", "1", game);
        assertEquals("勇者之路", game.await().value.getTitle());
        assertEquals("12", game.value.getPinglun_count());
        assertEquals(3, game.value.getOtherxiazai().size());
        // A missing classid goes as it is and the server ignores it.
        Result<CommentListBean> page0 = new Result<>();
        http.doGetGameComment("1", "0", null, page0);
        // The total counts every comment while a page carries 10, so the 12 comments fill page 0
        // with 10.
        assertEquals(12, page0.await().value.getTotal());
        assertEquals(10, page0.value.getCommentList().size());
        assertEquals("已通关", page0.value.getCommentList().get(0).getSaytext());
        Result<CommentListBean> page1 = new Result<>();
        http.doGetGameComment("1", "1", "1", page1);
        assertEquals("很好玩", page1.await().value.getCommentList().get(1).getSaytext());

        Result<Boolean> saved = new Result<>();
        // The text holds & and =, which separate query and form fields; reading it back unchanged
        // shows it was sent intact.
        http.doSaveComment("7", "第一 & 最好=玩", saved);
        assertEquals(true, saved.await().value);
        Result<CommentListBean> after = new Result<>();
        // Game 7 now reports 3 comments, with the one just saved in row 0.
        http.doGetGameComment("7", "0", "2", after);
        CommentBean newest = after.await().value.getCommentList().get(0);
        assertEquals("第一 & 最好=玩", newest.getSaytext());
        assertEquals(3, after.value.getTotal());
        Result<Boolean> empty = new Result<>();
        // An empty comment comes back as a false value through onSuccess, not through onFailed.
        http.doSaveComment("7", "", empty);
        assertEquals(false, empty.await().value);
    }

    @Test
    public void failures() {
        // Nothing listens on port 1, so the listener gets the network error and never a value.
        System.setProperty("hezi.server", "http://127.0.0.1:1");
        Result<List<ClassicBean>> refused = new Result<>();
        new ClassicHttpUtil().doGetClassic(refused);
        assertEquals("网络连接失败", refused.await().error);
        assertNull(refused.value);
        // With the property cleared, Constant.url leaves an address on the built-in base
        // unchanged.
        System.clearProperty("hezi.server");
        assertEquals(Constant.BaseUrl_NEW + "x", Constant.url(Constant.BaseUrl_NEW + "x"));
    }
}
