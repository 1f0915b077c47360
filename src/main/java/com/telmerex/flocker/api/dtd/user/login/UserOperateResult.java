package com.telmerex.flocker.api.dtd.user.login;

import com.telmerex.flocker.api.dtd.BaseResult;

public class UserOperateResult extends BaseResult {

    public String accessToken;

    public User user;

    @Override
    public String toString() {
        // The user field may be null here; concatenation then prints "null".
        return "accessToken : " + accessToken + user;
    }
}
