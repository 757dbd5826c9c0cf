package com.zenradex.excel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenradex.excel.activities.GroupActivity;
import com.zenradex.excel.activities.LaunchPopupActivity;
import com.zenradex.excel.network.RequestVolley;
import com.zenradex.excel.utils.PrefUtils;
import com.zenradex.excel.utils.SaveUtils;
import com.zenradex.excel.views.CustomButton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.CourseServer;

/**
 * Runs the app as the Android host would: starts the activities the app asks for, finishes them,
 * hands results back, and waits for the stand-in server's answers.
 */
public final class AppTestSupport {

    /** The running activities, the one in front last. */
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** For an activity started for a result: its caller and the intent that started it. */
    private static final Map<Activity, Object[]> forResult = new HashMap<>();
    /** Intents for other apps (store pages, links, the picture picker). */
    public static final List<Intent> external = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Fresh server state and a fresh app: no saved preferences, no state singleton. */
    public static CourseServer freshStart() throws Exception {
        CourseServer server = CourseServer.start();
        server.reset();
        SaveUtils.clearAllEntries();
        PrefUtils.editor().clear().commit();
        closeApp();
        return server;
    }

    /** Closes every screen and drops the app's in-memory state; saved preferences stay. */
    public static void closeApp() {
        AppManager.clearInstance();
        freshRequestQueue();
        stack.clear();
        forResult.clear();
        external.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the app from its launcher entry, as the home screen does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Launches the app, answers the welcome popup and returns the course screen (the groups). */
    public static GroupActivity openCourse() {
        launch();
        tapPopupButton(0);
        return waitForActivity(GroupActivity.class);
    }

    /** Taps a button of the launch popup once it is in front. */
    public static void tapPopupButton(int index) {
        LaunchPopupActivity popup = waitForActivity(LaunchPopupActivity.class);
        tap(((ViewGroup) popup.findViewById(R.id.launch_popup_button_layout)).getChildAt(index));
    }

    /** Starts one activity with the given intent on top of the others. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                top().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            controller.setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new Volley queue for the app: an image load an earlier test left unfinished would hold
     * later loads of the same picture for good (Volley's image loader batches its answers on the
     * main looper, which the host empties between tests).
     */
    private static void freshRequestQueue() {
        try {
            Field instance = RequestVolley.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity in front. */
    public static Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Lets the main looper run a little, then starts and finishes what the app asked for. */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The activity in front started it; it waits for a result if it asked for one.
            Activity caller = current();
            ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            if (request != null && request.intent == next) {
                shadowOf(caller).getNextStartedActivityForResult();
            } else {
                caller = null;
            }
            if (next.getComponent() == null) {
                external.add(next);
                continue;
            }
            Activity started = start(next);
            if (caller != null) {
                forResult.put(started, new Object[]{caller, next});
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = controller == top();
            stack.remove(controller);
            if (wasTop) {
                controller.pause().stop();
            }
            controller.destroy();
            Object[] request = forResult.remove(activity);
            if (request != null) {
                shadowOf((Activity) request[0]).receiveResult((Intent) request[1],
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                top().restart().resume();
            }
        }
    }

    /** Runs the app until the condition holds; fails after thirty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; in front: " + current());
            }
            pump();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity in front is of the given class and returns it. */
    public static <T extends Activity> T waitForActivity(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    /** Every text shown on the screen in front, in layout order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(current().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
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

    /** Every shown view of the type under the view, in layout order. */
    public static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The first shown text on the screen in front that is exactly this, or null. */
    public static TextView find(String text) {
        for (View view : find(current().getWindow().getDecorView(), TextView.class)) {
            if (text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }

    /**
     * Taps a view as a finger does. The app's drawn buttons call their listener when their ripple,
     * drawn frame by frame, has filled the button.
     */
    public static void tap(View view) {
        if (!(view instanceof CustomButton)) {
            view.performClick();
            return;
        }
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 400, 100);
        }
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // Once the click has fired the ripple is reset, so further frames draw nothing.
        for (int frame = 0; frame < 200; frame++) {
            view.draw(canvas);
        }
    }
}
