/*
 * Shows a router's web admin page, found at the Wi-Fi DHCP gateway address, inside a WebView, with
 * buttons to reload the page, open the password list, open help and go back. When the page asks
 * for HTTP authentication, MyCustomizedWebClient calls showHttpAuthDialog, which collects a user
 * name and password and either passes them on or cancels the request. A key listener on the
 * WebView makes the back key step through page history before it leaves the activity.
 */
package com.cymelix.wifiroutersetting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

public class ModernSetting extends AppCompatActivity {

    WebView webView;
    private Button refresh, passwords, help;
    private SharedPreferences PrefsShared;
    private SharedPreferences.Editor PrefEditor;
    private ImageView back;


    /**
     * The handler must be resolved once, or the page load stays waiting. The positive button
     * proceeds, the negative button cancels, and any exception while building the dialog also
     * cancels. setCancelable(false) stops a back press or outside tap from closing the dialog
     * without resolving the handler. The title argument is never read.
     */
    final void showHttpAuthDialog(final HttpAuthHandler handler,
                                  final String host, final String realm, final String title,
                                  final String name, final String password) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ModernSetting.this, R.style.CustomDialog);
            LayoutInflater layoutInflater = getLayoutInflater();

            View dialogLayout = layoutInflater.inflate(R.layout.customized_login, null);
            final EditText HttpUserName = (EditText) dialogLayout.findViewById(R.id.HttpAuthUserName);
            final EditText HttpLoginPassword = (EditText) dialogLayout.findViewById(R.id.HttpAuthLoginPassword);

            // Both calls use SHOW_IMPLICIT and run before the dialog is shown, so whether the
            // keyboard appears is left to the system.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(HttpUserName, InputMethodManager.SHOW_IMPLICIT);
            imm.showSoftInput(HttpLoginPassword, InputMethodManager.SHOW_IMPLICIT);


            builder.setView(dialogLayout)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.pref_bar_level_title_28), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The fields are read when the button is pressed, so the latest text
                            // is used, and an empty field gives an empty string.
                            String userName = HttpUserName.getText().toString();
                            String loginPassword = HttpLoginPassword.getText().toString();
                            webView.setHttpAuthUsernamePassword(host, realm, name, password);
                            handler.proceed(userName, loginPassword);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.pref_bar_level_title_29), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            handler.cancel();
                        }
                    });


            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            handler.cancel();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.behind_web_view_modern);
        // These views come from behind_web_view_modern, which must be set first or findViewById
        // returns null.
        refresh = (Button) findViewById(R.id.RefreshTwo);
        passwords = (Button) findViewById(R.id.PasswordButton);
        help = (Button) findViewById(R.id.helpButton);

        passwords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ModernSetting.this, Passwords.class));
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ModernSetting.this, Helper.class));
            }
        });

        try {
            PrefsShared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            PrefsShared.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the lookup leaves webView null, the settings calls below throw inside the next try
        // block, that exception is caught, and no page loads.
        try {
            webView = (WebView) findViewById(R.id.LoginWifiWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WifiManager Wm = (WifiManager) super.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String myGateWayAddress = Formatter.formatIpAddress(Wm.getDhcpInfo().gateway);
            Log.e("my Gatewat", myGateWayAddress);

            WebSettings webSettings = webView.getSettings();
            // Wide viewport with overview mode fits desktop-width admin pages to the screen.
            // Built-in zoom with hidden display controls allows pinch zoom without on-screen zoom
            // buttons.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webView.setOnKeyListener(new backInWB(ModernSetting.this));
            webView.setWebViewClient(new MyCustomizedWebClient(ModernSetting.this));

            webView.loadUrl("http://" + myGateWayAddress + "/");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back image routes through onBackPressed, which finishes the activity and skips
        // WebView history.
        back = (ImageView) findViewById(R.id.BackThree);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Passes authentication requests to the activity's dialog. It gives null for title, name and
     * password because the request supplies only host and realm.
     */
    private class MyCustomizedWebClient extends WebViewClient {
        private ModernSetting activity = null;

        private MyCustomizedWebClient(ModernSetting activity) {
            this.activity = activity;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
            activity.showHttpAuthDialog(handler, host, realm, null, null, null);
        }
    }

    /**
     * Handles only key-down events, so a single press, which sends both down and up events, moves
     * back at most one page. Returning false when there is no history lets the activity's own back
     * handling close the screen.
     */
    class backInWB implements View.OnKeyListener {

        private ModernSetting activity = null;

        backInWB(ModernSetting activity) {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            // The cast holds because this listener is only attached to the WebView.
            WebView webView = (WebView) v;

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    break;
            }

            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
