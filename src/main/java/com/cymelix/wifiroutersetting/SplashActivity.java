/*
 * Splash screen that animates a title in a custom font and loads an interstitial ad. After five
 * seconds it either opens StartActivity and shows the ad if it has loaded, or exits to the home
 * screen. The activityisrunning flag is shared by the lifecycle callbacks and the delayed task,
 * and it decides which of the two happens. Each onResume replaces the ad object with a new one and
 * starts loading it.
 */
package com.cymelix.wifiroutersetting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {
    private GifImageView gifview;
    private TextView text;

    private InterstitialAd mInterstitialAdMob;

    /**
     * Needs mInterstitialAdMob to be set first, which is why callers assign createAdmobFullAd()
     * before calling this.
     */
    final void loadAdmobAd() {
        AdRequest ad = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(ad);
    }

    /**
     * Creates and configures the ad without showing it. After an ad is closed, onAdClosed
     * loads another, so a later show has content.
     */
    private InterstitialAd createAdmobFullAd() {
        // This local shadows the field, so the caller must assign the returned object for it to be
        // used.
        InterstitialAd mInterstitialAdMob = new InterstitialAd(SplashActivity.this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.AdMobFullscreen));

        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // No retry follows a failure, so the ad stays unloaded and showAdmobInterstitial
                // does nothing.
                Log.d("ad fail", errorCode + "");
            }
        });
        return mInterstitialAdMob;
    }

    final void showAdmobInterstitial() {
        // If the ad has not loaded by the time it is needed, navigation goes ahead without it.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
            mInterstitialAdMob.show();
    }

    /**
     * Cleared in onPause and set again in onResume. While it is false, the delayed task exits
     * through onBackPressed instead of opening StartActivity.
     */
    public boolean activityisrunning = true;
    /**
     * 1000 * 5 gives 5000 ms, the delay before the splash task runs.
     */
    private static int SPLASH_TIME_OUT = 1000 * 5;
    /**
     * Created on the UI thread when the activity is built, so the posted task runs on the main
     * looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Starts the home screen, finishes this activity, then System.exit ends the whole app
        // process, so the app's other activities close too.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);

        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // onResume runs right after onCreate and creates another ad, so this first object is
        // replaced almost at once.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        text = (TextView) findViewById(R.id.splash);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.mytransition);
        text.startAnimation(myanim);
        Typeface myfont = Typeface.createFromAsset(getAssets(), "splshfont.OTF");
        text.setTypeface(myfont);

        gifview = (GifImageView) findViewById(R.id.show_gif);

        /////////////////handler for changing activity/////////////////////////

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityisrunning) {
                    Intent myIntent = new Intent(SplashActivity.this, StartActivity.class);
                    SplashActivity.this.startActivity(myIntent);
                    // StartActivity is started before the ad is shown, and finish() then removes
                    // the splash from the back stack.
                    showAdmobInterstitial();
                    finish();

                } else {
                    // If the splash was paused when the delay ran out, the task exits the app
                    // instead of moving forward.
                    onBackPressed();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityisrunning = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        activityisrunning = true;
        // A new ad object on each resume means any ad loaded earlier is dropped.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash destroyed early, on rotation for one, drops its delayed task.
        handler.removeCallbacksAndMessages(null);
    }
}
