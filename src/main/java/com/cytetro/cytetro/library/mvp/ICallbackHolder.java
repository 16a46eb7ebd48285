/*
 * Contract for holders that register and unregister callbacks and report whether they are
 * finishing.
 */
package com.cytetro.cytetro.library.mvp;

public interface ICallbackHolder {

    void registerCallback(Object callback);

    void unregisterCallback(Object callback);

    boolean isFinishing();
}
