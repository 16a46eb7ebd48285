/*
 * Carries a single int named relation, stored without checks in a public field.
 */
package com.cytetro.cytetro.event;

public class FollowUserEvent {
    public FollowUserEvent(int relation) {
        this.relation=relation;
    }

    public int relation;

}
