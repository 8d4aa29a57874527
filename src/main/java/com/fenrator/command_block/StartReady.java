/*
 * Activity that only shows the startready layout and has no logic of its own.
 */
package com.fenrator.command_block;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StartReady extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startready);
    }
}
