/*
 * Runs the game's home screen. It inflates the home content into the parent layout's stub, wires
 * the mode, news, settings, premium, leaderboard and Facebook controls, and registers
 * remote-config defaults before fetching them. Each resume rebuilds the mode buttons from saved
 * level progress, then runs the news-badge and daily other-app checks once per visible period;
 * newsChecked and otherAppChecked guard these, onPause clears them, and whichever of onResume or
 * the fetch callback comes first runs them. Notification extras parsed by handleNotificationIntent
 * leave notifType, notifValue and hasPendingNotif set, and onResume consumes them to start quick
 * start or open a link.
 */
package com.belroto.braingames.orion.dog;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.prefs.MusicController;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.storage.LevelProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Uses inherited state such as user, session, remoteConfig, gameDao, userDao and
 * launchingActivity; user is reloaded from userDao at every onResume before the mode buttons and
 * daily checks read it.
 */
public class HomeActivity extends NavigationActivity {

    TextView homeTitle,
            textGeniusMode, textCustomMode, textRelaxMode, textQuickStart, textChooseOneMode;
    ImageView playImage;
    Animation playAnimation;
    Random random;
    ImageButton skillModeButton, infiniteModeButton, customModeButton, settingsButton, newsButton, newsNotifButton, removeAdsButton,
            leaderboardButton;

    /**
     * Payload of the last handled notification intent; the values stay after handling so onResume
     * and openNewAppLink can read notifType and notifValue later.
     */
    String notifType, notifValue,notifCode;

    /**
     * Set only for recognised notification types (retention or cadeau with a value, daily, newapp)
     * and cleared by onResume as soon as it acts on it.
     */
    public boolean hasPendingNotif = false;
    /**
     * True from the moment a web or Facebook intent is about to start until the next onResume;
     * onPause checks it to clear launchingActivity.
     */
    Boolean leavingForExternal = false;
    /**
     * firstResume makes only the first onResume parse getIntent(), because later intents arrive
     * through onNewIntent. The two checked flags keep the news and other-app checks to one run per
     * visible period.
     */
    boolean firstResume = true, newsChecked = false, otherAppChecked = false;

    LinearLayout quickStartButton,customModeButtonLayout;

    ImageView facebookIcon;

    /**
     * Keeps one stored day string and a daily permission flag for the other-app dialog. On the
     * first home visit, permission is denied if the user record was created on the current
     * calendar day. On later visits it is granted once on the first visit of each new day, and a
     * same-day revisit leaves it untouched.
     */
    private void checkDailyDate() {
        // Formats with the default locale and time zone, so day boundaries follow the device
        // clock; whole days are compared as yyyy-MM-dd strings, so the time of day is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        String lastDate = SharedPrefs.getHomeLastDate(this);
        // An empty stored day takes the first-visit path below, which always stores today before
        // returning, so this branch runs at most once.
        if (lastDate.isEmpty()) {
            // première fois qu'on arrive sur la home
            try {
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // getDateCreated must match yyyy-MM-dd HH:mm:ss; text that does not match throws
                // ParseException, handled below by denying display today.
                Date buildDate = df2.parse(user.getDateCreated());

                // A user created today gets no promotion today; one created on any earlier day is
                // allowed one right away.
                if (sdf.format(now).equals(sdf.format(buildDate))) {
                    // même jour que le build : pas d'affichage aujourd'hui
                    SharedPrefs.setPrintAuthorizedTodayOtherApp(this, false);
                } else {
                    // build antérieur à aujourd'hui : affichage autorisé
                    SharedPrefs.setPrintAuthorizedTodayOtherApp(this, true);
                }
                SharedPrefs.setHomeLastDate(this, sdf.format(now));
            } catch (ParseException ex) {
                // A creation date that cannot be parsed is treated like a same-day account: no
                // display today, and the day is still recorded so the next day grants permission.
                SharedPrefs.setPrintAuthorizedTodayOtherApp(this, false);
                SharedPrefs.setHomeLastDate(this, sdf.format(now));
            }
            return;
        }

        // A revisit on the same day returns here, so a permission already consumed by a dialog
        // today stays consumed.
        if (sdf.format(now).equals(lastDate)) {
            // déjà venu aujourd'hui
            return;
        }
        // première fois aujourd'hui
        SharedPrefs.setPrintAuthorizedTodayOtherApp(this, true);
        SharedPrefs.setHomeLastDate(this, sdf.format(now));
    }

