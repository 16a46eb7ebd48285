// Replacement of PictureSelector's FragmentInjectManager for this build: puts a fragment over an activity's content, on the back stack.
package com.luck.picture.lib.basic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public final class FragmentInjectManager {
    public static void injectFragment(FragmentActivity activity, String tag, Fragment fragment) {
        inject(activity, tag, fragment, new PictureWindowAnimationStyle());
    }

    static void inject(FragmentActivity activity, String tag, Fragment fragment, PictureWindowAnimationStyle animation) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(animation.getActivityEnterAnimation(), 0, 0, animation.getActivityExitAnimation());
        transaction.add(android.R.id.content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }
}
