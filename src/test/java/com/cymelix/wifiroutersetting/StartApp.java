/*
 * Runs the app the way a launcher would and prints every visible text of the start screen and then
 * of the more-apps grid, with button labels in brackets, with the catalog served by a local
 * CatalogServer.
 */
package com.cymelix.wifiroutersetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cymelix.wifiroutersetting.Utility.Glob;
import com.cymelix.wifiroutersetting.stubs.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a phone does, through the launcher intent, and prints the
 * start screen, then the more apps sheet served by the catalog stand-in. Not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The try block closes the server even if a step fails.
        try (CatalogServer catalog = new CatalogServer(CatalogServer.DEFAULT_DATA)) {
            // Set before any screen opens, since the sheet fetches from Glob.baseUrl.
            Glob.baseUrl = catalog.baseUrl();
            Context context = RuntimeEnvironment.getApplication();
            // Resolves the manifest's launcher activity, so the output starts from whichever
            // screen the app really opens first.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Launched " + splash.getLocalClassName());
            // Five seconds of main-looper time let the splash's delayed start fire, as StartTest
            // expects.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            Intent next = shadowOf(splash).getNextStartedActivity();
            // Built from the intent the splash sent, as the system would start it.
            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            System.out.println("== Start screen ==");
            print(start.getWindow().getDecorView());

            start.findViewById(R.id.moreAppsButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View sheet = start.getSupportFragmentManager().findFragmentByTag("moreApps").getView();
            GridView grid = (GridView) sheet.findViewById(R.id.appGrid);
            // Waits up to about 3 s for the fetch to give the grid an adapter.
            BottomSheetFragmentTest.await(() -> grid.getAdapter() != null);
            System.out.println("== " + start.getString(R.string.more_apps) + " ==");
            // The null check lets a failed fetch print only the heading.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
                print(grid.getAdapter().getView(i, null, grid));
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println((view instanceof Button ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
