package com.cytetro.cytetro.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cytetro.cytetro.library.view.MultipleStatusView;
import com.cytetro.cytetro.util.statistic.StatisticManager;
import com.luck.picture.lib.permissions.PermissionDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base Activity: onCreate sets layoutId() as the content, then runs initData, initView and start.
 * The Fragment twin is BaseFragment.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private final PermissionDialog mPermissionDialog = new PermissionDialog();

    /**
     * 多种状态的 View 的切换; a subclass assigns it in initView when its layout has one.
     */
    protected MultipleStatusView mLayoutStatusView;

    /**
     * 重新加载: runs start() again after an error.
     */
    protected View.OnClickListener mRetryClickListener = v -> start();

    /**
     * 页面 id(用于统计页面停留时长)
     */
    private long pageId;

    public abstract int layoutId();

    public abstract void initData();

    public abstract void initView();

    public abstract void start();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        initData();
        initView();
        start();
        if (mLayoutStatusView != null) {
            mLayoutStatusView.setOnClickListener(mRetryClickListener);
        }
    }

    public MultipleStatusView getMLayoutStatusView() {
        return mLayoutStatusView;
    }

    public void setMLayoutStatusView(MultipleStatusView layoutStatusView) {
        mLayoutStatusView = layoutStatusView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same pairing as BaseFragment: the resume time is the page id passed to endPage.
        pageId = System.currentTimeMillis();
        String pageName = getPageName();
        StatisticManager.INSTANCE.setCurrentPageName(pageName);
        StatisticManager.INSTANCE.beginPage(pageName, pageId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.INSTANCE.endPage(getPageName(), pageId);
    }

    /**
     * Subclasses override this to give the page a name in the statistics.
     */
    public String getPageName() {
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Whether a touch outside the focused input closes the keyboard.
     */
    public boolean enableTouchCloseKeyboard() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (enableTouchCloseKeyboard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when v is an EditText and the touch falls outside it.
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return ev.getX() < left || ev.getX() > left + v.getWidth()
                    || ev.getY() < top || ev.getY() > top + v.getHeight();
        }
        return false;
    }

    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开软键盘
     */
    public void openKeyBord(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public void closeKeyBord(EditText editText) {
        hideSoftInput(editText.getWindowToken());
    }

    /**
     * 关闭软键盘, whichever view has the focus.
     */
    public void closeKeyBoard() {
        hideSoftInput(getWindow().getDecorView().getWindowToken());
    }

    public void showPermissionDialog(String title) {
        mPermissionDialog.show(this, title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        mPermissionDialog.dismiss();
        Log.i("EasyPermissions", "获取成功的权限" + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        mPermissionDialog.dismiss();
        String denied = String.join("\n", perms);
        // The settings dialog appears only when a permission is permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, "已拒绝权限" + denied + "并不再询问", Toast.LENGTH_SHORT).show();
            new AppSettingsDialog.Builder(this)
                    .setRationale("此功能需要" + denied + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build()
                    .show();
        }
    }
}
