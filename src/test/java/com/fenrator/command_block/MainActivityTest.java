package com.fenrator.command_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The parsed lists and the launch-once counter are static, as in one process of the app. */
    @Before
    public void newProcess() {
        MainActivity.uuuu = 0;
        MainActivity.list4.clear();
        MainActivity.list_commandTip.clear();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Clicks the index-th button of the activity's layout and returns the intent it started. */
    static Intent click(Activity activity, int index) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mainScreenShowsItsFourButtons() {
        ViewGroup content = main().findViewById(android.R.id.content);
        assertEquals(4, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    @Test
    public void start1ParsesTheBundledListAndOpensTheOverlay() {
        MainActivity main = main();
        Intent overlay = click(main, 0);
        assertTrue(MainActivity.list2.contains("say [message]"));
        assertTrue(MainActivity.list_commandTip.contains("say:#在聊天栏发送消息"));
        assertTrue(MainActivity.list4.contains("[player]:@a#所有玩家"));
        assertEquals(FlyWindowMain.class.getName(), overlay.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void givePowerLeadsToTheOverlayAndFileAccessPages() {
        Intent intent = click(main(), 3);
        GivePower givePower = Robolectric.buildActivity(GivePower.class, intent).setup().get();
        Intent overlay = click(givePower, 0);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:com.fenrator.command_block", overlay.getDataString());
        Intent files = click(givePower, 1);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, files.getAction());
        assertEquals("package:com.fenrator.command_block", files.getDataString());
    }
}
