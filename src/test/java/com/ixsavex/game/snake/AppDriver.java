package com.ixsavex.game.snake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavex.game.snake.activity.StartActivity;
import com.ixsavex.game.snake.base.ActivityTaskManager;
import com.ixsavex.game.snake.module.game.GameInfoView;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.host.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the program from its launcher activity as a user would: it follows the activities that the
 * program starts and finishes, taps views by their id names, presses Back and lets time pass on the
 * main looper, drawing the screen at each step (the renderer stand-in plays frames meanwhile).
 * Used by AppRun and the tests.
 */
public class AppDriver {
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private Bitmap frame;
    private Toast lastToast;

    /** Starts the game-server stand-in and the launcher activity, then runs until Home is open. */
    public static AppDriver launch() {
        freshProcess();
        GameServer.start();
        AppDriver driver = new AppDriver();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        driver.stack.push(Robolectric.buildActivity(StartActivity.class, intent).setup());
        for (int i = 0; i < 300 && !driver.top().getClass().getSimpleName().equals("HomeActivity"); i++) {
            driver.run(100);
        }
        return driver;
    }

    /**
     * The program keeps singletons in static fields, which outlive a test in Robolectric's sandbox;
     * each launch starts them afresh, as a new process would.
     */
    static void freshProcess() {
        String[][] singletons = {{"module.util.SPUtils", "sInstance"}, {"helper.pref.GamePrefUtil", "sInstance"},
                {"helper.pref.UserPrefUtil", "sInstance"}, {"helper.did.PrefUtil", "sInstance"},
                {"helper.config.ConfigManager", "instance"}, {"ui.RankManager", "instance"},
                {"module.game.nick.NickManager", "instance"}, {"module.home.share.ShareInfoManager", "instance"},
                {"module.plugin.PluginManager", "instance"}, {"module.util.VoiceUtil", "voiceUtil"}};
        try {
            for (String[] field : singletons) {
                ReflectionHelpers.setStaticField(Class.forName("com.ixsavex.game.snake." + field[0]), field[1], null);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        ReflectionHelpers.setStaticField(ActivityTaskManager.class, "sInstance",
                ReflectionHelpers.callConstructor(ActivityTaskManager.class));
        ReflectionHelpers.setStaticField(LoginHelper.class, "pref", RuntimeEnvironment.getApplication()
                .getSharedPreferences(ReflectionHelpers.<String>getStaticField(LoginHelper.class, "PREF_FILE"), 0));
        ReflectionHelpers.setStaticField(GameInfoView.class, "gameoverTime", 0);
        UserSkinManager.getInstance().mSkinIds.clear();
        UserSkinManager.getInstance().initLocalData();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets {@code ms} of the program's time pass, following started and finished activities. */
    public AppDriver run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (top() != null) {
                draw(new Canvas(frame()));
            }
            try {
                Thread.sleep(2); // lets replies of the server stand-in and image loads arrive
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            follow();
        }
        return this;
    }

    /**
     * Switches activities in Android's order: the one on top pauses, the next one is created and
     * resumed (or, when the top finished, the one below restarts and resumes), and only then does the
     * old one stop, and get destroyed if it finished.
     */
    @SuppressWarnings("unchecked")
    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("  opens " + next.getData());
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> below = stack.peek();
                if (below != null) {
                    below.pause();
                }
                stack.push(Robolectric.buildActivity(type, next).setup());
                if (below != null) {
                    below.stop();
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        ActivityController<? extends Activity> gone = null;
        if (!stack.isEmpty() && top().isFinishing()) {
            gone = stack.pop();
            gone.pause();
        }
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                it.remove();
                controller.destroy();
            }
        }
        if (gone != null) {
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
            gone.stop().destroy();
        }
    }

    /**
     * The window root views that show, bottom first: the top activity's, then its dialogs, then toasts.
     * Windows of activities below the top one, or of finished ones, are left out.
     */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        View decor = top().getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        for (View root : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            boolean mine = root == decor || params.type == WindowManager.LayoutParams.TYPE_TOAST
                    || params.type > WindowManager.LayoutParams.TYPE_BASE_APPLICATION && params.token == ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
            if (mine && root.isShown()) {
                shown.add(root);
            }
        }
        shown.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return shown;
    }

    /** The shown view with this id name in the top-most window that has one, or null. */
    public View find(String idName) {
        int id = id(idName);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The side drawer's menu, whose items have ids but no views of their own. */
    private static NavigationView findMenu(View view) {
        if (view instanceof NavigationView) {
            return (NavigationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationView menu = findMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }

    /**
     * Taps the view with this id name, the item at a position of a list or grid for "id name:position",
     * or presses Back for "back" (a shown dialog gets it before the activity); then runs for {@code ms}.
     */
    public AppDriver tap(String idName, long ms) {
        if ("back".equals(idName)) {
            View focused = null; // Back goes to the top-most window but toasts: a dialog's, else the activity's
            for (View root : windows()) {
                if (((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_TOAST) {
                    focused = root;
                }
            }
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (idName.contains(":")) {
            AdapterView<?> list = (AdapterView<?>) find(idName.substring(0, idName.indexOf(':')));
            int position = Integer.parseInt(idName.substring(idName.indexOf(':') + 1));
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        } else {
            View view = find(idName);
            NavigationView menu = view == null ? findMenu(top().getWindow().getDecorView()) : null;
            if (menu != null && menu.getMenu().findItem(id(idName)) != null) {
                menu.getMenu().performIdentifierAction(id(idName), 0);
            } else if (view == null) {
                throw new IllegalStateException("no view shows with id " + idName);
            } else {
                view.performClick();
            }
        }
        return run(ms);
    }

    /** The texts of the shown TextViews, window by window. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    /** The text of the toast shown since the last call, or null when none was. */
    public String newToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast == lastToast) {
            return null;
        }
        lastToast = toast;
        List<String> texts = new ArrayList<>();
        if (toast.getView() != null) {
            collectTexts(toast.getView(), texts);
        }
        return texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || view.isAttachedToWindow() && !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the shown windows, dialogs centred over the activity, as a frame of the screen does. */
    private void draw(Canvas canvas) {
        View base = top().getWindow().getDecorView();
        for (View root : windows()) {
            int save = canvas.save();
            canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private Bitmap frame() {
        View base = top().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != Math.max(1, base.getWidth()) || frame.getHeight() != Math.max(1, base.getHeight())) {
            frame = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        }
        return frame;
    }

    /** Saves the last drawn frame of the screen as a PNG file. */
    public void screenshot(File file) throws Exception {
        draw(new Canvas(frame()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
