/*
 * Carries one int code in a public field, stored without validation.
 */
package com.cytetro.cytetro.event;

public class MessagePayInfoEvent {

    public MessagePayInfoEvent(int msg) {
        this.msg = msg;
    }

    public int msg;
}
