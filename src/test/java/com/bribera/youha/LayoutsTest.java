/*
 * Inflates every layout id in R.layout inside a plain activity with the app's theme, and collects
 * each RuntimeException under the layout's name, so one run reports every broken layout at once.
 */
package com.bribera.youha;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Every layout that res/ holds inflates (with the app's theme), custom views and all. */
public class LayoutsTest extends AppTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> problems = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            try {
                // Ids the resources can't resolve are skipped instead of being counted as
                // problems.
                activity.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException notInRes) {
                continue;
            }
            try {
                // A throwaway FrameLayout parent with attach set to false lets layout params
                // resolve without adding the view anywhere.
                LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
                inflated++;
            } catch (RuntimeException e) {
                problems.add(field.getName() + ": " + e);
            }
        }
        // Fails if any layout threw, listing one problem per line, or if nothing was inflated at
        // all.
        assertTrue(String.join("\n", problems), problems.isEmpty() && inflated > 0);
    }
}
