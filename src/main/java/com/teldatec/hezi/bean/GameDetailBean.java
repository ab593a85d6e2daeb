/*
 * Extends GameInfoBean with a list of extra download links and the comment count, which arrives as
 * a string and is parsed to an int by GameDetailFragment.
 */
package com.teldatec.hezi.bean;

import java.util.List;

public class GameDetailBean extends GameInfoBean
{
    private List<OtherDownLoadBean> otherxiazai;
    private String pinglun_count;

    public List<OtherDownLoadBean> getOtherxiazai()
    {
        return otherxiazai;
    }

    public void setOtherxiazai(List<OtherDownLoadBean> otherxiazai)
    {
        this.otherxiazai = otherxiazai;
    }

    public String getPinglun_count()
    {
        return pinglun_count;
    }

    public void setPinglun_count(String pinglun_count)
    {
        this.pinglun_count = pinglun_count;
    }
}
