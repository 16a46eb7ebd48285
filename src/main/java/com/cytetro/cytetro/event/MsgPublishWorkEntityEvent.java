/*
 * Wraps one PublishWorksResultEntity in the public msg field, assigned once at construction.
 */
package com.cytetro.cytetro.event;

import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity;

public class MsgPublishWorkEntityEvent {

    public MsgPublishWorkEntityEvent(PublishWorksResultEntity msg) {
        this.msg = msg;
    }

    public PublishWorksResultEntity msg;
}
