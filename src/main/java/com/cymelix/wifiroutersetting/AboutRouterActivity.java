/*
 * Shows the current Wi-Fi connection's details in a screen of text views, with shortcuts to the
 * system Wi-Fi settings, a visual refresh and back. onCreate binds every view into fields, most of
 * them static. onResume then calls getCurrentSsid, which reads ConnectivityManager, WifiManager
 * and its DHCP info and writes the results straight into those static views. Because
 * getCurrentSsid is static but writes to views bound by onCreate, it can only run after an
 * instance has been created.
 */
package com.cymelix.wifiroutersetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutRouterActivity extends AppCompatActivity {
    private String TAG;

    ImageView wifiSettingsButton,refreshButton;
    /**
     * Static so that the static getCurrentSsid can write to them; they hold the views of the most
     * recently created instance.
     */
    public static TextView wifiname,ipaddress,macaddress,wifispeed,dns1,dns2,mask,wifistatus
            ,routerid,routerpass;
    private ImageView backButton;
    CardView cardOne,cardTwo;
    /**
     * Set from the DHCP-reported first DNS server each time a connected SSID is read; it keeps its
     * last value while the device is disconnected.
     */
    public static String routerAddress;
    @SuppressLint("ResourceAsColor")
    public static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
                // Formatter.formatIpAddress reads the int in little-endian byte order, so
                // 0x0101A8C0 becomes 192.168.1.1.
                routerAddress = Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1);
                wifistatus.setText("Connected");
                wifistatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                // Drops the first and last characters, which are the quotes Android puts around a
                // UTF-8 SSID, so a network named Home arrives as "Home" and is shown as Home.
                wifiname.setText(ssid.substring(1,ssid.length()-1));
                ipaddress.setText(Formatter.formatIpAddress(connectionInfo.getIpAddress()));
                macaddress.setText(connectionInfo.getMacAddress());
                // The link speed is already in Mbps, so 72 is shown as 72 Mbps.
                wifispeed.setText(connectionInfo.getLinkSpeed()+" Mbps");
                dns1.setText(Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1));
                dns2.setText(Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns2));
                mask.setText(Formatter.formatIpAddress(wifiManager.getDhcpInfo().netmask));
                // Fixed text, not read from the router.
                routerid.setText("admin");
                routerpass.setText("admin");
            }
        }
        else{
            // Only the status view changes here; the other views keep whatever they last showed.
            wifistatus.setText("Disconnect");
            wifistatus.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
        }

        return ssid;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_router);
        cardOne = (CardView)findViewById(R.id.cardOne);
        cardTwo = (CardView)findViewById(R.id.cardTwo);
        wifiSettingsButton = (ImageView)findViewById(R.id.wifiSettingsButton);
        refreshButton = (ImageView)findViewById(R.id.refreshButton);
        wifiname = (TextView) findViewById(R.id.wifiname);
        ipaddress = (TextView) findViewById(R.id.ipaddress);
        macaddress = (TextView) findViewById(R.id.macaddress);
        wifispeed = (TextView) findViewById(R.id.wifispeed);
        dns1 = (TextView) findViewById(R.id.dns1);
        dns2 = (TextView) findViewById(R.id.dns2);
        mask = (TextView) findViewById(R.id.mask);
        wifistatus = (TextView) findViewById(R.id.wifistatus);
        routerid = (TextView) findViewById(R.id.ruserName);
        routerpass = (TextView) findViewById(R.id.rpassword);
        wifiSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // Briefly hides the views and shows them again as refresh feedback
        refreshButton.setOnClickListener(new View.OnClickListener(){
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                wifiSettingsButton.setVisibility(View.INVISIBLE);
                refreshButton.setVisibility(View.INVISIBLE);
                cardOne.setVisibility(View.GONE);
                cardTwo.setVisibility(View.GONE);
                // The Handler is created on the UI thread, so the views reappear on that thread
                // after 300 ms; this button does not re-read any network data.
                new Handler().postDelayed(new Runnable()
                {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void run()
                    {
                        wifiSettingsButton.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                        cardOne.setVisibility(View.VISIBLE);
                        cardTwo.setVisibility(View.VISIBLE);
                    }
                }, 300);

            }

        });
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so coming back from the Wi-Fi settings opened above
        // shows the new connection.
        getCurrentSsid(this);
        super.onResume();
    }
}
