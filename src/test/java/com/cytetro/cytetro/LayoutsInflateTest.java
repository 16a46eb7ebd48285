/*
 * Inflates every layout whose XML file lies in this module's src/main/res/layout, finding them by
 * reflecting over R.layout, inside one Robolectric AppCompatActivity that runs AppTheme. Each
 * failure is reduced to its innermost cause and first stack frame and collected, so one run
 * reports every broken layout.
 */
package com.cytetro.cytetro;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout of src/main/res/layout inflates in an AppCompatActivity with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before create() so that onCreate already runs under AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue; // a library's layout
            }
            checked++;
            try {
                // A throwaway FrameLayout parent with attachToRoot true lets layouts whose root is
                // <merge> inflate.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                // Wrapped errors, such as an InflateException, are walked down to their last
                // cause.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement[] at = cause.getStackTrace();
                failures.add(name + ": " + cause + (at.length > 0 ? " at " + at[0] : ""));
            }
        }
        // Without this check, a working directory where the relative path fails would skip every
        // layout and the test would pass.
        assertTrue("no layout found", checked > 0);
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
