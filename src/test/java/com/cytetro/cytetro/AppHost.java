package com.cytetro.cytetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity;
import com.cytetro.cytetro.login.view.VerifyCodeActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.LoginUtils;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.server.Server;
import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: the backend replacement on 127.0.0.1 with the
 * app's server-address setting pointed at it, the launcher intent, the main looper, and the OS's part of
 * activities (starting the ones the app starts, resuming the one below a finished one). Reads and taps
 * the screen: the top activity's window and the windows above it.
 */
public class AppHost implements AutoCloseable {
    /** Kept for the JVM: the app keeps its base url once chosen, so each server takes the same port. */
    private static int port;

    public final Server server;
    public final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public AppHost() throws IOException {
        server = new Server().start(port);
        port = server.port();
        // A fresh install: the stores that an earlier test of this JVM filled are emptied.
        try {
            Field stores = MMKV.class.getDeclaredField("instances");
            stores.setAccessible(true);
            for (MMKV store : ((Map<String, MMKV>) stores.get(null)).values()) store.clearAll();
            // ARouter starts once per process and keeps the application it started with: this test's takes its place.
            Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, app);
            // A new process gets a new event bus. The old bus's main-thread poster may wait for a message that
            // Robolectric dropped from the main looper when the last test ended, and would then never deliver again.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MMKV.initialize(app);
        // The app's store is this test's, as the default store is.
        MMKVUtil.INSTANCE.setMv(MMKV.defaultMMKV());
        MMKVUtil.INSTANCE.setCustomDebugUrl("http://127.0.0.1:" + port + "/");
    }

