/*
 * Holds one comment's username, text and time as strings; it is Serializable so ReplyFragment can
 * receive it through fragment arguments with getSerializable.
 */
package com.teldatec.hezi.bean;

import java.io.Serializable;

public class CommentBean implements Serializable
{
    private String username;
    private String saytext;
    private String saytime;

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getSaytext()
    {
        return saytext;
    }

    public void setSaytext(String saytext)
    {
        this.saytext = saytext;
    }

    public String getSaytime()
    {
        return saytime;
    }

    public void setSaytime(String saytime)
    {
        this.saytime = saytime;
    }
}
