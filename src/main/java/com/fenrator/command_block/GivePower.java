/*
 * Each handler is bound from the givepower layout and opens a system page for this package only,
 * built from a package: URI; the overlay page is the same on every version, while the file route
 * depends on the Android version.
 */
package com.fenrator.command_block;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Leads the user to the system pages that grant what the overlay (drawing over other apps) and
 * the files in Download/指令助手 need.
 */
public class GivePower extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.givepower);
    }

    public void overlay(View view) {//悬浮窗权限
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    public void storage(View view) {//文件权限
        // From Android 11 on, broad file access is granted on the all-files-access settings page;
        // on older versions the runtime prompt for external-storage writes is shown, with request
        // code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
