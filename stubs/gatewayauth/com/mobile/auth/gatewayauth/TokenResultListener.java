// Stand-in for the one-click login SDK's token callback (results are JSON strings read by TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
