package com.zenradex.excel.activities;

import static com.zenradex.excel.AppTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CourseServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CourseServer server;

    @Before
    public void setUp() throws Exception {
        server = freshStart();
    }

    @Test
    public void launchReachesTheCourse() {
        launch();
        LaunchPopupActivity popup = waitForActivity(LaunchPopupActivity.class);
        System.out.println(texts());
        tap(popup.findViewById(com.zenradex.excel.R.id.launch_popup_button_layout).getParent() == null ? null :
                ((android.view.ViewGroup) popup.findViewById(com.zenradex.excel.R.id.launch_popup_button_layout)).getChildAt(0));
        GroupActivity groups = waitForActivity(GroupActivity.class);
        System.out.println(texts());
    }
}
