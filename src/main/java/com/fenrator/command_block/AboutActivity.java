/*
 * Shows a fixed about text: onCreate inflates the about layout and sets a hard-coded string on its
 * TextView.
 */
package com.fenrator.command_block;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    public TextView aboutText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Must follow setContentView, or the view lookup finds nothing.
        aboutText= findViewById(R.id.s);
        String s ="此软件由示例作者开发\n如果您遇到bug或有更好的建议，可以通过以下方式联系:\n开发者qq:\n123456789\nq群:\n123456789\n您的赞助也是对开发者的鼓励:";
        aboutText.setText(s);
    }
}
