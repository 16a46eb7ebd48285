/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.event;

public class MsgModifyWorkEvent {
    public MsgModifyWorkEvent() {
    }
}
