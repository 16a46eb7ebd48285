package com.cytetro.cytetro.pushservice;

import android.content.Context;

import com.cytetro.cytetro.event.MsgPushEvent;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收个推消息的 service：the client id goes to MainActivity (MsgPushEvent, which binds it for IM
 * push), and each transmitted message to PushMessageUtil.
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        EventBus.getDefault().post(new MsgPushEvent(clientid));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushMessageUtil.INSTANCE.parseMessage(new String(msg.getPayload()));
    }
}
