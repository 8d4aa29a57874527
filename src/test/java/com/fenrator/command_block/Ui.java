/*
 * Helpers shared by the Robolectric tests. They reset the app's static state between tests and run
 * work posted to the main looper. They also find a view by its exact label in a depth-first walk
 * of the view tree, click it, and capture any activity that the click starts.
 */
package com.fenrator.command_block;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

/** Finds views by their label and clicks them, as a user would. */
final class Ui {

    private Ui() {
    }

    /** The parsed lists and the launch-once counter are static, as in one process of the app. */
    static void newProcess() {
        // These statics outlive a single test in the Robolectric runtime, so without this reset
        // one test's parsed lists and counters would leak into the next.
        MainActivity.overlayStarts = 0;
        MainActivity.list_selectText.clear();
        MainActivity.list_commandTip.clear();
        FlyWindowMain.list_useCommand.clear();
        FlyWindowMain.$save = "";
        FlyWindowMain.runOfUse = "";
        FlyWindowMain.runOfUseEnd = "";
        FlyWindowMain.Type = "NAN";
        FlyWindowMain.E2saveState = false;
        FlyEdit.nowSelect = 0;
        FlyEdit.lastSelect = 0;
    }

    /** Runs what the app has posted to the main looper. */
    static void idle() {
        // Only tasks due within the next 10 ms run; anything posted with a longer delay stays
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * The first match in depth-first child order wins; the label must equal the whole text, and
     * null means no view has it.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view labelled text and returns the intent that the click started, if any. */
    static Intent click(Activity activity, String text) {
        // A missing label makes find return null, and this call then throws, failing the test at
        // once.
        find(activity.getWindow().getDecorView(), text).performClick();
        // Returns null when the click started no activity; each call also consumes the intent it
        // returns.
        return shadowOf(activity).getNextStartedActivity();
    }
}
