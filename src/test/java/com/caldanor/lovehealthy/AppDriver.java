package com.caldanor.lovehealthy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldanor.backend.LoveHealthyServer;
import com.caldanor.core.network.http.RetrofitManager;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.api.UserApi;
import com.caldanor.lovehealthy.bean.LoginBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric the way a user and the phone would: the backend stand-in
 * running and the app pointed at it, time passing, screens following one another.
 */
public final class AppDriver {

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in and points the app at it (read when the application starts).
     */
    public static LoveHealthyServer startServer() throws IOException {
        LoveHealthyServer server = LoveHealthyServer.start(0);
        System.setProperty(MyApplication.SERVER_PROPERTY, server.url());
        return server;
    }

    public static void stopServer(LoveHealthyServer server) {
        System.clearProperty(MyApplication.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Runs the main thread, letting replies from the network arrive, until the condition holds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets time pass on the phone's clock, running what falls due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the screen draw its frames for a second, so that scrolls and page changes run to their end.
     */
    public static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            advance(50);
            screen.draw(canvas);
        }
    }

    /**
     * Opens the activity as Android would (created, started, resumed, shown).
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /**
     * The screen torn down and built again from its saved state, as Android does when the phone is
     * turned; returns the new activity.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("not opened here");
    }

    /**
     * The user leaves the screen with Back: it is finished and goes away, and the screen opened
     * before it comes to the front again.
     */
    public static void back(Activity screen) {
        screen.finish();
        ActivityController<?> beneath = null;
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                controller.pause();
                if (beneath != null) {
                    beneath.pause().resume();
                }
                controller.stop().destroy();
                return;
            }
            if (!controller.get().isDestroyed()) {
                beneath = controller;
            }
        }
        throw new AssertionError("not opened here");
    }

    /**
     * The next activity the app started, opened as Android would; null when none.
     */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            // a screen of the system's (e.g. the permission request), which the phone answers itself
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes every activity opened here, so that none of them hears a later test's events.
     */
    public static void closeAll() {
        // what a last click left queued (ButterKnife's re-enabling of clicks, kept in a static)
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : OPEN) {
            if (!controller.get().isDestroyed()) {
                // finished first, as Android does, so that a late network reply sees it finishing
                controller.get().finish();
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    /**
     * Signs a user in at the server (SMS code, quick login) and keeps the login as the app keeps it
     * (logged-in flag, user id, token). Returns the user id.
     */
    public static String signIn(LoveHealthyServer server, String phone) {
        UserApi api = RetrofitManager.getInstance().create(RuntimeEnvironment.getApplication(), UserApi.class);
        api.fetchBaseResult("sso_login/api/v2/user/quick/sms/mobile/" + phone).blockingFirst();
        LoginBean login = api.fetchLoginSession("sso_login/api/v1/user/quick/login/mobile/" + phone
                + "/code/" + server.smsCode(phone)).blockingFirst();
        if (login.getItem() == null) {
            // a new phone: registered with a password, as the app does on answer 103
            login = api.postLogin("sso_login/api/v1/user/quick/register", RequestBody.create(MediaType.parse("application/json"),
                    "{\"account\":\"" + phone + "\",\"password\":\"Health2024\"}")).blockingFirst();
        }
        PreferenceUtils.saveDefaultPreference("isrealogin", true);
        PreferenceUtils.saveDefaultPreference("ownuserid", login.getItem().getId());
        PreferenceUtils.saveDefaultPreference("userid", login.getItem().getId());
        PreferenceUtils.saveDefaultPreference("h_token", login.getItem().getToken());
        return login.getItem().getId();
    }

    /**
     * A finger tap in the middle of the view.
     */
    public static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap after a pause: the app drops a tap that comes within half a second of the last one, by
     * the wall clock, which tests otherwise outrun.
     */
    public static void tapAfterPause(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }

    /**
     * A finger put down in the middle of the view and moved dy pixels down (up when negative), through
     * the window, so that the views around it see the gesture as on the phone.
     */
    public static void drag(View view, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view under the given one that holds the text, whether on the screen or scrolled off it;
     * null when none does.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts shown under the view and on the screen, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
