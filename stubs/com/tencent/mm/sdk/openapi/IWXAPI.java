// Stand-in for the old WeChat SDK's IWXAPI (the pay service; no WeChat app is installed): each pay
// request is answered, on the main thread, to the handler last given to handleIntent: unpaid (-2).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class IWXAPI {
    private static IWXAPIEventHandler handler;
    private static boolean answerPaid;

    IWXAPI() {
    }

    /** Test-only: lets a test's own call make pay requests answer paid (0). Nothing in the app may call it. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public void registerApp(String appId) {
    }

    public boolean isWXAppInstalled() {
        return false;
    }

    public boolean isWXAppSupportAPI() {
        return false;
    }

    /**
     * Ignores the intent and keeps the handler; the SDK reads WeChat's answer from the intent and
     * passes it to the handler.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        handler = eventHandler;
        return false;
    }

    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        final PayResp resp = new PayResp();
        resp.errCode = answerPaid ? 0 : -2;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onResp(resp);
                }
            }
        });
        return true;
    }
}
