/*
 * Holds the five data access objects shared by every activity, together with app-wide flags. The
 * DAOs are created and opened once in onCreate, and onTerminate closes them. Activities reach this
 * instance through from().
 */
package com.belroto.braingames.orion.dog;

import android.app.Activity;
import android.app.Application;

import app.prefs.AnalyticsService;
import app.prefs.SharedPrefs;
import app.storage.GameDao;
import app.storage.ImageDao;
import app.storage.LevelDao;
import app.storage.PackInfoDao;
import app.storage.UserDao;

public class CheckoutApplication extends Application {

    public GameDao gameDao;
    public ImageDao imageDao;
    public UserDao userDao;
    public PackInfoDao packInfoDao;
    public LevelDao levelDao;
    public boolean signInPending = true;
    public boolean gameDataFetchPending = true;
    public boolean adsEnabled = true;

    public static String apiKey = "YOUR_API_KEY";

    public static CheckoutApplication from(Activity activity) {
        // The cast succeeds only when the manifest names this class as the application.
        return (CheckoutApplication) activity.getApplication();
    }

    @Override
    public void onCreate() {
        // Reads the saved connection state before the framework's onCreate runs, seeding the
        // sign-in flag.
        signInPending = SharedPrefs.getHasConnected(getApplicationContext());
        super.onCreate();

        gameDao = new GameDao(getApplicationContext());
        userDao = new UserDao(getApplicationContext());
        levelDao = new LevelDao(getApplicationContext());
        packInfoDao = new PackInfoDao(getApplicationContext());
        imageDao = new ImageDao(getApplicationContext());

        // The DAOs are opened here and never reopened, so later code can use the public fields
        // directly.
        gameDao.open();
        imageDao.open();
        userDao.open();
        levelDao.open();
        packInfoDao.open();

        // Registers the font file under the "SERIF" name.
        AnalyticsService.setFont(getApplicationContext(), "SERIF", "fonts/montserrat.ttf");

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        gameDao.close();
        imageDao.close();
        userDao.close();
        levelDao.close();
        packInfoDao.close();
    }
}
