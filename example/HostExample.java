/*
 * Runs a line-based script against the plugin in a Robolectric activity, standing in for the game
 * engine. run splits each line with split and dispatches on the first word. wait advances real
 * time and the main looper in 50 ms steps. tap, press and type find a view through topWindow, id
 * and find. Any other word is resolved by reflection to a public static field or a static method,
 * and convert parses the arguments from text. After each action the main looper is idled so posted
 * work completes before the next line, and snapshot renders the top window once the script ends.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.lorrotor.androidplugin.UnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host example: does the game's part under Robolectric. It starts UnityActivity as UnityPlayer.currentActivity,
 * reads the script named by -Dscript, one game call a line: `method arg ...` calls UnityChatPlugin's static method
 * of that name (or a class's static method named in full), and `field value` sets a public static field, as Unity's
 * SetStatic does. byte[] arguments are base64, String[] a JSON array or a comma list, text with spaces in double
 * quotes. Each call runs on the main thread, then the main looper runs; `wait ms` lets background work (the server
 * stand-in, timers) go on for that long. As a player would, `tap id`, `press id` (a long press) and `type id text`
 * act on the first shown view of the top window with that id name. UnitySendMessage prints what the game hears, and at the end a PNG of the
 * top window goes to target/host-example.png.
 * Run: mvn -q test -Dtest=HostExample -Dscript=FILE (README). It is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {
    /**
     * Class used when the first word has no dot.
     */
    static final String PLUGIN = "com.lorrotor.androidplugin.UnityChatPlugin";

    @Test
    public void run() throws Exception {
        // Must come before any line runs: plugin calls and the helper classes reach the activity
        // through this static.
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            List<String> words = split(line.trim());
            // Blank lines and lines starting with # are skipped before being echoed.
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            System.out.println("> " + line.trim());
            if (words.get(0).equals("wait")) {
                // Runs in 50 ms slices so background threads get real time while posted
                // main-thread work keeps up. It rounds up to whole slices: wait 120 runs three
                // slices (t = 120, 70, 20), 150 ms in all.
                for (long t = Long.parseLong(words.get(1)); t > 0; t -= 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                }
                continue;
            }
            if (words.get(0).equals("tap") || words.get(0).equals("press") || words.get(0).equals("type")) {
                View top = topWindow();
                // If no shown view has the id, find returns null and the action below throws
                // NullPointerException.
                View view = find(top, id(top, words.get(1)));
                if (words.get(0).equals("tap")) view.performClick();
                else if (words.get(0).equals("press")) view.performLongClick();
                else ((android.widget.TextView) view).setText(words.get(2));
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            String name = words.get(0);
            int dot = name.lastIndexOf('.');
            // A dotted word such as a.b.C.m splits at the last dot into class a.b.C and member m.
            // Without a dot, lastIndexOf gives -1, so substring(0) keeps the whole word as a
            // member of PLUGIN.
            Class<?> cls = Class.forName(dot < 0 ? PLUGIN : name.substring(0, dot));
            Field field = field(cls, name.substring(dot + 1));
            // A field is set only when exactly one value follows. The same name with no value or
            // with several values falls through to a method lookup.
            if (field != null && words.size() == 2) {
                field.set(null, convert(words.get(1), field.getType()));
                continue;
            }
            // Matched by name and argument count only; among overloads with the same count,
            // whichever getMethods lists first is used. invoke with a null receiver requires a
            // static method.
            Method method = find(cls, name.substring(dot + 1), words.size() - 1);
            Object[] args = new Object[words.size() - 1];
            for (int i = 0; i < args.length; i++) args[i] = convert(words.get(i + 1), method.getParameterTypes()[i]);
            Object result = method.invoke(null, args);
            // Void methods print nothing; any other return value is echoed after =, null included.
            if (method.getReturnType() != void.class) System.out.println("= " + result);
            // Runs anything the call posted to the main thread, such as UI updates, before the
            // next line.
            shadowOf(Looper.getMainLooper()).idle();
        }
        snapshot();
    }

    /* A public static field the game sets directly, as Unity's SetStatic does. */
    static Field field(Class<?> cls, String name) {
        // getFields sees only public fields, inherited ones included, so a non-public static never
        // matches and the line is treated as a method call.
        for (Field f : cls.getFields()) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    static Method find(Class<?> cls, String name, int count) {
        for (Method m : cls.getMethods()) {
            // Public methods only, inherited ones included; the first one with a matching name and
            // parameter count wins.
            if (m.getName().equals(name) && m.getParameterCount() == count) return m;
        }
        throw new IllegalArgumentException("no static method " + cls.getName() + "." + name + " with " + count + " arguments");
    }

    static Object convert(String word, Class<?> type) throws Exception {
        // Primitives and their wrappers parse the same way, and a bad number throws
        // NumberFormatException. Boolean.parseBoolean gives false for any word other than true,
        // ignoring case.
        if (type == int.class || type == Integer.class) return Integer.parseInt(word);
        if (type == long.class || type == Long.class) return Long.parseLong(word);
        if (type == float.class || type == Float.class) return Float.parseFloat(word);
        if (type == double.class || type == Double.class) return Double.parseDouble(word);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(word);
        if (type == byte[].class) return Base64.decode(word, Base64.DEFAULT);
        if (type == String[].class) {
            // A comma list keeps any surrounding spaces: a,b gives two items and an empty word
            // gives an empty array. A word starting with [ is a JSON array whose items are
            // stringified, so [1,"x"] gives 1 and x.
            if (!word.startsWith("[")) return word.isEmpty() ? new String[0] : word.split(",");
            JSONArray array = new JSONArray(word);
            String[] items = new String[array.length()];
            for (int i = 0; i < items.length; i++) items[i] = array.get(i).toString();
            return items;
        }
        // Any other parameter type, String included, gets the raw word.
        return word;
    }

    /* Splits a line into words: "quoted text" (with \" and \\), or {...} / [...] JSON as one word. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            StringBuilder word = new StringBuilder();
            if (c == '"') {
                for (i++; i < line.length() && line.charAt(i) != '"'; i++) {
                    // A backslash takes the next character literally, so "say \"hi\"" gives say
                    // "hi". The i++ after the loop skips the closing quote, and an unclosed quote
                    // takes the rest of the line.
                    if (line.charAt(i) == '\\') i++;
                    word.append(line.charAt(i));
                }
                i++;
            } else if (c == '{' || c == '[') {
                // Depth counts both bracket kinds together and ignores brackets inside JSON
                // strings, so {"a":[1,"}"]} stays one word. The word ends just after the bracket
                // that brings depth back to 0, and unbalanced brackets take the rest of the line.
                int depth = 0;
                boolean quoted = false;
                for (; i < line.length(); i++) {
                    char d = line.charAt(i);
                    word.append(d);
                    if (d == '\\') { word.append(line.charAt(++i)); continue; }
                    if (d == '"') quoted = !quoted;
                    if (!quoted && (d == '{' || d == '[')) depth++;
                    if (!quoted && (d == '}' || d == ']') && --depth == 0) { i++; break; }
                }
            } else {
                // A plain word ends at whitespace; quotes or brackets in the middle of it are kept
                // as they are.
                for (; i < line.length() && !Character.isWhitespace(line.charAt(i)); i++) word.append(line.charAt(i));
            }
            words.add(word.toString());
        }
        return words;
    }

    /* The top window: the last root view the window manager holds. */
    static View topWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // With no window roots, names is empty and this index throws.
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    /* The id of the name among the plug-in's resources. */
    static int id(View view, String name) {
        // Resolved against the view's own context package; getIdentifier returns 0 for an unknown
        // name.
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }

    /* The first shown view under root with the id, as a player would see it. */
    static View find(View root, int id) {
        // Searches depth-first, parent before children. isShown also checks every ancestor, so a
        // view under a hidden parent is searched but never returned.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /* Draws the top window into target/host-example.png. */
    static void snapshot() throws Exception {
        View top = topWindow();
        // Math.max(1, ...) keeps createBitmap from rejecting a window that was never laid out
        // (size 0); such a window gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, top.getWidth()), Math.max(1, top.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints white first, so areas the window leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        top.draw(canvas);
        // The path is relative, so the PNG lands under target in the working directory, and that
        // folder must already exist.
        File png = new File("target/host-example.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
