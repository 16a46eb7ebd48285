/*
 * Wraps one ForwardListBean in a public field, stored exactly as passed, null included.
 */
package com.cytetro.cytetro.event;

import com.cytetro.cytetro.home.bean.ForwardListBean;

public class MessageForwardEvent {

    public ForwardListBean forwardListBean;

    public MessageForwardEvent(ForwardListBean forwardListBean) {
        this.forwardListBean = forwardListBean;
    }
}