    /**
     * Reads two families of extras. Intents that carry intent_notif_recu use the intent_notif_*
     * keys; all others use fb_notif_* keys. Bonus types are written to SharedPrefs at once, and
     * hasPendingNotif tells onResume to act. A missing or unknown type returns without changing
     * hasPendingNotif.
     */
    private void handleNotificationIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("intent_notif_recu")) {
                notifType = bundle.getString("intent_notif_type");
                notifValue = bundle.getString("intent_notif_value");
                notifCode = bundle.getString("intent_notif_code");
            } else {
                notifType = bundle.getString("fb_notif_type");
                notifValue = bundle.getString("fb_notif_value");
                notifCode = bundle.getString("fb_notif_code");
            }

            // Retention and cadeau bonuses need a value. A null value returns before anything is
            // stored. Integer.parseInt throws NumberFormatException on non-numeric text, and that
            // exception is not caught here.
            if ("bonus_retention".equals(notifType)) {
                if (notifType == null || notifValue == null) return;
                SharedPrefs.setHasRetentionBonus(getApplication(), true);
                SharedPrefs.setRetentionBonusValue(getApplication(), Integer.parseInt(notifValue));
            } else if ("bonus_cadeau".equals(notifType)) {
                if (notifType == null || notifValue == null) return;
                SharedPrefs.setHasCadeauBonus(getApplication(), true);
                SharedPrefs.setCadeauBonusValue(getApplication(), Integer.parseInt(notifValue));
            } else if ("bonus_daily".equals(notifType)) {
                // A daily bonus carries no value; only the flag is stored before returning.
                hasPendingNotif = true;
                SharedPrefs.setDailyBonus(getApplication(), true);
                return;
            } else if ("newapp".equals(notifType)) {
                hasPendingNotif = true;
                if (notifCode != null) {
                    SharedPrefs.appendNewAppFromNotif(getApplication(), notifCode);
                }
                return;
            } else {
                return;
            }

            // Reached only from the retention and cadeau branches, after their values are stored.
            hasPendingNotif = true;
        }
    }

    /**
     * Any target containing "http" anywhere is opened as a web URL; any other target is taken as a
     * package name for the store. The activity finishes after the attempt whether or not it
     * succeeded.
     */
    private void openTargetAndFinish(String target){
        // Cleared before leaving the screen; the leaderboard button is the path that sets
        // launchingActivity to true instead.
        launchingActivity = false;
        MusicController.pauseMusic();
        if(target.contains("http")){
            openWebUrl(target);
        }else {
            openMarketPage(target);
        }
        finish();
    }
    /**
     * Any exception from building or starting the view intent, for example no app able to open the
     * URL, becomes a toast instead of a crash. leavingForExternal is set before the start, so it
     * stays true until the next onResume even if the start fails.
     */
    private void openWebUrl(String url){
        try {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            session.logEvent("launch_web",null);
            leavingForExternal = true;
            startActivity(webIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Only ever hides the button. INVISIBLE keeps its space in the layout, and this code never
     * shows the button again.
     */
    private void hideRemoveAdsButton() {
        if (user.isProVersion()) {
            removeAdsButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The badge follows isNewsAvailable both ways. The news button itself is only ever shown here,
     * never hidden; onCreate already shows it whenever NEWS_ENABLE is true.
     */
    public void updateNewsButtons(){
        if(isNewsAvailable())
        {
            newsNotifButton.setVisibility(View.VISIBLE);
            newsButton.setVisibility(View.VISIBLE);
        }else {
            newsNotifButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the promotion only when all of these hold: it is enabled, its code is not yet retired,
     * the visit count is at least the minimum, a URI is configured, and today's permission is set.
     * Example with the defaults of 2 visits and 2 prints: on day one the dialog shows and the
     * print count goes from 0 to 1; on a later day the count reaches 2 and the code is retired, so
     * it never shows again.
     */
    public void showOtherAppIfNeeded(){
        // si activé remote config ...
        Boolean activeOtherapp = remoteConfig.getBoolean("OTHER_APP_ENABLE");
        String appCode = remoteConfig.getString("OTHER_APP_CODE");

        // on regarde si je vais pas taper dessus après...
        // code présent -> skip
        if(activeOtherapp && !SharedPrefs.getOtherAppCodes(this).contains(appCode)){
            //condition lancement si nb visite >= X
            int nbVisite = SharedPrefs.getNbVisite(this);
            long nbvisiteMin = remoteConfig.getLong("OTHER_APP_NB_VISITE_MIN");
            // getLong returns a long, so the int visit count is widened for the comparison. The
            // default minimum of 2 means the visit count must be at least 2.
            if(nbVisite >= nbvisiteMin){
                String targetUrl = remoteConfig.getString("OTHER_APP_URI");
                // The default OTHER_APP_URI is empty, so no promotion can show until a remote
                // value supplies a target.
                if(!targetUrl.isEmpty() && SharedPrefs.getPrintAuthorizedTodayOtherApp(this)){
                    // The dialog logs nbPrint as the stored count plus one, which matches the
                    // value after the increment below.
                    showOtherAppDialog(targetUrl);
                    // interdiction d'affichage autre fois par jour ...
                    SharedPrefs.setPrintAuthorizedTodayOtherApp(this, false);
                    SharedPrefs.incrementOtherAppNbPrint(this);
                    long nbPrintMax = remoteConfig.getLong("OTHER_APP_NB_PRINT_MAX");

                    // si c'est fini pour cette application on append le code ...
                    if(SharedPrefs.getOtherAppNbPrint(this) >= nbPrintMax){
                        SharedPrefs.appendOtherAppCode(this,appCode);
                    }
                }
            }
        }

    }

    /**
     * Records the accumulated newapp codes as a user property, then opens notifValue as a URI. Any
     * exception while building or starting the intent, including a missing or unusable value,
     * becomes a toast.
     */
    public void openNewAppLink(){
        try {
            Bundle params = new Bundle();
            params.putString("newapp_notifs",SharedPrefs.getNewAppFromNotif(getApplication()));
            session.setUserProperties(params);
            Intent newAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notifValue));
            startActivity(newAppIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * News counts as available only when it is enabled, its code is in neither the retired
     * other-app codes nor the viewed news codes, and at least one saved game exists, so a player
     * with no progress never sees the badge.
     */
    public boolean isNewsAvailable(){
        String newsCode = remoteConfig.getString("NEWS_CODE");
        return remoteConfig.getBoolean("NEWS_ENABLE")
                && !SharedPrefs.getOtherAppCodes(this).contains(newsCode)
                && !SharedPrefs.getNewsCodes(this).contains(newsCode)
                &&  (gameDao.findGame(null,null,0) != null);
    }
    public void openMarketPage(String packname) {
        // on va frapper à la porte de google play ...
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        boolean marketFound = false;
        for (final ResolveInfo info : list) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo activity = info.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                startActivity(intent);
                marketFound = true;
                break;
            }
        }
        // Without the Play Store the same package page is opened as an https URL through whatever
        // app handles it. This start is not wrapped in a try block.
        if (!marketFound) {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packname));
            startActivity(marketIntent);
        }
    }

    /**
     * Opening news hides the badge, consumes today's other-app permission so no promotion dialog
     * follows the same day, and marks the current NEWS_CODE as seen, which makes isNewsAvailable
     * false from then on.
     */
    public void showNewsDialog(){
        newsNotifButton.setVisibility(View.GONE);

        SharedPrefs.setPrintAuthorizedTodayOtherApp(this, false);

        String newsCode = remoteConfig.getString("NEWS_CODE");
        // The guard keeps the stored news-code list free of duplicates when the news button is
        // opened again.
        if(!SharedPrefs.getNewsCodes(this).contains(newsCode)) {
            SharedPrefs.appendNewsCode(this,remoteConfig.getString("NEWS_CODE"));
        }
        final String newsUrl = remoteConfig.getString("NEWS_URI");

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        LayoutInflater inflater = getLayoutInflater();
        // Uses the same dialog_otherapp layout as the promotion dialog; only the remote-config
        // keys that fill it differ.
        View view = inflater.inflate(R.layout.dialog_otherapp, null);
        builderSingle.setView(view);
        final AlertDialog dialog = builderSingle.create();
        TextView cancelButton = (TextView) view.findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final TextView okButton = (TextView) view.findViewById(R.id.buttonOk);
        TextView messageOtherApp = (TextView) view.findViewById(R.id.messageOtherapp);
        final String imageUrl = remoteConfig.getString("NEWS_IMAGE_URL");
        final ImageView imageOtherApp = (ImageView) view.findViewById(R.id.image);
        final RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
        // The image area is hidden when there is no URL and when loading fails, and shown once the
        // image is ready. Returning false lets Glide continue its normal handling of the target.
        if(!imageUrl.isEmpty()){
            Glide.with(this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageLayout.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(imageOtherApp);
        }else{
            imageLayout.setVisibility(View.GONE);
        }

        messageOtherApp.setText(remoteConfig.getString("NEWS_MESSAGE"));
        boolean isGame = remoteConfig.getBoolean("NEWS_ISGAME");
        TextView messageRedirect = (TextView) view.findViewById(R.id.messageOtherappRedirect);
        String redirectMessage;
        // The redirect wording is chosen from the target. A URL containing "http" gets the site
        // text; a package name gets the market text, and the game variant also relabels the OK
        // button and sets the redirect text to 13 sp.
        if(newsUrl.contains("http")){
            redirectMessage = getString(R.string.other_message_redirect_site);
        }else{
            if(isGame) {
                redirectMessage = getString(R.string.other_message_redirect_market_game);
                okButton.setText(getString(R.string.other_message_okbutton));
                messageRedirect.setTextSize(13);
            }else{
                redirectMessage = getString(R.string.other_message_redirect_market);
            }
        }
        messageRedirect.setText(redirectMessage);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting also adds the news code to the other-app codes, so isNewsAvailable
                // stays false for it and an other-app promotion sharing that code is skipped.
                // HomeActivity then finishes through openTargetAndFinish.
                SharedPrefs.appendOtherAppCode(getApplication(),newsCode);
                Bundle params  = new Bundle();
                params.putString("value",newsUrl);
                params.putString("image",imageUrl);
                params.putBoolean("isgame",isGame);
                session.logEvent("news_ok",params);
                openTargetAndFinish(newsUrl);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle params = new Bundle();
                params.putString("value",newsUrl);
                params.putString("image",imageUrl);
                params.putBoolean("isgame",isGame);
            }
        });

        dialog.show();
    }

    /**
     * Builds the same dialog as showNewsDialog from the OTHER_APP_* keys and logs the launch, the
     * cancel button and outside cancellation separately. The caller has already consumed today's
     * permission and counted the print.
     */
    public void showOtherAppDialog(final String target) {
        Bundle params = new Bundle();
        params.putString("value",target);
        params.putInt("nbPrint",SharedPrefs.getOtherAppNbPrint(this)+1);
        session.logEvent("otherapp_launch_dialog",params);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_otherapp, null);
        builderSingle.setView(view);
        final AlertDialog dialog = builderSingle.create();
        TextView cancelButton = (TextView) view.findViewById(R.id.buttonCancel);
        // The cancel button only dismisses the dialog. Dismissing does not fire the
        // OnCancelListener, so this path logs otherapp_cancel and never other_outside_cancel.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                params.putString("value",target);
                session.logEvent("otherapp_cancel",params);
                dialog.dismiss();
            }
        });
        final TextView okButton = (TextView) view.findViewById(R.id.buttonOk);
        TextView messageOtherApp = (TextView) view.findViewById(R.id.messageOtherapp);

        messageOtherApp.setText(remoteConfig.getString("OTHER_APP_MESSAGE"));

        final String imageUrl = remoteConfig.getString("OTHER_APP_IMAGE_URL");
        final ImageView imageOtherApp = (ImageView) view.findViewById(R.id.image);
        final RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.imageLayout);
        if(!imageUrl.isEmpty()){
            Glide.with(this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            imageLayout.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            imageLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(imageOtherApp);
        }else{
            imageLayout.setVisibility(View.GONE);
        }

        boolean isGame = remoteConfig.getBoolean("OTHER_APP_ISGAME");

        TextView messageRedirect = (TextView) view.findViewById(R.id.messageOtherappRedirect);
        String redirectMessage;
        if(target.contains("http")){
            redirectMessage = getString(R.string.other_message_redirect_site);
        }else{
            if(isGame) {
                redirectMessage = getString(R.string.other_message_redirect_market_game);
                okButton.setText(getString(R.string.other_message_okbutton));
                messageRedirect.setTextSize(13);
            }else{
                redirectMessage = getString(R.string.other_message_redirect_market);
            }
        }
        messageRedirect.setText(redirectMessage);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OTHER_APP_CODE is read at click time and retired at once, so
                // showOtherAppIfNeeded skips this code from now on even if the print maximum has
                // not been reached.
                SharedPrefs.appendOtherAppCode(getApplication(),remoteConfig.getString("OTHER_APP_CODE"));
                Bundle params = new Bundle();
                params.putString("value",target);
                params.putString("image",imageUrl);
                params.putBoolean("isgame",isGame);
                session.logEvent("otherapp_ok",params);
                openTargetAndFinish(target);
            }
        });

        // Fires only when the dialog is cancelled by back or a touch outside it, not through the
        // cancel button.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle params = new Bundle();
                params.putString("value",target);
                params.putString("image",imageUrl);
                params.putBoolean("isgame",isGame);
                session.logEvent("other_outside_cancel",params);
            }
        });

        dialog.show();
    }

    /**
     * Custom mode becomes reachable once at least one game is finished; with zero finished games
     * its whole layout is GONE.
     */
    public void updateCustomModeLayout(){
        // on regarde si je peux afficher la customModeLayout
        if (gameDao.countFinished() > 0 )
        {
            customModeButtonLayout.setVisibility(View.VISIBLE);
        }else{
            customModeButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so button targets follow the current saved progress.
     * findGame(null,null,0) is read once here, and the quick-start listener keeps that snapshot
     * while fetching the latest game only at click time.
     */
    public void setupModeButtons(){
        LevelProgress progress = gameDao.findGame(null,null,0);

        final Intent customIntent = new Intent(this, CustomActivity.class);
        customIntent.putExtra("mode", "custom");
        customIntent.putExtra("pack", "custom");
        customIntent.putExtra("realLevel", 1);

        final Intent geniusClickIntent;
        final Intent relaxClickIntent;


        // With no saved progress, the genius and relax buttons go straight to level 1 of their
        // welcome packs in MainActivity, and quick start is hidden behind the choose-a-mode label.
        // Otherwise they open the pack list.
        if (progress == null) {
            quickStartButton.setVisibility(View.GONE);
            textChooseOneMode.setVisibility(View.VISIBLE);
            // je n'ai pas encore commencé à jouer ... donc l'affichage des boutons se ramène directement dans les packs respectifs tuto
            geniusClickIntent = new Intent(this, MainActivity.class);
            geniusClickIntent.putExtra("mode", "genius");
            geniusClickIntent.putExtra("pack", "g_welcome");
            geniusClickIntent.putExtra("realLevel", 1);

            relaxClickIntent = new Intent(this, MainActivity.class);
            relaxClickIntent.putExtra("mode", "relax");
            relaxClickIntent.putExtra("pack", "r_welcome");
            relaxClickIntent.putExtra("realLevel", 1);
        }else{
            geniusClickIntent = new Intent(this, PacksActivity.class);
            geniusClickIntent.putExtra("mode", "genius");

            relaxClickIntent = new Intent(this, PacksActivity.class);
            relaxClickIntent.putExtra("mode", "relax");

            quickStartButton.setVisibility(View.VISIBLE);
            textChooseOneMode.setVisibility(View.GONE);
            // Picks what quick start resumes. It defaults to genius/g_welcome and switches to the
            // latest game unless the snapshot is the finished level 5 of pack tuto. An unfinished
            // custom snapshot takes priority over the latest game. No realLevel extra is passed,
            // unlike the other launch intents.
            quickStartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    Intent qsIntent=  new Intent(HomeActivity.this, MainActivity.class);
                    LevelProgress lastOne = gameDao.findLatestGame();
                    String mode="genius",packcode = "g_welcome";
                    // Example: a snapshot that is an unfinished custom game in pack X resumes
                    // custom/X. A snapshot that is the finished tuto level 5 falls back to
                    // genius/g_welcome even if a latest game exists.
                    if(progress != null && lastOne != null && !(progress.getPack().equals("tuto") && progress.getRealLevel() == 5 && progress.isFinished())){
                        if("custom".equals(progress.getMode()) && ! progress.isFinished()){
                            lastOne = progress;
                        }
                        mode = lastOne.getMode();
                        packcode = lastOne.getPack();

                    }
                    Log.i("tata","mode:"+mode+"packCode:"+packcode);

                    qsIntent.putExtra("mode", mode);
                    qsIntent.putExtra("pack", packcode);
                    startActivity(qsIntent);
                }
            });
        }


        // Each mode button plays the select sound, marks itself selected until onResume clears it,
        // and logs select_content with the mode name before starting its intent.
        skillModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundManager.getInstance().play("select");
                v.setSelected(true);
                // log au on a click sur un mode de jeu
                Bundle params = new Bundle();
                params.putString("content_type" , "mode");
                params.putString("item_id", "genius");
                session.logEvent("select_content", params);
                startActivity(geniusClickIntent);
            }
        });

        infiniteModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play("select");
                v.setSelected(true);
                //log au on a click sur un mode de jeu
                Bundle params = new Bundle();
                params.putString("content_type" , "mode");
                params.putString("item_id", "relax");
                session.logEvent("select_content", params);
                startActivity(relaxClickIntent);
            }
        });

        customModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().play("select");
                v.setSelected(true);
                // log au on a click sur un mode de jeu
                Bundle params = new Bundle();
                params.putString("content_type" , "mode");
                params.putString("item_id", "custom");
                session.logEvent("select_content", params);
                // Au lieu de partir sur le custom, on envoie directement sur le level suivant si existant
                // en faisant attention de régler le cas du level tout débloqué
                LevelProgress progressCustom = gameDao.findGame("custom",null,0);
                if(progressCustom == null || progressCustom.isFinished()){
                    startActivity(customIntent);
                }else{
                    Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                    intent.putExtra("mode", "custom");
                    intent.putExtra("pack", progressCustom.getPack());
                    intent.putExtra("realLevel", progressCustom.getRealLevel());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i("tata_activity", "HomeActivity onCreate");
        // The order is required: super builds the shared skeleton, and the stub must be inflated
        // before any findViewById on home views, because they live in content_home.
        super.onCreate(savedInstanceState);
        super.setupViews();
        // Appeler le viewstub sinon on peut mettre le layout directement dans super
        ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
        stub.setLayoutResource(R.layout.content_home);
        stub.inflate();
        ((LinearLayout)findViewById(R.id.layout_squelette)).setBackgroundResource(R.drawable.fond_appli_general);
        // pour les composants graphiques de la publicité
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.i("tata","onMobileAdsInitiliazeComplete");
            }
        });

        playAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.home_play_animation);
        random = new Random();

        homeTitle = (TextView) findViewById(R.id.homeTitle1);

        // For each bonus counter reported as absent, the counter is reset and a "0" property is
        // queued. User properties are sent only when at least one counter was reset.
        Bundle params = new Bundle();
        // vérifier si on a reçu tous les bonus
        Boolean sendEvent = false;
        if (!SharedPrefs.hasNbGotDailyBonus(getApplication())) {
            sendEvent = true;
            params.putString("daily_bonus", "0");
            SharedPrefs.resetNbGotDailyBonus(getApplication());
        }
        if (!SharedPrefs.hasNbGotRetentionBonus(getApplication())) {
            sendEvent = true;
            params.putString("retention_bonus", "0");
            SharedPrefs.resetNbGotRetentionBonus(getApplication());
        }
        if (!SharedPrefs.hasNbGotCadeauBonus(getApplication())) {
            sendEvent = true;
            SharedPrefs.resetNbGotCadeauBonus(getApplication());
            params.putString("cadeau_bonus", "0");
        }

        if (sendEvent) {
            session.setUserProperties(params);
        }

        // d'abord le bouton
        quickStartButton = (LinearLayout) findViewById(R.id.quickStartButton);


        // les libellés
        textChooseOneMode = (TextView) findViewById(R.id.textviewChooseOneMode);
        textGeniusMode = (TextView) findViewById(R.id.textviewGeniusMode);
        textCustomMode = (TextView) findViewById(R.id.textviewCustomMode);
        textRelaxMode = (TextView) findViewById(R.id.textviewRelaxMode);
        textQuickStart = (TextView)findViewById(R.id.textviewQuickStart);
        playImage = (ImageView) findViewById(R.id.imageviewPlay);

        quickStartButton = (LinearLayout) findViewById(R.id.quickStartButton);
        skillModeButton = (ImageButton) findViewById(R.id.skillModeButton);
        infiniteModeButton = (ImageButton) findViewById(R.id.infiniteModeButton);
        customModeButton = (ImageButton) findViewById(R.id.customModeButton);
        customModeButtonLayout = (LinearLayout) findViewById(R.id.customModeButtonLayout);

        settingsButton = (ImageButton) findViewById(R.id.icon_reglage);
        newsButton = (ImageButton)findViewById(R.id.icon_news);
        newsNotifButton = (ImageButton) findViewById(R.id.icon_news_notif);
        removeAdsButton = (ImageButton)findViewById(R.id.icon_remove_ads);
        leaderboardButton = (ImageButton) findViewById(R.id.icon_classement);
        facebookIcon = (ImageView) findViewById(R.id.ic_facebook);

        // Right-to-left layouts mirror the quick-start row and skip the play-image animation;
        // other layouts attach the animation to the play image.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {

            quickStartButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {

            playImage.setAnimation(playAnimation);
        }

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // communauté facebook
                try {
                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_link)));
                    session.logEvent("facebook",null);
                    leavingForExternal = true;
                    startActivity(facebookIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
                }
            }
        });


        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                session.logEvent("home_click_draweropen",null);
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Uses the value available before this screen's fetch completes, so the button can appear
        // from defaults or the last activated config.
        if(remoteConfig.getBoolean("NEWS_ENABLE")) {
            newsButton.setVisibility(View.VISIBLE);
        }

        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logEvent("home_click_news",null);
                showNewsDialog();
            }
        });

        hideRemoveAdsButton();
        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.logEvent("home_click_premium",null);
                Intent intent = new Intent(HomeActivity.this, BuyNoAdsActivity.class);
                // Starts the premium screen with request code 3.
                startActivityForResult(intent, 3);
            }
        });

        leaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                session.logEvent("home_click_classement", null);

                // Set before showing leaderboards; onPause clears it only when leavingForExternal
                // is true.
                launchingActivity = true;
                signInFragment.showLeaderboards();
            }
        });

        // typo
        Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/montserrat.ttf");

        ((TextView)findViewById(R.id.homeTitle1)).setTypeface(tf2);
        textGeniusMode.setTypeface(tf2);
        textRelaxMode.setTypeface(tf2);
        textCustomMode.setTypeface(tf2);

        MusicController.setMusicEnabled(musicEnabled);

        // config de départ entre clé / valeurs
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // The builder is used without options, so the library's default fetch settings apply.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // Every value read elsewhere through remoteConfig needs a default here; otherwise a
        // missing remote key yields the library's empty, false or zero value. Numbers are
        // registered as Float or Integer, matching how each key is stored.
        Map<String,Object> defaultConfig = new HashMap<>();
        defaultConfig.put("ADS_KEYWORDS_ENABLE",MainActivity.DEBUG);
        defaultConfig.put("ADS_KEYWORDS","");
        // autre application
        defaultConfig.put("OTHER_APP_ISGAME",MainActivity.OTHER_APP_ISGAME_DEFAULT);
        defaultConfig.put("OTHER_APP_ENABLE",MainActivity.OTHER_APP_ENABLE_DEFAULT);
        defaultConfig.put("OTHER_APP_URI","");
        defaultConfig.put("OTHER_APP_IMAGE_URL","");
        defaultConfig.put("OTHER_APP_MESSAGE","");
        defaultConfig.put("OTHER_APP_CODE","");
        // With these defaults the promotion needs at least 2 visits and retires its code after 2
        // prints, but it stays off until OTHER_APP_URI is set remotely.
        defaultConfig.put("OTHER_APP_NB_PRINT_MAX",2);
        defaultConfig.put("OTHER_APP_NB_VISITE_MIN",2);
        // news
        defaultConfig.put("NEWS_ISGAME",MainActivity.NEWS_ISGAME_DEFAULT);
        defaultConfig.put("NEWS_ENABLE",MainActivity.NEWS_ENABLE_DEFAULT);
        defaultConfig.put("NEWS_URI",getString(R.string.news_uri));
        defaultConfig.put("NEWS_MESSAGE",getString(R.string.news_message));
        defaultConfig.put("NEWS_CODE",getString(R.string.news_code));
        defaultConfig.put("NEWS_IMAGE_URL","");

        defaultConfig.put("COUNT_FOR_AD_TRIGGER_MIN",4F);
        defaultConfig.put("ADS_GENIUS_COEFF",1F);
        defaultConfig.put("ADS_GENIUS_REPLAY_COEFF",0.2F);
        defaultConfig.put("ADS_RELAX_COEFF",1F);
        defaultConfig.put("ADS_RELAX_REPLAY_COEFF",0.2F);
        defaultConfig.put("GETPRO_NB_GAMES_MIN",25F);
        defaultConfig.put("GETPRO_GENIUS_COEFF",1F);
        defaultConfig.put("GETPRO_RELAX_COEFF",0.7F);
        defaultConfig.put("GETPRO_NB_PROPOSITION_MAX",5);
        defaultConfig.put("EVA_NB_GAMES_MIN",15F);
        defaultConfig.put("EVA_GENIUS_COEFF",1F);
        defaultConfig.put("EVA_RELAX_COEFF",1F);
        defaultConfig.put("EVA_NB_PROPOSITION_MAX",5);
        defaultConfig.put("EVA_NB_VISITE_MIN",3);
        defaultConfig.put("SHOP_WATCHAD_NB_COINS",20);
        defaultConfig.put("MOVES_MARGE0",5);
        defaultConfig.put("MOVES_MARGE1",5);
        defaultConfig.put("MOVES_MARGE2",10);
        defaultConfig.put("MOVES_MARGE3",10);
        defaultConfig.put("MOVES_MORE0",10);
        defaultConfig.put("MOVES_MORE1",10);
        defaultConfig.put("MOVES_MORE2",15);
        defaultConfig.put("MOVES_MORE3",20);
        remoteConfig.setDefaultsAsync(defaultConfig);
        // The listener is tied to this activity, so it is dropped when the activity stops. On
        // success it runs the news and other-app checks only if onResume has not already done them
        // this visible period. The banner and the delayed Facebook icon follow whatever the fetch
        // result.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {

                    if (!newsChecked) {
                        updateNewsButtons();
                        newsChecked = true;
                    }
                    if (!otherAppChecked) {
                        checkDailyDate();
                        showOtherAppIfNeeded();
                        otherAppChecked = true;
                    }
                }
                loadBanner(true);

                // The no-argument Handler posts to the calling thread's looper; the icon appears
                // 500 ms after the fetch completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                        facebookIcon.setVisibility(View.VISIBLE);
                    }
                },500);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles notifications delivered to an existing instance. setIntent is not called, and
     * firstResume stops getIntent from being parsed again, so onResume acts on the fields set
     * here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleNotificationIntent(intent);
    }

    @Override
    protected void onPause() {

        // launchingActivity is cleared only when leaving for a browser or Facebook link; other
        // departures keep its current value.
        if(leavingForExternal){
            launchingActivity = false;

        }
        super.onPause();
        // Clearing these makes the next onResume run the news and other-app checks again;
        // checkDailyDate then decides whether a new day's permission exists.
        newsChecked = false;
        otherAppChecked = false;
    }

    @Override
    protected void onResume() {
        // Reset first, so the flag describes only the departure that follows this resume.
        leavingForExternal = false;
        super.onResume();

        // Reloaded before setupModeButtons and checkDailyDate, which reads the user's creation
        // date.
        user = userDao.findUser();
        skillModeButton.setSelected(false);
        infiniteModeButton.setSelected(false);
        quickStartButton.setSelected(false);
        customModeButton.setSelected(false);
        setupModeButtons();
        updateCustomModeLayout();

        if(!newsChecked){
            updateNewsButtons();
            newsChecked = true;
        }

        if(!otherAppChecked){
            checkDailyDate();
            showOtherAppIfNeeded();
            otherAppChecked = true;
        }

        hideRemoveAdsButton();
        Log.i("tata","onResume"+hasPendingNotif);
        // Only the first resume reads the launch intent's extras; this runs after the mode buttons
        // are set up, so performClick below can reach the quick-start listener when progress
        // exists.
        if(firstResume){
            // au cas où il y a des infos passées en parametre
            handleNotificationIntent(getIntent());
        }

        // The flag is cleared before acting, so each notification triggers its action once. Bonus
        // notifications click quick start programmatically; newapp opens the stored link.
        if(hasPendingNotif) {
            hasPendingNotif = false;
            if ("bonus_cadeau".equals(notifType) || "bonus_daily".equals(notifType) || "bonus_retention".equals(notifType)) {
                // lancer directement le quickstart
                quickStartButton.performClick();
            }else if("newapp".equals(notifType)){
                openNewAppLink();
            }
        }

        // Cleared after the launch intent has been handled once; later notifications come through
        // onNewIntent.
        firstResume = false;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
}
