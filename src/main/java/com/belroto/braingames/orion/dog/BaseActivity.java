/*
 * Base for the app's activities that keeps background music and an Analytics session in step with
 * the activity lifecycle. Every resume restarts music through MusicController, and every pause
 * stops it unless launchingActivity was set by startActivityForResult to mark a switch to another
 * screen. The two link handlers open string-resource URLs in a browser and clear that flag, so
 * leaving the app still pauses music.
 */
package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.Analytics;
import app.prefs.MusicController;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static and replaced on every onCreate, so it holds the Analytics of whichever activity was
     * created most recently.
     */
    public static Analytics session;
    public boolean launchingActivity;
    boolean paused = false;

    public void goToDataPolicy(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(getString(R.string.date_policy_url)));
            startActivity(browserIntent);
            // The browser is outside the app, so the pause that follows stops the music.
            launchingActivity = false;
        } catch (Exception e) {
            // Reached when startActivity throws, for example when no installed app handles
            // ACTION_VIEW for the URL.
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }

    }

    public void goToTermsOfService(View view) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(getString(R.string.terms_of_service_url)));
            startActivity(browserIntent);
            launchingActivity = false;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Analytics(getApplication(), this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (!launchingActivity) {
            MusicController.pauseMusic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        launchingActivity = false;
        paused = false;
        MusicController.playMusic(this.getApplicationContext());


    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        launchingActivity = true;
        super.startActivityForResult(intent, requestCode);
    }


}
