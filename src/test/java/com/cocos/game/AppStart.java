/*
 * The start: does the Android host's part under Robolectric and no more. It starts the server
 * stand-in, builds AppActivity and every activity the app asks for, and runs the script named by
 * -Dscript line by line: a TsToJavaBridge call as the game's script makes it, or a touch on the top
 * window. After each line it prints what came back and saves a PNG of the top window under target/;
 * once the game's activity has finished it prints a finished line and ends.
 * Its static helpers serve the tests too.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltavio.server.SdkServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** Every intent the app started that names no activity of its own (chooser, market, install). */
    public static final List<Intent> started = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private static int shown;
    private static int reported;
    private static int shot;

    @Test
    public void start() throws Exception {
        // -Dupdate=version,file[,type[,forced]]: the server offers that update (type 1 a patch, forced 1)
        String[] update = System.getProperty("update", "").split(",");
        if (update.length > 1) {
            serve(Integer.parseInt(update[0]), new File(update[1]), update.length > 2 ? Integer.parseInt(update[2]) : 0,
                    update.length > 3 && update[3].equals("1"));
        } else {
            serve();
        }
        Activity game = launch();
        report("start");
        String script = System.getProperty("script", "");
        if (script.isEmpty() || script.startsWith("${")) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            run(line.trim());
            if (game.isFinishing()) {
                System.out.println("== " + line.trim() + "\nfinished: " + game.getClass().getName());
                return;
            }
            report(line.trim());
        }
    }

    private static void run(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "gameLogin": TsToJavaBridge.gameLogin(); break;
            case "sdkPay": TsToJavaBridge.sdkPay(rest); break;
            case "upLoadRole": TsToJavaBridge.upLoadRole(rest); break;
            case "sdkSwitchAct": TsToJavaBridge.sdkSwitchAct(); break;
            case "sdkExitGame": TsToJavaBridge.sdkExitGame(); break;
            case "getUUID": System.out.println("getUUID -> " + TsToJavaBridge.getUUID()); break;
            case "getChanel": System.out.println("getChanel -> " + TsToJavaBridge.getChanel()); break;
            case "click": click(words[1]); break;
            case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
            case "back": back(); break;
            case "wait": Thread.sleep(Long.parseLong(words[1])); break;
            default: System.out.println("unknown line: " + line);
        }
        settle();
    }

    private static void report(String line) throws IOException {
        settle();
        System.out.println("== " + line);
        List<ShadowLog.LogItem> evals = ShadowLog.getLogsForTag("CocosJavascriptJavaBridge");
        for (; shown < evals.size(); shown++) {
            System.out.println("script <- " + evals.get(shown).msg);
        }
        System.out.println("sdk initialised: " + HandHeartSDK.shared().isSdkInitSuc);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        for (; reported < started.size(); reported++) {
            System.out.println("started: " + started.get(reported).toUri(0));
        }
        System.out.println("window: " + texts());
        View root = top();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            root.draw(new Canvas(bitmap));
            String file = String.format("target/start-%02d.png", shot++);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("png: " + file);
        }
    }

    /** Starts the server stand-in on the port that the settings name. */
    public static void serve() throws IOException {
        serve(0, null, 0, false);
    }

    /** The same, offering an update: version, file served, type (0 APK, 1 patch), forced. */
    public static void serve(int version, File file, int type, boolean forced) throws IOException {
        controllers.clear();
        started.clear();
        shown = 0;
        reported = 0;
        HandHeartSDK.shared().isSdkInitSuc = false;
        HandHeartSDK.shared().isLogin = false;
        Context context = RuntimeEnvironment.getApplication();
        String url = context.getString(context.getResources().getIdentifier("hand_v3_sdk_url", "string", context.getPackageName()));
        SdkServer.start(Uri.parse(url).getPort(), version, file, type, forced);
    }

    /** The Android host starting the game: builds AppActivity. */
    public static AppActivity launch() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        controllers.add(controller);
        settle();
        return controller.get();
    }

    /** First start that agrees to the privacy dialog, then waits for the SDK's init. */
    public static AppActivity agree() {
        AppActivity activity = launch();
        click("tv_agree");
        waitFor(() -> HandHeartSDK.shared().isSdkInitSuc);
        return activity;
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Lets the app run until nothing has happened on the main looper for 400 ms. */
    public static void settle() {
        final int[] quiet = {0};
        waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle() && ++quiet[0] > 8);
    }

    /** Builds each activity that the app started, and ends those that finished. Returns the top one. */
    public static Activity follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || next.getComponent().getClassName().startsWith("android.")) {
                started.add(next);
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                controllers.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                started.add(next);
            }
        }
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (controllers.get(i).get().isFinishing() && !controllers.get(i).get().isDestroyed()) {
                controllers.remove(i).pause().stop().destroy();
            }
        }
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    /** The top activity's shown windows, the top-most first (a higher window type lies above). */
    public static List<View> windows() {
        Activity activity = follow();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown() && ((WindowManager.LayoutParams) root.getLayoutParams()).token
                    == activity.getWindow().getAttributes().token) {
                roots.add(0, root);
            }
        }
        roots.sort(Comparator.comparingInt(root -> -((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return roots;
    }

    /** The root view of the top window. */
    public static View top() {
        List<View> roots = windows();
        return roots.isEmpty() ? follow().getWindow().getDecorView() : roots.get(0);
    }

    /** The view with this id name in the top-most window that has one. */
    public static View find(String idName) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        for (View root : windows()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no view " + idName + " on screen");
    }

    public static void click(String idName) {
        View view = find(idName);
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        view.performClick();
        settle();
    }

    public static void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    /** Back on the top window: a dialog if one is on top, else the top activity. */
    public static void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView() == top()) {
            dialog.onBackPressed();
        } else {
            follow().onBackPressed();
        }
        settle();
    }

    /** The texts shown in the top window. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The script lines that the engine stand-in received. */
    public static List<String> evals() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CocosJavascriptJavaBridge")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
