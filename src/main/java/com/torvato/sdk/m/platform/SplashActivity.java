/*
 * Splash screen for the channel's GameSplashActivity: on a white background, and once the splash
 * ends it opens MainActivity.
 */
package com.torvato.sdk.m.platform;

import android.content.Intent;
import android.graphics.Color;

import com.bltjoppo.GameSplashActivity;
import com.flamingo.h5.MainActivity;

/**
 * @Description: SplashActivity
 */
public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        //开屏结束回调
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash keeps back from returning to it.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        //返回背景颜色
        return Color.WHITE;
    }

}
