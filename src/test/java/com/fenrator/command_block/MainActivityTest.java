/*
 * Robolectric tests for the start screen. They check its four labelled buttons and the built-in
 * start, which parses the bundled list into the static lists and hands over to FlyWindowMain. They
 * also check the permission screen, whose two buttons must start the matching settings intents for
 * this package.
 */
package com.fenrator.command_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void newProcess() {
        Ui.newProcess();
    }

    /**
     * Shared with the other test classes to get a fully created start screen; ACTION_MAIN mimics a
     * launch from the home screen.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void mainScreenShowsItsFourButtons() {
        MainActivity main = main();
        for (String label : new String[]{"启动（内置指令）", "启动（自定义指令）", "编辑指令", "授予权限"}) {
            assertNotNull(label, Ui.find(main.getWindow().getDecorView(), label));
        }
    }

    @Test
    public void start1ParsesTheBundledListAndOpensTheOverlay() {
        MainActivity main = main();
        Intent overlay = Ui.click(main, "启动（内置指令）");
        assertTrue(MainActivity.list_allCommand.contains("say [message]"));
        assertTrue(MainActivity.list_commandTip.contains("say:#在聊天栏发送消息"));
        assertTrue(MainActivity.list_selectText.contains("[player]:@a#所有玩家"));
        assertEquals(FlyWindowMain.class.getName(), overlay.getComponent().getClassName());
        // Once the overlay is launched, the start screen is expected to finish itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void givePowerLeadsToTheOverlayAndFileAccessPages() {
        Intent intent = Ui.click(main(), "授予权限");
        GivePower givePower = Robolectric.buildActivity(GivePower.class, intent).setup().get();
        Intent overlay = Ui.click(givePower, "悬浮窗权限");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The data URI carries this app's own package name, so the settings page opens on this
        // app.
        assertEquals("package:com.fenrator.command_block", overlay.getDataString());
        Intent files = Ui.click(givePower, "文件权限");
        // The all-files-access action is expected because the Robolectric runtime used here
        // reports Android 11 or later, which selects the first branch of GivePower.storage.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, files.getAction());
        assertEquals("package:com.fenrator.command_block", files.getDataString());
    }
}
