/*
 * Pairs a work id with an int position, both public fields set together.
 */
package com.cytetro.cytetro.event;

public class MsgSetNoticeEvent{

    public  MsgSetNoticeEvent(String work_id, int position){
        this.work_id=work_id;
        this.position=position;
    }

    public String work_id;
    public int position;
}
