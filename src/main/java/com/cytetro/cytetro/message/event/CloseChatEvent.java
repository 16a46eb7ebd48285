/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.message.event;

public class CloseChatEvent {

    public CloseChatEvent() {

    }

}
