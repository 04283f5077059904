/*
 * Screen that only shows the router help layout; its back button calls onBackPressed, so leaving
 * it behaves the same as pressing the system back key.
 */
package com.cymelix.wifiroutersetting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Help on reaching the router's admin page and logging in.
 */
public class Helper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
