/*
 * Extends ICallbackHolder with a typed Activity, a Context, a Lifecycle and a visibility check for
 * UI code.
 */
package com.cytetro.cytetro.library.mvp;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

public interface UIContext<T extends Activity> extends ICallbackHolder {
    //    说明这是一个泛型接口，并且它的类型是继承自Activity的。
    T activity();

//    方法，返回一个Context对象。

    Context context();

    Lifecycle getLifecycle();

    boolean isContextVisible();
}
