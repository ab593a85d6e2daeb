package com.teldatec.hezi.bean;

import java.util.List;

public class GameDetailBean
{
    private String id;
    private String classid;
    private String title;
    private List<OtherDownLoadBean> otherxiazai;
    private String pinglun_count;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getClassid()
    {
        return classid;
    }

    public void setClassid(String classid)
    {
        this.classid = classid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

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
