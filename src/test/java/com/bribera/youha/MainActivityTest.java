/*
 * Checks that launching with the package's launch intent runs MyApplication as the application and
 * opens MainActivity with its four tab views visible and a fragment in the fragment container.
 */
package com.bribera.youha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    /** The app starts as a launcher starts it: MyApplication, then MainActivity with its four tabs. */
    @Test
    public void launcherOpensMainWithFourTabs() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The intent comes from the package manager, so MainActivity receives the same action and
        // categories a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // settle runs the main looper for about half a second, so answers from the server land
        // before the views are checked.
        settle();
        int[] tabs = { R.id.mainActi_lin_tab01, R.id.mainActi_lin_tab02, R.id.mainActi_lin_tab03, R.id.mainActi_lin_tab04 };
        for (int tab : tabs) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        // The fragment is looked up in the platform fragment manager under R.id.fragment.
        assertNotNull(main.getFragmentManager().findFragmentById(R.id.fragment));
    }
}
