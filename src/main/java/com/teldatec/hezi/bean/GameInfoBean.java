/*
 * Holds a game's id, classid and title as strings; the two ids travel as intent extras to open
 * details, and toString returns the title for list display.
 */
package com.teldatec.hezi.bean;

public class GameInfoBean
{
    private String id;
    private String classid;
    private String title;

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

    // 列表项显示的文字
    @Override
    public String toString()
    {
        return title;
    }
}
