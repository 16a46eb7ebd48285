/*
 * Carries one work id string, stored as given in a public field.
 */
package com.cytetro.cytetro.event;

public class DeleteWorkEvent {
    public DeleteWorkEvent(String work_id) {
        this.work_id=work_id;
    }

    public String work_id;

}
