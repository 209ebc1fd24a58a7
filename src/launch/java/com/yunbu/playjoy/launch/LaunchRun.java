package com.yunbu.playjoy.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's run on the Robolectric host; not a test (surefire's names leave it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    /**
     * The activity stack as the host sees it, with the top one last. host() pushes and pops it.
     */
    static final List<ActivityController<?>> activities = new ArrayList<>();

    /** The real time up to which the main looper's clock has been moved. */
    static long stepped;

    @Test
    public void launch() throws Exception {
        String joined = System.getProperty("launch.args", "");
        // Launcher joins the arguments with newlines. An empty property means no arguments;
        // splitting it would give one empty string.
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\n");
        // A first argument of "-" keeps the default launcher activity but still lets later
        // arguments be given.
        String name = args.length > 0 && !"-".equals(args[0]) ? args[0] : launcherActivity();
        long millis = args.length > 1 ? Long.parseLong(args[1]) : 3000L;
        // A device has been up for a while when the app starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The class must be an Activity; anything else throws ClassCastException here.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        System.out.println("[launch] " + name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        activities.add(controller);
        Activity activity = controller.get();
        // The app's time runs from here: the host's own start-up (seconds of class loading) is not
        // the app's.
        stepped = System.currentTimeMillis();
        run(millis);
        // Then the calls given as "class.method=string", each made as the engine's reflection makes
        // it: a static method taking one string, on the engine's GL thread.
        for (int i = 2; i < args.length; i++) {
            // Everything before the first '=' names the target, so the string argument may itself
            // contain '='. An argument without '=' throws.
            String target = args[i].substring(0, args[i].indexOf('='));
            final String arg = args[i].substring(target.length() + 1);
            int dot = target.lastIndexOf('.');
            // The method must be public and take one String. It is invoked with a null receiver,
            // so it must be static.
            final Method method = Class.forName(target.substring(0, dot)).getMethod(target.substring(dot + 1), String.class);
            System.out.println("[call] " + target + "(\"" + arg + "\")");
            if (activity.isDestroyed()) {
                System.out.println("[call] not made: the game has ended");
                continue;
            }
            // Passing the call through a FutureTask lets its return value, or its exception, be
            // collected after the looper has run.
            FutureTask<Object> call = new FutureTask<>(() -> method.invoke(null, arg));
            ((Cocos2dxActivity) activity).runOnGLThread(call);
            run(millis);
            // Blocks until the GL thread has run the call. An exception thrown by the method comes
            // out here as an ExecutionException.
            Object returned = call.get();
            if (returned != null) {
                System.out.println("[return] \"" + returned + "\"");
            }
        }
        View top = topWindow();
        if (top == null) {
            System.out.println("[screen] none: the app has ended");
            return;
        }
        System.out.println("[screen] " + top.getClass().getSimpleName());
        printTexts(top);
        // Written to, for example, target/launch-MainActivity.png for an activity named
        // MainActivity.
        File png = new File("target", "launch-" + type.getSimpleName() + ".png");
        writePng(top, png);
        System.out.println("[png] " + png.getPath());
    }

    static String launcherActivity() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity; give one");
        }
        // The launch intent is explicit, so its component is set.
        return intent.getComponent().getClassName();
    }

    /**
     * Runs the main looper for about the given real time, so that background work can answer; its
     * clock moves on by the real time that has passed, so that the app's time keeps up.
     */
    static void run(long millis) throws Exception {
        // A zero or negative time makes no pass.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            long now = System.currentTimeMillis();
            // Advances the looper's clock by the real time since the last step, so posted delays
            // fall due at about real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - stepped));
            stepped = now;
            host();
            // Gives background threads time to post their answers between passes.
            Thread.sleep(20);
        }
    }

    /**
     * The system's part, which Robolectric only records: an activity that the app starts covers
     * the one on top; another app's screen (printed) is looked at and left again; an activity that
     * finishes ends, and the one under it comes back.
     */
    static void host() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("[intent] " + intent);
            // Assumes at least one activity is on the stack; an empty stack throws here.
            ActivityController<?> top = activities.get(activities.size() - 1);
            top.pause().stop();
            if (intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activities.add(Robolectric.buildActivity(type, intent).setup());
            } else {
                // An intent without a component goes to another app. The app's activity is stopped
                // and at once comes back, as after a look at that screen.
                top.restart().resume();
            }
        }
        // Walks from the top down, so removing an entry does not shift the ones still to be
        // visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = activities.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == activities.size() - 1;
                if (top) {
                    // Only the top activity is still running; those under it were stopped when
                    // they were covered.
                    controller.pause().stop();
                }
                controller.destroy();
                activities.remove(i);
                if (top && !activities.isEmpty()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
    }

    /** The last window of the highest type: a dialog (an application window) over its activity. */
    static View topWindow() {
        View top = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // On equal types, >= lets the later window win, so the newest dialog is chosen.
            if (top == null || type(view) >= type(top)) {
                top = view;
            }
        }
        return top;
    }

    static int type(View window) {
        // Assumes every window's layout params are WindowManager.LayoutParams.
        return ((WindowManager.LayoutParams) window.getLayoutParams()).type;
    }

    static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, as it appears on screen.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("[text] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static void writePng(View view, File file) throws Exception {
        // createBitmap refuses a zero width or height, so a view that was never laid out gives a
        // 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The file was made with a parent ("target"), so getParentFile is not null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
