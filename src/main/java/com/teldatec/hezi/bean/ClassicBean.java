/*
 * Holds a category's id and name; toString returns the name, which is the text ArrayAdapter rows
 * such as GridAdapter's display.
 */
package com.teldatec.hezi.bean;

public class ClassicBean
{
    private String id;
    private String name;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    // 列表项显示的文字
    @Override
    public String toString()
    {
        return name;
    }
}
