/*
 * Base for bottom-sheet dialogs: the constructor inflates the subclass layout, wraps it in a
 * Material BottomSheetDialog and applies the height, cancel and hide options that subclasses
 * override. show() is the entry point: it checks that the Activity is alive, calls loadData, then
 * displays the sheet. dismiss() and show() do nothing once the weakly held context is no longer a
 * live Activity.
 */
package com.cytetro.cytetro.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.auth.R;

import java.lang.ref.WeakReference;

public abstract class AbstractBottomSheetDialog implements DialogInterface.OnDismissListener {
    private static final String TAG = "AbstractBottomSheetDial";

    /**
     * Held weakly so a dialog that outlives its screen does not keep the Activity from being
     * collected.
     */
    private WeakReference<Context> contextWeakReference;

    private BottomSheetDialog bottomSheetDialog;

    protected View view;

    /**
     * init runs inside this constructor, so subclass overrides of getLayoutId, initView, getHeight
     * and isCancelable run before the subclass's own field initializers and constructor body.
     */
    public AbstractBottomSheetDialog(Context context) {
        this.contextWeakReference = new WeakReference(context);

        init();


    }

    private void init() {

        // Inflated with no parent, so the view has no layout params until setContentView attaches
        // it.
        view = View.inflate(contextWeakReference.get(), getLayoutId(), null);


        initView(view);
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(contextWeakReference.get());
        }

        bottomSheetDialog.setOnDismissListener(this);
        bottomSheetDialog.setContentView(view);

        // 设置是否可取消
        bottomSheetDialog.setCancelable(isCancelable());

        // Must follow setContentView: before that the inflated view's getLayoutParams() is null
        // and configHeight would fail.
        configHeight();

        setBehaviour();



    }

    /**
     * 配置 BottomSheet 行为
     */
    private void setBehaviour() {
        BottomSheetBehavior<View> sheetBehavior;
        // design_bottom_sheet is the Material container around the content; clearing its
        // background lets the layout's own background and corners show.
        View view =bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
        sheetBehavior =BottomSheetBehavior.from(view);
        // A height of 0 keeps the default peek height; for example getHeight() returning 600 makes
        // both the peek height and the content height 600 px.
        if (getHeight()!= 0){
            sheetBehavior.setPeekHeight(getHeight());
        }
        sheetBehavior.setHideable(isHideable());
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 隐藏后关闭弹窗
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // With isHideable true, dragging the sheet fully down closes the whole dialog
                    // instead of leaving an empty dim overlay.
                    dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

    }
    /**
     * 是否可隐藏
     */
    protected boolean isHideable() {
        return false;
    }
    private void configHeight() {
        if (getHeight() != 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = getHeight();
            view.setLayoutParams(lp);
        }
    }


    /**
     * 设置高度（不设具体数字则不会拦截）
     */
    public int getHeight() {
        return 0;
    }

    /**
     * 点击外部或物理返回是否可清除
     */
    public boolean isCancelable() {
        return true;
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected abstract void loadData();

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 不需要主动调用，借口供调用者
    }

    public BottomSheetDialog getDialog() {
        return bottomSheetDialog;
    }

    public Context getContext() {
        if (contextWeakReference != null) {
            return contextWeakReference.get();
        } else {
            return null;
        }
    }

    public void dismiss() {

        // When the reference has been cleared or the context is not an Activity, the call returns
        // without closing the sheet.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }

    }

    public void show() {

        if (isActivityDead()) {
            return;
        }
        // loadData runs before the sheet appears, and again on every later show() call.
        loadData();
        showSafety();

    }

    /**
     * 安全show
     */
    private void showSafety() {
        if (bottomSheetDialog != null) {
            if (!bottomSheetDialog.isShowing()) {
                bottomSheetDialog.show();
            }
        }
    }



    /**
     * Any context that is not an Activity, or one already collected, counts as dead, so show()
     * then does nothing.
     */
    protected boolean isActivityDead() {
        if (contextWeakReference == null) {
            return true;
        }
        if ((contextWeakReference.get() instanceof Activity)) {
            return ((Activity) contextWeakReference.get()).isFinishing();
        }
        return true;
    }

    public boolean isShowing() {
        if (bottomSheetDialog == null) {
            return false;
        }
        return bottomSheetDialog.isShowing();
    }
}
