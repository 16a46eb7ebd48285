/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.event;

public class ChangePwdSuccessEvent {
    //修改密码成功
    public ChangePwdSuccessEvent() {
    }
}
