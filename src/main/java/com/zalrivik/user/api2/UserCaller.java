/*
 * Singleton caller for UserApi on UrlHelper's host; it is constructed once through instance, and
 * beforeInit adds UserRequestInterceptor to the base caller.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseCaller;
import com.zalrivik.basics.net.UrlHelper;

public final class UserCaller extends BaseCaller<UserApi> {
    public static final UserCaller instance = new UserCaller();

    @Override
    protected void beforeInit() {
        this.addInterceptor(UserRequestInterceptor.instance);
    }

    private UserCaller() {
        super(UrlHelper.INSTANCE.getHOST(), UserApi.class);
    }
}
