/*
 * Requests ranking lists from the GameRank endpoint in two forms. doGetGameOverList sends a
 * category id and reads the list under a caller-named field of the map response. getGameList sends
 * a type and page and parses the whole body as a JSON array. getRankWeek, getRankMonth and
 * getRankAll fix type to "1", "2" and "3".
 */
package com.teldatec.hezi.http.home.main;

import com.alibaba.fastjson.JSON;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.constant.Constant;

import java.util.List;
import java.util.Map;

public class RankHttpUtil extends HttpRequest
{
    /***
     * 分类排行榜
     * @param type      结果字段名
     * @param id        id
     * @param listener
     */
    private void doGetGameOverList(final String type,String id,final OnRequest<List<GameInfoBean>> listener)
    {
        // This shares the endpoint with getGameList; the two differ only in sending id instead of
        // type and page.
        ConcatParams concat = new ConcatParams(Constant.GameRank)
                .concat("id",id);
        doGetMap(concat, new MapCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(Map<String, String> src) throws Exception
            {
                if(src != null && src.get(type) != null)
                {
                    return JSON.parseArray(src.get(type),GameInfoBean.class);
                }
                return null;
            }
        }, listener);
    }

    /***
     * 分时间排行榜
     * @param type 1周排行 2月排行 3全部
     * @param p   页码
     * @param listener
     */
    private void getGameList(String type,String p,final OnRequest<List<GameInfoBean>> listener)
    {
        ConcatParams concat = new ConcatParams(Constant.GameRank)
                .concat("type",type)
                .concat("page",p);
        StringCondition<List<GameInfoBean>> condition = new StringCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(String src) throws Exception
            {
                // There is no guard or catch here, so an empty or non-array body throws out of
                // doCondition instead of returning null.
                return JSON.parseArray(src,GameInfoBean.class);
            }
        };

        doGetString(concat,condition, listener);
    }



    /**
     * 周排行榜
     * @param p     页码
     * @param listener
     */
    public void getRankWeek(String p,OnRequest<List<GameInfoBean>> listener)
    {
        getGameList("1",p,listener);
    }

    /**
     * 月排行榜
     * @param p     页码
     * @param listener
     */
    public void getRankMonth(String p,OnRequest<List<GameInfoBean>> listener)
    {
        getGameList("2",p,listener);
    }

    /**
     * 总排行榜
     * @param p     页码
     * @param listener
     */
    public void getRankAll(String p,OnRequest<List<GameInfoBean>> listener)
    {
        getGameList("3",p,listener);
    }
}
