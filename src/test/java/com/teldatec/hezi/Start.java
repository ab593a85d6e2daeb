/*
 * Starts a fresh stub game server, launches MainActivity under Robolectric and prints the text of
 * every visible TextView on the start screen. It asserts nothing; it only fails if the grid never
 * fills within the wait.
 */
package com.teldatec.hezi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.teldatec.hezi.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the stub game server, then MainActivity under Robolectric; prints what the start screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("stub game server: " + TestHelper.start().url());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.gridView1);
        // The grid fills only after the category answer is posted back to the main looper, so the
        // looper is idled until the grid has children.
        TestHelper.await(() -> grid.getChildCount() > 0);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
