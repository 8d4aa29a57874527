/*
 * Robolectric tests for the floating overlay. They cover the draggable button and the command
 * window, whose row list suggests heads, command forms, parameter options and nested commands as
 * the first edit box changes. They also cover the filter box and the long-press edit popup working
 * on Download/指令助手/edit.txt. Every test opens the overlay through the built-in start, so the
 * bundled list is parsed first, and reads rows from the adapter of the window's ListView. After
 * each simulated input the main looper runs, because the app refreshes rows and text from posted
 * work.
 */
package com.fenrator.command_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    /**
     * The edit popup loads and saves this file; one test writes it before opening the popup.
     */
    private final File editFile = new File(Environment.getExternalStorageDirectory(), "Download/指令助手/edit.txt");
    /**
     * Kept so that clipboard() can reach the activity's clipboard field.
     */
    private FlyWindowMain overlay;

    @Before
    public void openOverlayFromTheMainScreen() {
        Ui.newProcess();
        Intent intent = Ui.click(MainActivityTest.main(), "启动（内置指令）");
        overlay = Robolectric.buildActivity(FlyWindowMain.class, intent).setup().get();
        // Lets the overlay finish the window setup it posted before any test touches the windows.
        Ui.idle();
    }

    private static EditText e1() {
        return FlyWindowMain.commandWindow.firstEdit;
    }

    private static void type(EditText edit, String text) {
        edit.setText(text);
        Ui.idle();
    }

    /**
     * Rows come from the adapter rather than from child views, so rows outside the visible area
     * are still included.
     */
    static List<String> rows() {
        ListView list = FlyWindowMain.commandWindow.sp_dialog;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
        return rows;
    }

    /**
     * If the label is missing, this fails with the current rows in the message. The click goes
     * through the ListView with the adapter's own row view, so the app's item listener runs as it
     * would on a tap.
     */
    static void pick(String row) {
        ListView list = FlyWindowMain.commandWindow.sp_dialog;
        int i = rows().indexOf(row);
        assertTrue(row + " in " + rows(), i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        Ui.idle();
    }

    private static void click(View root, String label) {
        Ui.find(root, label).performClick();
        Ui.idle();
    }

    private String clipboard() {
        return overlay.clipboard.getText().toString();
    }

    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void floatingButtonShowsMovesAndOpensTheCommandWindow() {
        FlyWindows button = FlyWindowMain.mainWindow;
        assertTrue(button.isShowing());
        // The expected window position equals the finger offset: 40−10 gives x 30 and 50−10 gives
        // y 40.
        button.openButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        button.openButton.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 50));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getContentView().getRootView().getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        click(button.getContentView(), "指令");
        assertTrue(FlyWindowMain.commandWindow.isShowing());
    }

    @Test
    public void completionFillsHeadsFormsAndParameters() {
        // A typed prefix lists matching heads with their tip after the dash; picking one puts the
        // head and a space in the box.
        type(e1(), "gi");
        assertEquals(Arrays.asList("give—给予玩家物品"), rows());
        pick("give—给予玩家物品");
        assertEquals("give ", e1().getText().toString());
        // Picking a form shows its head and each parameter as rows; picking a parameter then lists
        // the options for its type.
        pick("give [player] [item] [amount]");
        assertEquals(Arrays.asList("give", "[player]", "[item]", "[amount]"), rows());
        pick("[player]");
        assertEquals(Arrays.asList("@a— 所有玩家", "@p— 最近的玩家", "@s— 自己"), rows());
        pick("@a— 所有玩家");
        // The chosen option replaces only its own placeholder, and the title echoes the picked
        // row.
        assertEquals("give @a [item] [amount]", e1().getText().toString());
        assertEquals("你选择的是：@a— 所有玩家", FlyWindowMain.commandWindow.title.getText().toString());

        type(e1(), "");
        type(e1(), "tp ");
        pick("tp [player] +[selector] [x] [y] [z]");
        // A parameter marked with + stays a row but is left out of the text until it is picked.
        assertEquals("tp [player] [x] [y] [z]", e1().getText().toString());
        pick("[player]");
        pick("@s— 自己");
        pick("+[selector]");
        pick("[r=5]— 半径5格内");
        // The selector option is joined to the previous value with no space: @s followed by [r=5].
        assertEquals("tp @s[r=5] [x] [y] [z]", e1().getText().toString());
        // 下一个参数 goes back from the option rows to the parameter rows of the same form.
        pick("下一个参数");
        assertEquals(Arrays.asList("tp", "[player]", "+[selector]", "[x]", "[y]", "[z]"), rows());

        type(e1(), "");
        type(e1(), "summon ");
        pick("summon [entity] [x] [y] [z] $[command]");
        pick("$[command]");
        // A $-marked parameter becomes an empty $$ pair, and the rows switch to heads for the
        // nested command plus rows to leave it or add one.
        assertEquals("summon [entity] [x] [y] [z] $$", e1().getText().toString());
        assertEquals(Arrays.asList("say", "give", "退出+", "增加+"), rows());
        pick("say");
        pick("say [message]");
        pick("[message]");
        pick("hello");
        // Text built for the nested command goes between the $ marks; 退出+ then removes the marks
        // and keeps the nested text.
        assertEquals("summon [entity] [x] [y] [z] $say hello$", e1().getText().toString());
        pick("退出+");
        assertEquals("summon [entity] [x] [y] [z] say hello", e1().getText().toString());

        // Text after run is treated as a new command, so heads with tips are offered again and the
        // chosen form is appended after it.
        type(e1(), "execute as @a run ");
        pick("say—在聊天栏发送消息");
        pick("say [message]");
        assertEquals("execute as @a run say [message]", e1().getText().toString());

        // Runs of spaces are expected to collapse into one.
        type(e1(), "give    @a");
        assertEquals("give @a", e1().getText().toString());

        click(FlyWindowMain.mainWindow.getContentView(), "指令");
        // Dragging the title from (0,0) to (5,7) should leave the command window's x at 5.
        FlyWindowMain.commandWindow.title.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        FlyWindowMain.commandWindow.title.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 7));
        View window = FlyWindowMain.commandWindow.getContentView().getRootView();
        assertEquals(5, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }

    @Test
    public void filterNarrowsTheRowsPrefixFirstAndClearingRestoresThem() {
        type(e1(), "give ");
        pick("give [player] [item] [amount]");
        pick("[item]");
        List<String> items = Arrays.asList("diamond— 钻石", "golden_apple— 金苹果", "apple— 苹果");
        assertEquals(items, rows());
        EditText e2 = FlyWindowMain.commandWindow.secondEdit;
        type(e2, "a");
        // Rows that start with the filter come first, then rows that only contain it, each group
        // in list order: apple starts with a, while diamond and golden_apple only contain it.
        assertEquals(Arrays.asList("apple— 苹果", "diamond— 钻石", "golden_apple— 金苹果"), rows());
        type(e2, "ap");
        // With ap, diamond drops out because ap does not occur in its text.
        assertEquals(Arrays.asList("apple— 苹果", "golden_apple— 金苹果"), rows());
        type(e2, "");
        // An empty filter restores the full option list in its first order.
        assertEquals(items, rows());
    }

    @Test
    public void findListsTheOptionsOfATypeName() {
        // The filter text player names a type; 查找 lists that type's options and then clears the
        // filter box.
        type(FlyWindowMain.commandWindow.secondEdit, "player");
        click(FlyWindowMain.commandWindow.getContentView(), "查找");
        assertEquals(Arrays.asList("@a— 所有玩家", "@p— 最近的玩家", "@s— 自己"), rows());
        assertEquals("", FlyWindowMain.commandWindow.secondEdit.getText().toString());
    }

    @Test
    public void backspaceRemovesTheLastParameterAndLeavesANestedCommand() {
        View window = FlyWindowMain.commandWindow.getContentView();
        type(e1(), "give @a [item]");
        // 退格 removes the last word and its space, so give @a [item] becomes give @a; when only a
        // space is left, it empties the box.
        click(window, "退格");
        assertEquals("give @a", e1().getText().toString());
        type(e1(), " ");
        click(window, "退格");
        assertEquals("", e1().getText().toString());

        type(e1(), "summon ");
        pick("summon [entity] [x] [y] [z] $[command]");
        pick("$[command]");
        // Backspace on an empty $$ pair removes the nested parameter and leaves the outer command,
        // and the head list stays loaded.
        click(window, "退格");
        assertEquals("summon [entity] [x] [y] [z]", e1().getText().toString());
        assertTrue(FlyWindowMain.list_getCommandHeadList.contains("execute"));

        type(e1(), "summon ");
        pick("summon [entity] [x] [y] [z] $[command]");
        pick("$[command]");
        pick("say");
        pick("say [message]");
        pick("[message]");
        pick("hello");
        // When the pair holds text, backspace removes the last word of the nested command and
        // drops the $ marks.
        click(window, "退格");
        assertEquals("summon [entity] [x] [y] [z] say", e1().getText().toString());
    }

    @Test
    public void copyPutsTheCommandOnTheClipboardAndALongPressOpensTheEditPopup() {
        type(e1(), "say hello");
        View copy = Ui.find(FlyWindowMain.commandWindow.getContentView(), "复制");
        copy.performClick();
        // A short click copies the whole first box and shows a toast; a long click on the same
        // view opens the edit popup.
        assertEquals("say hello", clipboard());
        assertEquals("已经复制", ShadowToast.getTextOfLatestToast());
        copy.performLongClick();
        assertTrue(FlyWindowMain.editWindow.isShowing());
    }

    @Test
    public void editPopupShowsSelectsCopiesDeletesPastesAndSaves() throws IOException {
        // The file is written before the long press so the popup loads known text; a trailing
        // newline is expected after loading.
        editFile.getParentFile().mkdirs();
        Files.write(editFile.toPath(), "hello world".getBytes(StandardCharsets.UTF_8));
        FlyWindowMain.commandWindow.copy.performLongClick();
        Ui.idle();
        EditText text = FlyEdit.editText;
        View popup = FlyWindowMain.editWindow.getContentView();
        assertEquals("hello world\n", text.getText().toString());
        // Nothing has been copied in this test yet, so paste is expected to leave the text
        // unchanged.
        click(popup, "粘贴");
        assertEquals("hello world\n", text.getText().toString());

        // Two 选择 clicks mark the range between the two cursor positions, 6 to 11 (the word world),
        // with a background span.
        text.setSelection(6);
        click(popup, "选择");
        text.setSelection(11);
        click(popup, "选择");
        Spanned marked = text.getText();
        BackgroundColorSpan span = marked.getSpans(0, marked.length(), BackgroundColorSpan.class)[0];
        assertEquals(6, marked.getSpanStart(span));
        assertEquals(11, marked.getSpanEnd(span));
        click(popup, "复制");
        assertEquals("world", clipboard());
        // Delete cuts the marked range; paste then puts the clipboard text in front of what
        // remains.
        click(popup, "删除");
        assertEquals("hello \n", text.getText().toString());
        click(popup, "粘贴");
        assertEquals("worldhello \n", text.getText().toString());
        click(popup, "保存");
        assertEquals("worldhello \n", new String(Files.readAllBytes(editFile.toPath()), StandardCharsets.UTF_8));
        // 提示 replaces the box contents with help text.
        click(popup, "提示");
        assertTrue(text.getText().toString().startsWith("如果您需要复制或者删除"));

        // The rest checks marks that outlive a text change: the range 6 to 11 stays set after the
        // text becomes hi.
        text.setText("hello world");
        text.setSelection(6);
        click(popup, "选择");
        text.setSelection(11);
        click(popup, "选择");
        text.setText("hi");
        // Paste appends world to hi, giving 7 characters; copy then takes the range cut to that
        // length, so only index 6, d, is copied.
        click(popup, "粘贴");
        assertEquals("hiworld", text.getText().toString());
        click(popup, "复制");
        assertEquals("d", clipboard());
        text.setText("hi");
        // On hi the whole range 6 to 11 lies past the end, so delete changes nothing.
        click(popup, "删除");
        assertEquals("hi", text.getText().toString());
        text.setText("hello");
        text.setSelection(5);
        click(popup, "选择");
        // A range from 5 back to 1 reaches past the 2 characters of hi, and selecting must not
        // change the text.
        text.setText("hi");
        text.setSelection(1);
        click(popup, "选择");
        assertEquals("hi", text.getText().toString());
    }

    @Test
    public void rowsFollowTheCommandAfterFilteringContainsMatchesAndLeavingANestedCommand() {
        type(e1(), "give ");
        pick("give [player] [item] [amount]");
        pick("[item]");
        // A filter left in the second box must not narrow the head rows once the first box
        // changes.
        type(FlyWindowMain.commandWindow.secondEdit, "a");
        type(e1(), "gi");
        assertEquals(Arrays.asList("give—给予玩家物品"), rows());
        pick("give—给予玩家物品");
        assertEquals("give ", e1().getText().toString());

        // A word found inside a form, not only at its start, lists that form.
        type(e1(), "as ");
        assertEquals(Arrays.asList("execute as [player] run"), rows());

        type(e1(), "summon ");
        pick("summon [entity] [x] [y] [z] $[command]");
        pick("$[command]");
        pick("say");
        pick("say [message]");
        // Leaving the nested command returns the rows to the outer form, including its $[command]
        // row, and filling [x] keeps the nested text at the end.
        pick("退出+");
        pick("[entity]");
        pick("pig— 猪");
        assertEquals(Arrays.asList("summon", "[entity]", "[x]", "[y]", "[z]", "$[command]"), rows());
        pick("[x]");
        pick("~");
        assertEquals("summon pig ~ [y] [z] say [message]", e1().getText().toString());
    }
}
