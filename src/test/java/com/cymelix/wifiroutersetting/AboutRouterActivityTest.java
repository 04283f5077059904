/*
 * Robolectric tests for AboutRouterActivity: openWithWifi fakes the connectivity, Wi-Fi and DHCP
 * state and then starts the activity, and the tests check the rendered texts, the status colour
 * and what its buttons do. The fakes live on the shared application's services, so a second
 * openWithWifi in one test overwrites the first.
 */
package com.cymelix.wifiroutersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutRouterActivityTest {

    /**
     * The shadows are set before setupActivity because the assertions expect the values on screen
     * right after creation, with no refresh click.
     */
    private AboutRouterActivity openWithWifi(boolean connected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One flag drives both the detailed state and the connected argument, so the network is
        // either fully connected or fully disconnected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(connected
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101A8C0;
        dhcp.dns2 = 0x08080808;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf(wifi).setDhcpInfo(dhcp);
        return Robolectric.setupActivity(AboutRouterActivity.class);
    }

    /**
     * Pairs ids[i] with texts[i], so texts needs at least as many entries as ids.
     */
    private static void assertShows(AboutRouterActivity activity, int colour, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++)
            assertEquals(texts[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        assertEquals(ContextCompat.getColor(activity, colour),
                ((TextView) activity.findViewById(R.id.wifistatus)).getCurrentTextColor());
    }

    @Test
    public void showsConnectedWifiDetailsOrRedDisconnect() throws Exception {
        // Link speed 72 must read "72 Mbps", and the user and password fields are expected as
        // admin although the test sets neither.
        assertShows(openWithWifi(true), R.color.colorGreen, new int[]{R.id.wifiname, R.id.ipaddress,
                        R.id.macaddress, R.id.wifispeed, R.id.dns1, R.id.dns2, R.id.mask, R.id.ruserName,
                        R.id.rpassword, R.id.wifistatus}, "Home", "192.168.1.23", "aa:bb:cc:dd:ee:ff",
                "72 Mbps", "192.168.1.1", "8.8.8.8", "255.255.255.0", "admin", "admin", "Connected");
        // When disconnected, only the status text and the red colour are checked.
        assertShows(openWithWifi(false), R.color.colorRed, new int[]{R.id.wifistatus}, "Disconnect");
    }

    @Test
    public void buttonsOpenWifiSettingsRefreshAndLeave() throws Exception {
        AboutRouterActivity activity = openWithWifi(true);
        activity.findViewById(R.id.wifiSettingsButton).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Refresh hides cardOne at once, and after 300 ms of main-looper time both cards must be
        // visible, so a longer delay in the activity fails here.
        activity.findViewById(R.id.refreshButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.cardOne).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardOne).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardTwo).getVisibility());

        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
