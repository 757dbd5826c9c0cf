/*
 * Robolectric test of the similar-courses page: from a fresh app it waits for the three listed
 * courses and their icons, then taps one and checks the store link sent out.
 */
package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenradex.excel.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimilarCoursesPageActivityTest {

    @Test
    public void aSimilarCourseOpensItsStorePage() throws Exception {
        freshStart();
        openCourse();
        Activity page = start(new Intent(current(), SimilarCoursesPageActivity.class));
        // The list loads asynchronously; the three sizes show once it has arrived.
        waitFor("the courses", () -> texts().containsAll(Arrays.asList("12 MB", "9 MB", "15 MB")));
        ViewGroup list = page.findViewById(R.id.similar_list);
        assertEquals(3, list.getChildCount());
        // Polls until each of the three icons holds a loaded bitmap.
        waitFor("the icons", () -> {
            for (int i = 0; i < 3; i++) {
                if (!(((ImageView) list.getChildAt(i).findViewById(R.id.similar_icon)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });

        list.getChildAt(1).performClick();
        pump();
        // AppTestSupport collects intents that leave the app; tapping the second course sends
        // exactly one view intent with its market link.
        assertEquals(1, external.size());
        assertEquals(Intent.ACTION_VIEW, external.get(0).getAction());
        assertEquals("market://details?id=com.zenradex.powerpoint", external.get(0).getDataString());
    }
}
