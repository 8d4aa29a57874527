/*
 * Small overlay popup anchored to the left edge of the screen. It is neither focusable nor
 * outside-touchable, so touches beyond it reach whatever lies beneath, while its own buttons still
 * respond.
 */
package com.fenrator.command_block;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

public class FlyWindows extends PopupWindow {

    public Button openButton;

    public FlyWindows(Context context, View view) {
        super(context);

        setFocusable(false);//使此弹窗可以按外部，外部会继续响应用户点击事件
        setOutsideTouchable(false);
        setTouchable(true);  // 设置此参数获得焦点，否则无法点击
        setContentView(view);

        setBackgroundDrawable(new ColorDrawable()); //要为popWindow设置一个背景才有效
        // The overlay type needs API 26 and the draw-over-apps permission.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
//使此弹窗可以在其他界面显示
    }

    public void showxuanfu() {
        showAtLocation(getContentView(), Gravity.LEFT, 0, 0);
    }
}
