package com.fenrator.command_block;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen. The parsed lists are static so the overlay activity can read them after this
 * activity finishes.
 */
public class MainActivity extends AppCompatActivity {

    public static List<String> list_allCommand;
    public static List<String> list_selectText = new ArrayList<>();
    public static List<String> list_commandTip = new ArrayList<>();
    public static int overlayStarts = 0;//只允许启动一次悬浮窗（ui）

    public boolean listRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//重写父类初始化方法(设置特定属性)
        setContentView(R.layout.main);//设置XML
        // Only list_allCommand is recreated here. The other lists are initialised once per process
        // and keep entries across recreation.
        list_allCommand = new ArrayList<>();


    }

    public void start1(View view) {
        InputStream in = getResources().openRawResource(R.raw.command_list);
        // 定义一个输入流读取器并从输入流中读取文件
        InputStreamReader isr = new InputStreamReader(in);
        try (BufferedReader reader = new BufferedReader(isr)) {
            String s;
            while (true) {
                s = reader.readLine();
                if (s == null) {
                    break;
                }
                // A line without ':' goes to list_allCommand, even if it starts with '#'. An empty
                // line lands here too, so charAt(0) never sees an empty string. Lines with ':' go to
                // list_commandTip without the '#' if they start with '#', to list_selectText if they
                // start with '['. Any other line with ':' is dropped.
                if (s.indexOf(':') == -1) {
                    list_allCommand.add(s);
                } else if (s.charAt(0) == '#') {
                    list_commandTip.add(s.substring(1));

                } else if (s.charAt(0) == '[') {
                    list_selectText.add(s);
                }

            }
            // overlayStarts limits the overlay launch to once per process. Later taps only parse
            // again and append duplicates.
            if (overlayStarts == 0) {
            startActivity(new Intent(MainActivity.this, FlyWindowMain.class));
            finish();
            overlayStarts++;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the external copy, writing the bundled one first if it is absent. Either way it is
     * parsed before the overlay activity starts.
     */
    public void start2(View view) {
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/指令助手/" + "command_list.txt").exists()) {
            readCommandList();
            listRead = true;
        } else {
            RawToSDCard();
            listRead = true;
        }
        // listRead is always true by this point, so only overlayStarts decides. The
        // non-short-circuit & evaluates both sides.
        if (listRead & overlayStarts == 0) {
            startActivity(new Intent(MainActivity.this, FlyWindowMain.class));
            finish();
            overlayStarts++;
        }
    }

    public void start3(View view) {
        startActivity(new Intent(MainActivity.this, EditCommandApi.class));
    }

    public void givepowerclick(View view) {
        startActivity(new Intent(MainActivity.this, GivePower.class));
    }

    public void readCommandList() {

        // Same line rules as start1, but reading the editable copy.
        try (BufferedReader reader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/指令助手/" + "command_list.txt"))) {
            String s;
            while (true) {
                s = reader.readLine();
                if (s == null) {
                    break;
                }
                if (s.indexOf(':') == -1) {
                    list_allCommand.add(s);
                } else if (s.charAt(0) == '#') {
                    list_commandTip.add(s.substring(1));
                }
                else if (s.charAt(0) == '[') {
                    list_selectText.add(s);
                }
            }
        }

        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void RawToSDCard() {

        InputStream inputStream = getResources().openRawResource(R.raw.command_list);
        try {
            File dir = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/Download/指令助手/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/Download/指令助手/" + "command_list.txt");
            if (!file.exists()) {//如果文件不存在
                file.createNewFile();
            }
            FileOutputStream output = new FileOutputStream(file);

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
            readCommandList();
        } catch (Exception e) {
            Log.e("RawToSDCard", e.toString());
        }
    }
}
