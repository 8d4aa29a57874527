/*
 * Lets the user edit Download/指令助手/command_list.txt on external storage. onCreate posts loadFile
 * to fill the EditText from the file. save writes the editor text back, refresh overwrites the
 * file with the bundled raw command_list and then reloads it, and exit asks whether to save before
 * closing.
 */
package com.fenrator.command_block;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class EditCommandApi extends Activity {

    public EditText editText;
    /**
     * loadFile builds the text in this buffer. It is reset after each successful load so that
     * loads do not pile up.
     */
    public String str = "";
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//重写父类初始化方法(设置特定属性)
        setContentView(R.layout.editcommandapi);//设置XML
        editText = findViewById(R.id.e1);
        // Posting runs the load after onCreate returns, from the main thread's queue.
        handler.postDelayed(loadFile, 1);

    }
    public void save(View view) {
        saveFile();
    }

    public void exit(View view) {
        showNormalDialog();
    }
    public void refresh(View view) {
        RawToSDCard();
    }
    private void showNormalDialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(EditCommandApi.this);
        normalDialog.setTitle("警告");
        normalDialog.setMessage("您是否保存此文件？");
        // The positive button, labelled 'no', closes without saving. The negative one, labelled
        // 'yes', saves first.
        normalDialog.setPositiveButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        normalDialog.setNegativeButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFile();
                        finish();
                    }
                });
        // 显示
        normalDialog.show();
    }
    /**
     * Creates the folder and file if they are missing, then replaces the file's contents with the
     * editor text. A failed create or write is rethrown unchecked.
     */
    public void saveFile()
    {
        String s = editText.getText().toString();
        File dir = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath()+ "/Download/指令助手/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath()+ "/Download/指令助手/" + "command_list.txt");
        if (!file.exists()) {//如果文件不存在
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }}
        // Below API 26 nothing is written and no toast appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try (PrintStream printStream = new PrintStream(file)) {
                // PrintStream truncates the file, so the whole editor text replaces it.
                printStream.print(s);
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Every line gets a trailing '\n', so a file 'a\nb' shows as 'a\nb\n'. A missing file only
     * prints a stack trace and leaves the editor as it was.
     */
    Runnable loadFile = new Runnable() {
        public void run() {

            try {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/指令助手/command_list.txt");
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
                str = "";


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Discards the external file's contents. The whole raw resource is gathered in memory, then
     * written through a non-appending stream that truncates the file.
     */
    private void RawToSDCard() {

        InputStream inputStream = getResources().openRawResource(R.raw.command_list);
        try {
            File dir = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath()+ "/Download/指令助手/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath()+ "/Download/指令助手/" + "command_list.txt");
            if (!file.exists()) {//如果文件不存在
                file.createNewFile();
            }
            FileOutputStream output = new FileOutputStream(file);

            // This only sets the chunk size of the copy, not a limit on the resource size.
            byte[] buffer = new byte[10];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
//如果读入的长度不是等于-1（-1就是文件结尾）
                byteArrayOutputStream.write(buffer, 0, read);
            }
            output.write(byteArrayOutputStream.toByteArray());



            byteArrayOutputStream.close();
            inputStream.close();
            output.flush();
            output.close();
            // The reload happens only after a full write. Any exception is logged and the editor
            // keeps its text.
            handler.postDelayed(loadFile, 1);
        } catch (Exception e) {
            Log.e("RawToSDCard", e.toString());
        }}
}
