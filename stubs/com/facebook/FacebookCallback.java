// Stand-in for the Facebook SDK (a sign-in and ad-event service).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();
}
