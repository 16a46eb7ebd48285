/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.event;

public class MsgLoginOutEvent {
    //登出成功

    public MsgLoginOutEvent() {
    }
}
