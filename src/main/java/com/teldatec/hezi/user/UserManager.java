/*
 * Each getUser call wraps the private "user" preferences anew, so checkLogin and getUserId read
 * whatever id is stored at call time.
 */
package com.teldatec.hezi.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取应用保存的用户（SharedPreferences "user" 的 uid），没有时为未登录
 */
public class UserManager
{
    private final SharedPreferences preferences;

    private UserManager(Context context)
    {
        preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static UserManager getUser(Context context)
    {
        return new UserManager(context);
    }

    public boolean checkLogin()
    {
        // Relies on getUserId's null default for a missing id.
        return getUserId() != null;
    }

    public String getUserId()
    {
        return preferences.getString("uid", null);
    }
}
