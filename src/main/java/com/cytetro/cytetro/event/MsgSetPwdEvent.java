/*
 * Carries password-setup flags. Each constructor fills only its own fields and leaves the rest at
 * the Java defaults of 0 or false.
 */
package com.cytetro.cytetro.event;

public class MsgSetPwdEvent {
    public MsgSetPwdEvent(int setPwd) {
        this.setPwd=setPwd;
    }

    public MsgSetPwdEvent(boolean isReg) {
        this.isReg=isReg;
    }

    public MsgSetPwdEvent(boolean isReg, boolean isFaceVfy) {
        this.isReg=isReg;
        this.isFaceVfy=isFaceVfy;
    }

    public int setPwd;
    public boolean isReg;
    public boolean isFaceVfy;
}
