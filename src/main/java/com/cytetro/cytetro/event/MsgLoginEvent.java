/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.event;

public class MsgLoginEvent {
    //登录成功
    public MsgLoginEvent() {
    }
}
