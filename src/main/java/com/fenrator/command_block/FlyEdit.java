package com.fenrator.command_block;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Overlay popup that edits edit.txt in Download/指令助手. editText is static and must be assigned
 * before saveFile, selectFlyEdit or deleteFlyEdit runs.
 */
public class FlyEdit extends PopupWindow {

    public static EditText editText;


    public FlyEdit(final Context context, View view) {
        super(context);
        setContentView(view);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        // TYPE_APPLICATION_OVERLAY needs API 26 and the draw-over-other-apps permission.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//设置此弹窗可以在其他界面显示
    }

    public void showxuanfu() {
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
        // The content is reloaded from the file every time the popup is shown.
        handler.postDelayed(loadFile, 1);
    }
    /**
     * Same rules as the editor save: creates the file if needed, and writes only on API 26 and up.
     */
    public static void saveFile() {
        String s = editText.getText().toString();
        File dir = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/Download/指令助手/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/Download/指令助手/" + "edit.txt");

        if (!file.exists()) {//如果文件不存在
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (PrintStream printStream = new PrintStream(file)) {
                printStream.print(s);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public String str = "";
    Handler handler = new Handler();
    Runnable loadFile = new Runnable() {
        public void run() {

            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/指令助手/edit.txt");
                FileInputStream in = new FileInputStream(file);
                // 定义一个输入流读取器并从输入流中读取文件
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(isr);
                while (true) {
                    String s;
                    s = reader.readLine();
                    if (s == null) {
                        break;
                    }

                    str = str + s + "\n";

                }
                reader.close();
                editText.setText(str);
                // Reset after each load, so every show displays only the file's current content.
                str = "";



            } catch (IOException e) {
                e.printStackTrace();
            }

        }};
        /**
         * The last two caret positions form the range that is highlighted and deleted. Each
         * selectFlyEdit call moves the previous caret into lastSelect, kept within the text.
         */
        public static int nowSelect=0;
    public static int lastSelect;
    /**
     * Example: caret at 3, then at 8, highlights 3..8. An unchanged caret gives k == l and only
     * restores it. The text is rebuilt from a plain string, so only the newest highlight remains.
     * setSelection is needed because setText resets the caret.
     */
    public static void selectFlyEdit() {
        lastSelect = Math.min(nowSelect, editText.length());
        nowSelect = editText.getSelectionStart();
        int k;
        int l;
        if (lastSelect < nowSelect) {
            k = lastSelect;
            l = nowSelect;
        } else {
            k = nowSelect;
            l = lastSelect;
        }
        if ( k != l) {
            CharSequence content = editText.getText().toString();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(content);
            int color = Color.parseColor("#009ad6");
            BackgroundColorSpan span = new BackgroundColorSpan(color);
            builder.setSpan(span, k, l, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//              首先append字符串到stringBuilder，然后setSpan即可。
            editText.setText(builder);
        }
        editText.setSelection(nowSelect);

    }

    /**
     * Removes [k, l) between the last two recorded carets, e.g. 3 and 8 removes 5 chars. A range
     * past the end of a text that has since become shorter is cut at its end. Both positions reset
     * to 0 first, so a repeat call deletes nothing until two new selects.
     */
    public static void deleteFlyEdit() {
        int k;
        int l;
        if (lastSelect < nowSelect) {
            k = lastSelect;
            l = nowSelect;
        } else {
            k = nowSelect;
            l = lastSelect;
        }
        nowSelect = 0;
        lastSelect = 0;
        if (k != l) {
            String s = editText.getText().toString();
            StringBuilder builder = new StringBuilder(s);
            builder.delete(Math.min(k, s.length()), l);
            s = builder.toString();
            editText.setText(s);
        }
    }



}
