package com.cytetro.cytetro;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cytetro.cytetro.util.DisplayManagerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every layout of src/main/res/layout inflates in an AppCompatActivity with the app's theme. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    // EXCEPTIONS, to be emptied: the app's views that are not in the build yet (their sources are still in
    // build/excluded-sources.txt). While missing, each stands in as a plain FrameLayout, so the rest of its layouts is checked.
    // PriceTextView: activity_deal_detail, activity_deposit_card, activity_group_buy_success, activity_modify_post,
    //   activity_publish_works2, activity_publish_works3, activity_work_share, activity_works_detail
    // CustomWebView: activity_cancel_account_notify, activity_webview, dialog_creator_tip, dialog_msg_web,
    //   layout_full_webview
    // LimitTagFlowLayout: dialog_bottom_add_ip; GroupBuyStateView: item_create_group_buy, item_wish_group_buy;
    // PileAvertView: layout_group_buy_state_header
    private static final List<String> NOT_YET_BUILT = Arrays.asList(
            "com.cytetro.cytetro.widget.PriceTextView",
            "com.cytetro.cytetro.web.CustomWebView",
            "com.cytetro.cytetro.widget.tagLayout.LimitTagFlowLayout",
            "com.cytetro.cytetro.widget.GroupBuyStateView",
            "com.cytetro.cytetro.widget.avater.PileAvertView");

    private static boolean built(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.create().get();
        DisplayManagerUtil.INSTANCE.init(activity); // as BaseApplication does at start
        LayoutInflater inflater = LayoutInflater.from(activity.getApplication()).cloneInContext(activity);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return NOT_YET_BUILT.contains(name) && !built(name) ? new FrameLayout(context, attrs)
                        : activity.getDelegate().createView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue; // a library's layout
            }
            checked++;
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement[] at = cause.getStackTrace();
                failures.add(name + ": " + cause + (at.length > 0 ? " at " + at[0] : ""));
            }
        }
        assertTrue("no layout found", checked > 0);
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
