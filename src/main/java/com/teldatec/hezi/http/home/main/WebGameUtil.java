/*
 * Fetches the hot and newest game lists for a web-game category. Both methods send the same
 * WebGame request with the given id. They differ only in which field of the map response they
 * parse, "hot" or "zuixin", and a missing field yields null.
 */
package com.teldatec.hezi.http.home.main;

import com.alibaba.fastjson.JSON;
import com.teldatec.hezi.bean.GameInfoBean;
import com.teldatec.hezi.http.HttpRequest;
import com.teldatec.hezi.http.constant.Constant;

import java.util.List;
import java.util.Map;

public class WebGameUtil extends HttpRequest
{
    /**
     * 游戏热门榜单
     * @param id
     * @param listener
     */
    public void doGetHots(String id, final OnRequest<List<GameInfoBean>> listener)
    {
        // Each method issues its own request, so loading both lists fetches the same response
        // twice.
        ConcatParams concat = new ConcatParams(Constant.WebGame)
                .concat("id",id);
        doGetMap(concat, new MapCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(Map<String, String> src) throws Exception
            {
                if(src != null && src.get("hot") !=null)
                {
                    return JSON.parseArray(src.get("hot"),GameInfoBean.class);
                }
                return null;
            }
        }, listener);
    }

    /***
     * 获取游戏最新榜单
     * @param id
     * @param listener
     */
    public void doGetNews(String id,final OnRequest<List<GameInfoBean>> listener)
    {
        ConcatParams concat = new ConcatParams(Constant.WebGame)
                .concat("id",id);
        doGetMap(concat, new MapCondition<List<GameInfoBean>>()
        {
            @Override
            public List<GameInfoBean> doCondition(Map<String, String> src) throws Exception
            {
                if(src != null && src.get("zuixin") !=null)
                {
                    return JSON.parseArray(src.get("zuixin"),GameInfoBean.class);
                }
                return null;
            }
        }, listener);
    }
}
