// Stand-in for the Facebook SDK.
package com.facebook;

public class AccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
