package com.caldanor.lovehealthy;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldanor.backend.LoveHealthyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): runs the app as Android would, with Robolectric as the phone and
 * the backend stand-in running. It opens the manifest's launcher activity, lets the splash move
 * on (agreeing to the first-launch consent and paging through the welcome guide as a user would),
 * prints the texts each screen shows, and saves a picture of the main screen to
 * target/start-screen.png where the machine can draw (x86-64; Robolectric's native graphics have
 * no Arm build). Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartApp.Phone.class)
public class StartApp {

    /**
     * Robolectric with the server running from before the application is created until the end,
     * and with native graphics where the machine has them.
     */
    public static class Phone extends RobolectricTestRunner {
        static {
            if (canDraw()) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Phone(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            LoveHealthyServer server;
            try {
                server = AppDriver.startServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("server: " + server.url());
            try {
                super.run(notifier);
            } finally {
                AppDriver.stopServer(server);
            }
        }
    }

    static boolean canDraw() {
        String arch = System.getProperty("os.arch");
        return "amd64".equals(arch) || "x86_64".equals(arch);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity splash = (FragmentActivity) AppDriver.launch(launcher, launch);
        show("splash", splash.getWindow().getDecorView());

        // the splash waits for its picture, counts down, then moves on
        Activity next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            AppDriver.advance(500);
            AppDriver.waitUntil(() -> true);
            DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("FirstDialogFragment");
            if (consent != null && consent.getDialog() != null && consent.getDialog().isShowing()) {
                View dialog = consent.getDialog().getWindow().getDecorView();
                show("first launch consent", dialog);
                dialog.findViewById(R.id.tv_agree).performClick();
                AppDriver.advance(100);
                Fragment welcome = splash.getSupportFragmentManager().findFragmentById(R.id.container);
                show("welcome guide", splash.getWindow().getDecorView());
                ViewPager pages = findPager(welcome.getView());
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                AppDriver.tap(pages);
            }
            next = AppDriver.startNext();
        }
        assertNotNull("the splash did not move on", next);
        View screen = next.getWindow().getDecorView();
        AppDriver.waitUntil(() -> AppDriver.texts(screen).size() > 12);
        AppDriver.advance(1000);
        show(next.getClass().getSimpleName(), screen);
        if (canDraw()) {
            File png = new File("target/start-screen.png");
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the screen: " + png.getAbsolutePath());
        } else {
            System.out.println("no picture: this machine has no native graphics for Robolectric");
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    private static void show(String name, View view) {
        System.out.println("== " + name);
        for (String text : AppDriver.texts(view)) {
            System.out.println("   " + text);
        }
    }
}
