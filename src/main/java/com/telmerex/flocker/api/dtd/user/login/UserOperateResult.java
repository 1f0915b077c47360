package com.telmerex.flocker.api.dtd.user.login;

import com.telmerex.flocker.api.dtd.BaseResult;

public class UserOperateResult extends BaseResult {

    public String accessToken;

    public User user;

    @Override
    public String toString() {
        // The user field must be non-null here, or the call to user.toString() throws.
        return "accessToken : " + accessToken + user.toString();
    }
}
