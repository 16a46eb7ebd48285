/*
 * A marker object with no fields, so it carries no data beyond its own class.
 */
package com.cytetro.cytetro.message.event;

public class UpdateGroupInfoEvent {
    //刷新群信息
    public UpdateGroupInfoEvent() {
        
    }

}
