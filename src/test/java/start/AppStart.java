/*
 * Runs as one Robolectric test so that each activity gets the framework lifecycle, and native
 * graphics mode lets draw produce real pixels. Each step builds the activity named by the current
 * intent's component and idles the main looper for one second. It then records the visible texts
 * and a picture, and uses the next intent that screen started as the next step's intent. The walk
 * ends after start.steps steps, or earlier on a screen that starts nothing, on an intent without a
 * component, or when building an activity throws.
 */
package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: not a test (surefire's default run leaves it out), it asserts nothing.
 * Starts the news server stand-in, then launches an activity as Android would (by default the launcher's), then follows each activity that the screen
 * starts, printing each screen's class and visible texts and saving a PNG under target/screens/.
 * Options (system properties): start.activity, start.action, start.data, start.extras (k=v,k=v), start.steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // start.steps must parse as an integer; otherwise parseInt throws before anything starts.
        String activity = System.getProperty("start.activity", "com.valteto.app.AppMainActivity");
        String action = System.getProperty("start.action", "");
        String data = System.getProperty("start.data", "");
        String extras = System.getProperty("start.extras", "");
        int steps = Integer.parseInt(System.getProperty("start.steps", "4"));
        // the news server stand-in (stubs/) that the news screens load from
        com.valteto.news.stub.NewsServer.start();

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.valteto.app", activity));
        // Only when action, data and extras are all empty does the intent look like a launcher
        // tap. Data or extras given without an action leave the action unset.
        if (action.isEmpty() && data.isEmpty() && extras.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else if (!action.isEmpty()) {
            intent.setAction(action);
        }
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // Extras "a=1,b=,=x,c" keep a="1" and b="" and drop "=x" and "c", because a key needs at
        // least one character before the first '='. Values stay strings and may contain further
        // '=' characters. Empty extras split into one empty string, which is skipped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The result of mkdirs is ignored; if the folder can't be made, the failure appears later
        // as a "no picture" line from savePng.
        File dir = new File(System.getProperty("start.screens", "target/screens"));
        dir.mkdirs();
        // intent becomes null when the previous screen started nothing, which ends the walk.
        for (int step = 1; step <= steps && intent != null; step++) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null) {
                System.out.println("[start] step " + step + ": started an intent with no component: " + intent);
                break;
            }
            System.out.println("[start] step " + step + ": " + name + " " + intent);
            Activity screen;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
                screen = Robolectric.buildActivity(cls, intent).setup().get();
                // One second of main-looper time lets work posted with a delay of up to a second
                // run, such as a screen's timed hand-over to the next activity.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Throwable e) {
                System.out.println("[start] " + name + " stopped: " + e);
                break;
            }
            View root = screen.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("[start] screen " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
            System.out.println("[start] texts: " + texts);
            // Files are named by step number and then simple class name, for example
            // "2-MainActivity.png", so they sort in visit order. Each step writes a distinct file
            // even when an activity repeats.
            savePng(root, new File(dir, step + "-" + screen.getClass().getSimpleName() + ".png"));
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    /**
     * Depth-first, each parent before its children. A view that isn't shown is skipped with its
     * whole subtree, and empty texts are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Uses the root's laid-out size, falling back to 480 or 800 for a side that measures 0. The
     * quality value 100 has no effect on lossless PNG. Any failure is printed and swallowed, so a
     * missing picture never stops the walk.
     */
    private static void savePng(View root, File file) {
        try {
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start] saved " + file.getPath());
        } catch (Throwable e) {
            System.out.println("[start] no picture: " + e);
        }
    }
}
