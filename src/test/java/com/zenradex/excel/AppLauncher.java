/*
 * Runs as a Robolectric test that drives one start of the app from beginning to end. Saved
 * preferences are written into the app before launch. The launch popups are answered until the app
 * rests on another screen. That screen is then printed, drawn into a bitmap and stored as a PNG,
 * and the preferences are written back. The NATIVE graphics mode is what lets the decor view draw
 * real pixels into that bitmap.
 */
package com.zenradex.excel;

import static com.zenradex.excel.AppTestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zenradex.excel.activities.LaunchPopupActivity;
import com.zenradex.excel.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.CourseServer;

/**
 * The app's start command (not a test: Surefire's name patterns skip it):
 * {@code mvn -q test -Dtest=AppLauncher}. Starts the stand-in server (unless -Dstub.server=off), launches
 * the app from its launcher intent, answers the launch popups, and prints and photographs the screen it
 * lands on. Every preferences file the app writes is kept in target/app-state.json (one JSON object per
 * file name) from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Both paths are relative, so they resolve against the working directory of the test run.
     */
    private static final File STATE = new File("target/app-state.json");
    private static final File SCREENSHOT = new File("target/screenshot.png");

    @Test
    public void start() throws Exception {
        // Any value of stub.server other than off, including none, starts the server.
        if (!"off".equals(System.getProperty("stub.server"))) {
            CourseServer.start();
        }
        // Must run before launch so that the app reads the saved preferences from its first start.
        restore();
        launch();
        waitFor("the splash to hand over", () -> {
            Activity activity = current();
            if (activity instanceof LaunchPopupActivity) {
                System.out.println("Launch popup: " + texts());
                // The first child of the popup's button row is tapped each time a popup is seen,
                // so several popups in a row are answered one after another.
                tap(((ViewGroup) activity.findViewById(R.id.launch_popup_button_layout)).getChildAt(0));
                pump();
            }
            // A MainActivity counts as landed only while its dialog layout is visible; any other
            // activity except the launch popup counts at once.
            return current() != null && !(current() instanceof MainActivity && !isDialogShown())
                    && !(current() instanceof LaunchPopupActivity);
        });
        waitFor("the screen to settle", () -> true);
        for (int i = 0; i < 50; i++) {
            pump();
        }
        System.out.println("Landed on: " + current().getClass().getSimpleName());
        System.out.println("Texts: " + texts());
        View decor = current().getWindow().getDecorView();
        // The bitmap takes the decor view's current size; a view not yet laid out would have a
        // width or height of 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + SCREENSHOT.getAbsolutePath());
        // Reached only when everything above succeeds; an earlier exception leaves the previous
        // state file unchanged.
        save();
    }

    private static boolean isDialogShown() {
        View dialog = current().findViewById(R.id.dialog_layout);
        return dialog != null && dialog.getVisibility() == View.VISIBLE;
    }

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void restore() throws Exception {
        // With no state file, the app starts without restored preferences.
        if (!STATE.exists()) {
            return;
        }
        JSONObject files = new JSONObject(new String(Files.readAllBytes(STATE.toPath()), StandardCharsets.UTF_8));
        for (Iterator<String> names = files.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject state = files.getJSONObject(name);
            SharedPreferences.Editor editor = preferences(name).edit();
            for (Iterator<String> keys = state.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = state.get(key);
                // JSON parsing yields Boolean, Integer, Long, Double or String here. Only Boolean
                // and Integer keep their type; a decimal number or a long too large for an int is
                // written back as its string form.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else {
                    editor.putString(key, value.toString());
                }
            }
            // commit writes synchronously, so the values are in place before launch reads them.
            editor.commit();
        }
    }

    /** Saves each file of the app's shared_prefs folder under its name. */
    private static void save() throws Exception {
        JSONObject files = new JSONObject();
        // listFiles returns null when the folder does not exist yet, which the next line treats as
        // an empty list.
        File[] written = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles();
        for (File file : written == null ? new File[0] : written) {
            // The file name without its .xml ending is the name getSharedPreferences expects:
            // prefs.xml becomes prefs.
            String name = file.getName().replaceFirst("\\.xml$", "");
            JSONObject state = new JSONObject();
            // Values are read through SharedPreferences, not parsed from the XML files.
            for (Map.Entry<String, ?> entry : preferences(name).getAll().entrySet()) {
                state.put(entry.getKey(), entry.getValue());
            }
            files.put(name, state);
        }
        // The whole file is overwritten, so a preferences file removed during the run drops out of
        // the saved state.
        Files.write(STATE.toPath(), files.toString().getBytes(StandardCharsets.UTF_8));
    }
}
