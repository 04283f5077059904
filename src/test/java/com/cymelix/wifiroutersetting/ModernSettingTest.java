/*
 * Robolectric tests for ModernSetting with a DHCP gateway set before the activity starts. They
 * check that the WebView loads the gateway, that an HTTP auth challenge opens a dialog whose
 * buttons proceed with the typed login or cancel, and what the buttons and back key do.
 */
package com.cymelix.wifiroutersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModernSettingTest {
    private ModernSetting activity;
    private WebView webView;
    private String answer;

    @Before
    public void openWithGateway() {
        // The activity reads the gateway while it is created, so the shadow must hold it before
        // setupActivity.
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        activity = Robolectric.setupActivity(ModernSetting.class);
        webView = (WebView) activity.findViewById(R.id.LoginWifiWebView);
    }

    private AlertDialog challenge() {
        // Reset on each call so a value left by an earlier challenge cannot satisfy the next
        // assertion.
        answer = null;
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                answer = user + "/" + password;
            }

            @Override
            public void cancel() {
                answer = "cancelled";
            }
        };
        // Calls the activity's own WebViewClient directly, as WebView would on an auth request,
        // then takes the dialog this shows.
        shadowOf(webView).getWebViewClient().onReceivedHttpAuthRequest(webView, handler, "127.0.0.1", "router");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loadsGatewayAndAnswersLoginWithTypedValues() {
        assertEquals("http://127.0.0.1/", shadowOf(webView).getLastLoadedUrl());

        AlertDialog dialog = challenge();
        ((EditText) dialog.findViewById(R.id.HttpAuthUserName)).setText("root");
        ((EditText) dialog.findViewById(R.id.HttpAuthLoginPassword)).setText("s3cret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued click handling before answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("root/s3cret", answer);

        challenge().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancelled", answer);
    }

    @Test
    public void buttonsAndBackKey() {
        activity.findViewById(R.id.RefreshTwo).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        activity.findViewById(R.id.helpButton).performClick();
        assertEquals(Helper.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.PasswordButton).performClick();
        assertEquals(Passwords.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // backInWB is an inner class, so it is built through the activity instance, and the test
        // calls its onKey directly.
        ModernSetting.backInWB backKey = activity.new backInWB(activity);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // With history, back goes one page back in the WebView and consumes the key.
        assertTrue(backKey.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        // Without history, onKey returns false, which leaves the key to normal handling, and
        // goBack is not called again.
        assertFalse(backKey.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        activity.findViewById(R.id.BackThree).performClick();
        assertTrue(activity.isFinishing());
    }
}
