/*
 * Robolectric tests for the more-apps sheet opened from StartActivity: each points Glob.baseUrl at
 * a local server, opens the sheet, and checks the requests, what PreferencesUtils caches under
 * exit_json and time_of_get_app_splash, and the grid. Because the fetch runs off the main thread,
 * the tests poll with await.
 */
package com.cymelix.wifiroutersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cymelix.wifiroutersetting.Utility.Glob;
import com.cymelix.wifiroutersetting.gcm_notification.PreferencesUtils;
import com.cymelix.wifiroutersetting.stubs.CatalogServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetFragmentTest {
    private CatalogServer server;
    private StartActivity start;
    private View sheet;

    @After
    public void stopServer() {
        if (server != null)
            server.close();
    }

    /** Starts the catalog stand-in on dataFolder and shows the sheet from the start screen. */
    private void showSheet(Path dataFolder) throws Exception {
        server = new CatalogServer(dataFolder);
        // Set before opening, because the fetch starts as soon as the sheet appears.
        Glob.baseUrl = server.baseUrl();
        openSheet();
    }

    /** Shows the sheet from the start screen, fetching from Glob.baseUrl. */
    private void openSheet() {
        start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.moreAppsButton).performClick();
        // Idling runs the pending fragment transaction, so the fragment and its view can be found
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        sheet = start.getSupportFragmentManager().findFragmentByTag("moreApps").getView();
    }

    /** Runs the main looper until done holds, for up to about 3 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // About 3 s in 10 ms steps: sleeping lets the fetch thread work and idling runs what it
        // posted. A timeout returns quietly and leaves the assertions that follow to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private GridView grid() {
        return (GridView) sheet.findViewById(R.id.appGrid);
    }

    private String cellName(int position) {
        // A null convertView makes the adapter inflate a fresh cell for this position.
        View cell = grid().getAdapter().getView(position, null, grid());
        return ((TextView) cell.findViewById(R.id.appName)).getText().toString();
    }

    private Path folderWith(String catalog) throws Exception {
        Path folder = Files.createTempDirectory("catalog");
        // With no catalog there is no file for Glob.appID, which the tests treat as an app the
        // server does not know.
        if (catalog != null)
            Files.writeString(folder.resolve(Glob.appID + ".json"), catalog);
        return folder;
    }

    @Test
    public void fetchesCachesAndShowsAppsThatOpenTheirLinks() throws Exception {
        showSheet(CatalogServer.DEFAULT_DATA);
        await(() -> grid().getAdapter() != null);
        PreferencesUtils pref = PreferencesUtils.getInstance(start);
        // The reply body is cached verbatim, and the fetch time is stored as digits in the date
        // and time shape of the regex.
        assertEquals(Files.readString(CatalogServer.DEFAULT_DATA.resolve(Glob.appID + ".json")), pref.getPrefString("exit_json"));
        assertTrue(pref.getPrefString("time_of_get_app_splash").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, sheet.findViewById(R.id.progessbar).getVisibility());
        assertEquals(3, grid().getAdapter().getCount());
        assertEquals("Speed Test", cellName(0));
        assertEquals("Data Usage", cellName(2));

        // Tapping position 1 must open that app's link with ACTION_VIEW.
        grid().performItemClick(null, 1, 1);
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/details?id=example.wifianalyzer", opened.getDataString());
    }

    @Test
    public void freshCacheShowsWithoutFetchAndTapWithNoAppToasts() throws Exception {
        PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        // Only exit_json is preset and the server has no catalog, so zero requests shows that the
        // grid was built from the cache.
        pref.setPrefString("exit_json", "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"https://apps.example/c\",\"icon\":\"c.png\"}]}");
        showSheet(folderWith(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.requests.get());
        assertEquals("Cached", cellName(0));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, which sends the sheet down its toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid().performItemClick(null, 0, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCatalogIsFetchedOnce() throws Exception {
        showSheet(folderWith("{\"data\":[]}"));
        // Waits the full 3 s or so for a second request and then asserts exactly one, so an empty
        // catalog must not cause a retry.
        await(() -> server.requests.get() > 1);
        assertEquals(1, server.requests.get());
        assertEquals("{\"data\":[]}", PreferencesUtils.getInstance(start).getPrefString("exit_json"));
    }

    @Test
    public void unknownAppLeavesProgressShowingAndGridEmpty() throws Exception {
        showSheet(folderWith(null));
        // After the first request, the sleep and idle let the failed reply reach the sheet before
        // the check that nothing was shown or cached.
        await(() -> server.requests.get() > 0);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.progessbar).getVisibility());
        assertNull(grid().getAdapter());
        assertEquals("", PreferencesUtils.getInstance(start).getPrefString("exit_json"));
    }

    @Test
    public void sheetDismissedBeforeTheAnswerDoesNotCrashTheFetch() throws Exception {
        Throwable[] crash = new Throwable[1];
        // An exception on a background thread does not fail a JUnit test by itself, so this
        // handler records it for the last assertion.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Port 0 picks a free port, and nothing answers until the test writes, so the sheet is
        // dismissed while the fetch waits.
        try (ServerSocket slow = new ServerSocket(0)) {
            Glob.baseUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/";
            openSheet();
            ((BottomSheetFragment) start.getSupportFragmentManager().findFragmentByTag("moreApps")).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket fetch = slow.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(fetch.getInputStream()));
                while (!request.readLine().isEmpty()) ;
                // HTTP/1.0 without Content-Length ends the body when the socket closes at the end
                // of this try block.
                fetch.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n"
                        + Files.readString(CatalogServer.DEFAULT_DATA.resolve(Glob.appID + ".json"))).getBytes("UTF-8"));
            }
            // A non-empty timestamp marks the reply as handled, and the sleep gives any later
            // callback time to crash.
            await(() -> !PreferencesUtils.getInstance(start).getPrefString("time_of_get_app_splash").isEmpty());
            Thread.sleep(200);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertNull(crash[0]);
    }
}
