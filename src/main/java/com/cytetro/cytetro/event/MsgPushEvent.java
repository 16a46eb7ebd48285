/*
 * Carries one client id string in a public field set at construction.
 */
package com.cytetro.cytetro.event;

public class MsgPushEvent {
    public MsgPushEvent(String clientId) {
        this.clientId=clientId;
    }

    public String clientId;
}
