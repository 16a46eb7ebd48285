/*
 * Receives the WeChat open SDK's callback in this activity and forwards a pay response's error
 * code on the default EventBus. The IWXAPI made in onCreate also parses any later intent that
 * onNewIntent delivers, so both paths reach onResp.
 */
package com.cytetro.cytetro.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cytetro.cytetro.event.MessagePayInfoEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果页：WeChat returns here after a payment; the result code (0 = paid) is posted as
 * MessagePayInfoEvent to the screen that started the payment.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent returns false when the intent holds no SDK message, so onResp will not run
        // to finish the activity.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing, but the activity still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessagePayInfoEvent(resp.errCode));
        }
        finish();
    }
}
