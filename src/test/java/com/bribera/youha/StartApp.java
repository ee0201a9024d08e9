/*
 * Launches the app against the local server with the package's launch intent and lets pending
 * answers settle. It then prints the server address, the activity class, and the non-empty text of
 * every visible view as an indented tree. It asserts nothing: its output is for a person to read.
 */
package com.bribera.youha;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.youha.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the stand-in server and the app (MyApplication, then the launcher) in
 * Robolectric; prints what the screen shows. Not part of the default test run.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        System.out.println("server: " + System.getProperty("youha.server"));
        System.out.println("screen: " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children, so hidden parts of
        // the screen print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so the indent shows how deep a view sits under the
                // decor view.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
