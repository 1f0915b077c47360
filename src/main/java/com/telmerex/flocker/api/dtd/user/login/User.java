/*
 * Holds a user's profile fields and copies them into a ParamBuilder as string request parameters.
 * Text fields are skipped when empty, while score and authority are always sent.
 */
package com.telmerex.flocker.api.dtd.user.login;

import android.text.TextUtils;

import unnamed.ParamBuilder;

public class User {
    public String userId;
    public String account;
    public String nickName;
    public String avatar;
    public int score;
    public byte authority;
    public String country;
    public String language;

    public void addParam(ParamBuilder param) {
        if (!TextUtils.isEmpty(userId)) {
            param.put("userId", userId);
        }

        if (!TextUtils.isEmpty(account)) {
            param.put("account", account);
        }

        if (!TextUtils.isEmpty(nickName)) {
            param.put("nickName", nickName);
        }

        if (!TextUtils.isEmpty(avatar)) {
            param.put("avatar", avatar);
        }

        // Primitive fields have no empty state, so they are always written as decimal text; for
        // example authority -1 becomes "-1".
        param.put("score", String.valueOf(score));
        param.put("authority", String.valueOf(authority));

        if (!TextUtils.isEmpty(country)) {
            param.put("country", country);
        }

        if (!TextUtils.isEmpty(language)) {
            param.put("language", language);
        }
    }

    @Override
    public String toString() {
        // Null text fields print as the word "null".
        return "userId : " + userId + " account : " + account + " nickName : " + nickName + " avatar : " + avatar
                + " score : " + score + " authority : " + authority + " country : " + country + " language : " + language;
    }
}