    /** Starts the app as the launcher does; answers the activity on top after its first 300 ms. */
    public Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run(300);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (its clock 100 ms a step) while the other threads work, for about millis of app time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 100) step();
    }

    /** Runs the app until the condition holds, for at most 60 s (class loading is slow on a busy machine); says whether it held. */
    public boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            step();
        }
        return true;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Drawing runs what waits for a frame, such as a pager's smooth scroll, and moves view animations on.
        if (top() != null) for (View w : windows()) draw(w, new Picture().beginRecording(w.getWidth(), w.getHeight()));
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) start(next);
        }
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) startService(next);
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            if (wasTop) c.pause().stop();
            if (wasTop && i > 0) passResult(c.get(), stack.get(i - 1).get());
            c.destroy();
            stack.remove(i);
            if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (!stack.get(i).get().getClass().getName().equals(name)) continue;
                // A single-task activity already running comes to the front: those above it end, and it gets the intent.
                while (stack.size() > i + 1) end(stack.remove(stack.size() - 1));
                ActivityController<? extends Activity> c = stack.get(i);
                Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
                c.newIntent(intent);
                if (!state.isAtLeast(Lifecycle.State.STARTED)) c.restart();
                if (!state.isAtLeast(Lifecycle.State.RESUMED)) c.resume();
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        try {
            stack.add(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) below.stop();
    }

    private int launchMode(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes an activity through to its end from whatever state it is in. */
    private static void end(ActivityController<? extends Activity> c) {
        Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
        if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause();
        if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
        c.destroy();
    }

    /** Runs a started service as the system would: the one its intent names or resolves to, created and handed the intent. */
    private void startService(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        try {
            Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top activity's window and the windows (dialogs, pop-ups) it holds. */
    public List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> windows = new ArrayList<>(List.of(decor));
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = ((WindowManager.LayoutParams) w.getLayoutParams()).token;
            if (w != decor && (token == decor.getWindowToken()
                    || token == ((WindowManager.LayoutParams) decor.getLayoutParams()).token)) windows.add(w);
        }
        return windows;
    }

    /** The views of a type on screen, in drawing order. */
    public <T extends View> List<T> shown(Class<T> type) {
        List<T> views = new ArrayList<>();
        for (View w : windows()) collect(w, type, views);
        return views;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The texts on screen, in drawing order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TextView v : shown(TextView.class)) if (v.getText().length() > 0) texts.add(v.getText().toString());
        return texts;
    }

    /** Taps the topmost text on screen equal to text. */
    public void click(String text) {
        List<TextView> views = shown(TextView.class);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getText().toString().equals(text)) {
                tap(views.get(i));
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + texts());
    }

    /** Wall time of the last tap. */
    private long lastTap;

    /**
     * Touches the middle of the view's visible part, through its window as a finger would, and no sooner than 1.1 s after
     * the last tap: the app's click throttle (FastClickUtils, 1 s) reads the wall clock, which runs slower here than the looper's.
     */
    public void tap(View view) {
        try {
            Thread.sleep(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        lastTap = System.currentTimeMillis();
        run(300);
    }

    /** Presses the back key. */
    public void back() {
        View decor = top().getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(300);
    }

    /** The body of the server's answer to path, asked as another device would: with a token and a JSON body, or neither. */
    public JsonObject call(String path, String token, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        if (token != null) c.setRequestProperty("AHA-S-TK", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!answer.get("code").getAsString().equals("000000")) throw new AssertionError(path + ": " + answer);
            return answer.getAsJsonObject("body");
        }
    }

    /** Signs a user in with an SMS code on another device; answers the token. */
    public String signIn(String phone) throws IOException {
        call("v1/users/send_verifycode?phone=" + phone, null, null);
        String code = call("debug/sms?phone=" + phone, null, null).get("code").getAsString();
        return call("v1/users/registry_login", null,
                "{\"account_type\":\"phone\",\"phone\":\"" + phone + "\",\"token\":\"" + code + "\"}").get("token").getAsString();
    }

    /** Writes the screen (the windows above the top activity's drawn over it) as a PNG. */
    public void screenshot(String path) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] at = new int[2];
        for (View w : windows()) {
            w.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            draw(w, canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a window as its view root would at the looper's time: a view animation takes that time as its clock. */
    private static void draw(View window, Canvas canvas) {
        Object attached = ReflectionHelpers.getField(window, "mAttachInfo");
        if (attached != null) ReflectionHelpers.setField(attached, "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** Types text into the top screen's field with that id, as the keyboard would. */
    public void type(int id, String text) {
        EditText field = top().findViewById(id);
        field.requestFocus();
        field.setText(text);
        run(300);
    }

    /** Logs the app in as phone's user through its own screens (consent if asked, the Mine tab, phone, SMS code); ends on MainActivity. */
    public void logIn(String phone) throws IOException {
        if (top() == null) launch();
        assertTrue(runUntil(() -> top() instanceof MainActivity || texts().contains("同意并继续")));
        if (!(top() instanceof MainActivity)) click("同意并继续");
        assertTrue(runUntil(() -> top() instanceof MainActivity));
        click("我的");
        assertTrue(runUntil(() -> top() instanceof PhoneNumberLoginActivity));
        type(R.id.edt_content, phone);
        tap(top().findViewById(R.id.cbx_protocol));
        click("获取验证码");
        assertTrue(runUntil(() -> top() instanceof VerifyCodeActivity));
        assertTrue(runUntil(() -> smsCode(phone) != null));
        type(R.id.edt_verify, smsCode(phone));
        assertTrue(runUntil(() -> top() instanceof MainActivity && MMKVUtil.INSTANCE.decodeString(MMKVUtil.user_id).length() > 0));
    }

    /** Runs the app until all the texts are on screen; fails with what the screen shows if they don't come. */
    public void waitFor(String... wanted) {
        if (!runUntil(() -> texts().containsAll(List.of(wanted)))) throw new AssertionError(List.of(wanted) + " not among " + texts());
    }

    /** Presses the home key: the top activity goes to the background. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        run(300);
    }

    /** Hands the app a push transmission, as the push cloud does through the app's receiving service. */
    public void push(String json) {
        app.startService(new Intent(GTIntentService.ACTION).setPackage(app.getPackageName())
                .putExtra(GTIntentService.EXTRA_PAYLOAD, json.getBytes(StandardCharsets.UTF_8)));
        run(300);
    }

    private String smsCode(String phone) {
        try {
            return call("debug/sms?phone=" + phone, null, null).get("code").getAsString();
        } catch (IOException | RuntimeException | AssertionError e) {
            return null;
        }
    }

    /** Drags a finger up by dy pixels from the middle of the view's visible part, then holds it still before lifting (no fling). */
    public void drag(View view, int dy) {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        float x = r.exactCenterX(), y = r.exactCenterY();
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - dy, 0));
        run(300);
    }

    /** Presses a key of a hardware keyboard; the focused view gets it. */
    public void press(int keyCode) {
        View decor = top().getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        run(300);
    }

    /** Starts the app, agreeing to the notice if it asks; ends on MainActivity. */
    public void enter() {
        launch();
        assertTrue(runUntil(() -> top() instanceof MainActivity || texts().contains("同意并继续")));
        if (!(top() instanceof MainActivity)) click("同意并继续");
        assertTrue(runUntil(() -> top() instanceof MainActivity));
    }

    @Override
    public void close() {
        for (ActivityController<? extends Activity> c : stack) end(c);
        server.stop();
    }

    /** Opens an intent as the system does (e.g. a link tapped in another app): starts the activity it resolves to. */
    public Activity open(Intent intent) {
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        start(new Intent(intent).setClassName(target.packageName, target.name));
        run(300);
        return top();
    }

    /** Opens the settings screen from MainActivity: the Mine tab's drawer button, then "设置". */
    public void openSettings() {
        click("我的");
        assertTrue(runUntil(() -> top().findViewById(R.id.iv_left_btn_white) != null && top().findViewById(R.id.iv_left_btn_white).isShown()));
        tap(top().findViewById(R.id.iv_left_btn_white));
        click("设置");
        assertTrue(runUntil(() -> top() instanceof com.cytetro.cytetro.home.view.SettingActivity));
    }

    /**
     * WeChat's part of a payment: its app returns the result (0 paid, -2 cancelled) to the app's
     * wxapi.WXPayEntryActivity through the open SDK's own message channel. The calling test class needs
     * {@code @Config(instrumentedPackages = "com.tencent.mm.opensdk")}: the SDK's classes carry no stack maps.
     */
    public void wxPayReturns(int errCode) {
        com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
        resp.errCode = errCode;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = com.cytetro.cytetro.wxapi.WXPayEntryActivity.class.getName();
        args.token = com.tencent.mm.opensdk.constants.ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        run(300);
    }

    /** The OS's part of a result: a finished activity started for one (request code >= 0) hands it to the one below. */
    public void passResult(Activity finished, Activity below) {
        Object started = ReflectionHelpers.callInstanceMethod(Shadow.extract(((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()), "getTargetAndRequestCodeForIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, finished.getIntent()));
        if ((int) ReflectionHelpers.getField(started, "requestCode") >= 0) {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** Logs out a session an earlier test in this JVM left (the app keeps its stores in statics), as the app's logout does; keeps the server address. */
    public void logOut() {
        LoginUtils.INSTANCE.loginOutDealData(app);
        MMKVUtil.INSTANCE.setCustomDebugUrl("http://127.0.0.1:" + port + "/");
    }

    /** The view with that id in the nearest row or group around the topmost text on screen equal to text. */
    public View near(String text, int id) {
        List<TextView> views = shown(TextView.class);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (!views.get(i).getText().toString().equals(text)) continue;
            for (View v = views.get(i); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                View found = v.findViewById(id);
                if (found != null) return found;
            }
        }
        throw new AssertionError("no view " + id + " near \"" + text + "\": " + texts());
    }
}
