// Stand-in for the Hyphenate chat SDK's EMCallBack: the outcome of a sign-in, sign-out or send.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
