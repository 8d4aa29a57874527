/*
 * Centred overlay popup whose public view fields are left for callers to assign and wire up. The
 * constructor only sets window behaviour. Being focusable lets its EditTexts take keyboard input,
 * and with a background set, touching outside dismisses it.
 */
package com.fenrator.command_block;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FlyWindows2 extends PopupWindow {


    public TextView title;
    public EditText firstEdit;
    public EditText secondEdit;
    public ListView sp_dialog;
    public Button copy;
    public Button find;


    public FlyWindows2(Context context, View view) {
        super(context);
        setContentView(view);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);//设置此弹窗可以在其他界面显示
    }

    public void showxuanfu() {
        // CENTER with zero offsets places it in the middle of the screen.
        showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
    }



}
