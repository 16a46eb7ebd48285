/*
 * Robolectric shadow that replaces ARouter's ClassUtils.getFileNameByPackageName. It looks up each
 * directory on the test class loader that matches the package path and collects the fully
 * qualified names of the .class files in it. For example, Foo.class in com.x.routes gives
 * com.x.routes.Foo.
 */
package com.cytetro.cytetro;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** ARouter's scan of the app's dex files for its generated route classes, done on the JVM's class path. */
@Implements(ClassUtils.class)
public class ShadowClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        for (URL url : Collections.list(ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/')))) {
            for (File file : new File(url.toURI()).listFiles()) {
                // Subfolders are not searched; only direct entries ending in .class count.
                if (file.getName().endsWith(".class")) names.add(packageName + "." + file.getName().replace(".class", ""));
            }
        }
        return names;
    }
}
