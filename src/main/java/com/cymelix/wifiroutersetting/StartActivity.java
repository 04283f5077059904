/*
 * Start screen with four buttons: three of them start their screen through opens, and the fourth
 * shows a BottomSheetFragment. StartActivity is not finished, so leaving any of those screens
 * returns here.
 */
package com.cymelix.wifiroutersetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Start screen opened by the splash: one button for each part of the app.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        opens(R.id.routerAdminButton, ModernSetting.class);
        opens(R.id.routerInfoButton, AboutRouterActivity.class);
        opens(R.id.passwordsButton, Passwords.class);
        findViewById(R.id.moreAppsButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests look the fragment up by the "moreApps" tag, so it must stay unchanged.
                new BottomSheetFragment().show(getSupportFragmentManager(), "moreApps");
            }
        });
    }

    /**
     * screen is final so the anonymous listener can capture it; each tap starts a new instance of
     * that class.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }
}
