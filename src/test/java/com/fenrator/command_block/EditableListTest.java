/*
 * Robolectric tests for the editable command list at Download/指令助手/command_list.txt. The custom
 * start button must create or read this file and fill the static lists before the overlay opens.
 * The editor screen must load, save, restore defaults and ask on exit. Each test starts from reset
 * static state and writes the file itself when it needs known content. It drives the app only
 * through labelled views via Ui and runs the main looper wherever the app posts work.
 */
package com.fenrator.command_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditableListTest {

    /**
     * The app uses this same path under the emulated external storage, so whatever write puts here
     * is what the custom start and the editor read.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "Download/指令助手/command_list.txt");

    @Before
    public void newProcess() {
        Ui.newProcess();
    }

    private void write(String text) throws IOException {
        // The Download/指令助手 folder does not exist in fresh emulated storage, so it is created
        // before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read() throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Reads the default list packaged as the raw resource command_list, which restoring defaults
     * is expected to write back unchanged.
     */
    private String bundled(EditCommandApi editor) throws IOException {
        try (InputStream in = editor.getResources().openRawResource(R.raw.command_list)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void start2WritesTheBundledListWhenAbsentAndParsesItBeforeTheOverlayOpens() {
        // No file was written in this test, so the click must create it from the bundled list
        // before returning the overlay intent.
        Intent intent = Ui.click(MainActivityTest.main(), "启动（自定义指令）");
        assertTrue(file.exists());
        Robolectric.buildActivity(FlyWindowMain.class, intent).setup();
        assertTrue(FlyWindowMain.list_getCommandHeadList.contains("give"));
        assertTrue(MainActivity.list_selectText.contains("[player]:@a#所有玩家"));
    }

    @Test
    public void start2ParsesTheEditedListWhenPresent() throws IOException {
        // One command form with a trailing space, a tip line starting with #, and a type line
        // mapping [player] to @e; the parsed lists are expected to keep the trailing space and
        // drop the tip's leading #.
        write("kill [player] \n#kill:#清除\n[player]:@e\n");
        Intent intent = Ui.click(MainActivityTest.main(), "启动（自定义指令）");
        assertEquals(FlyWindowMain.class.getName(), intent.getComponent().getClassName());
        assertEquals("[kill [player] ]", MainActivity.list_allCommand.toString());
        assertTrue(MainActivity.list_commandTip.contains("kill:#清除"));
        assertTrue(MainActivity.list_selectText.contains("[player]:@e"));

        Robolectric.buildActivity(FlyWindowMain.class, intent).setup();
        FlyWindowMain.commandWindow.firstEdit.setText("kill ");
        OverlayTest.pick("kill [player] ");
        assertEquals("kill [player]", FlyWindowMain.commandWindow.firstEdit.getText().toString());
        // The trailing space in the form produces an empty last row after the head and [player];
        // picking that empty row must leave the text unchanged.
        assertEquals(Arrays.asList("kill", "[player]", ""), OverlayTest.rows());
        OverlayTest.pick("");
        assertEquals("kill [player]", FlyWindowMain.commandWindow.firstEdit.getText().toString());
    }

    @Test
    public void editorLoadsSavesAndRefreshesTheList() throws IOException {
        write("say [message]\n");
        Intent intent = Ui.click(MainActivityTest.main(), "编辑指令");
        EditCommandApi editor = Robolectric.buildActivity(EditCommandApi.class, intent).setup().get();
        // The file reaches e1 through work posted to the main looper, so the looper must run
        // before the text is read.
        Ui.idle();
        EditText text = editor.findViewById(R.id.e1);
        assertEquals("say [message]\n", text.getText().toString());

        text.setText("kill [player]\n");
        Ui.click(editor, "保存");
        assertEquals("kill [player]\n", read());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Ui.click(editor, "恢复默认");
        // Restoring defaults also updates e1 through posted work, so the looper runs before both
        // the file and the box are compared with the bundled text.
        Ui.idle();
        assertEquals(bundled(editor), read());
        assertEquals(bundled(editor), text.getText().toString());
    }

    @Test
    public void editorExitAsksWhetherToSave() throws IOException {
        write("say [message]\n");
        // Order matters: the positive answer runs first and leaves the file as written, so the
        // negative answer still finds the first text to overwrite.
        for (int answer : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            EditCommandApi editor = Robolectric.buildActivity(EditCommandApi.class).setup().get();
            Ui.idle();
            ((EditText) editor.findViewById(R.id.e1)).setText("kill [player]\n");
            Ui.click(editor, "退出");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("您是否保存此文件？", shadowOf(dialog).getMessage().toString());
            // The positive button is labelled 否 and discards the edit, and the negative one is
            // labelled 是 and saves it, as the expected file contents below show.
            assertEquals(answer == DialogInterface.BUTTON_POSITIVE ? "否" : "是", dialog.getButton(answer).getText().toString());
            dialog.getButton(answer).performClick();
            Ui.idle();
            assertTrue(editor.isFinishing());
            assertEquals(answer == DialogInterface.BUTTON_POSITIVE ? "say [message]\n" : "kill [player]\n", read());
        }
    }

    @Test
    public void aboutAndReadyScreensShowTheirText() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.s)).getText().toString().startsWith("此软件由示例作者开发"));
        StartReady ready = Robolectric.buildActivity(StartReady.class).setup().get();
        // Ui.find returns null when no view carries the label, so this checks that the ready text
        // is shown somewhere in the window.
        assertFalse(Ui.find(ready.getWindow().getDecorView(), "悬浮窗已就绪") == null);
    }
}
