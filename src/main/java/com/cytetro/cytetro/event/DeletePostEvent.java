/*
 * Carries one post id string, stored as given in a public field.
 */
package com.cytetro.cytetro.event;

public class DeletePostEvent {
    public DeletePostEvent(String post_id) {
        this.post_id=post_id;
    }

    public String post_id;

}
