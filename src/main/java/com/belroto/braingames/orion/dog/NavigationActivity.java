/*
 * Base activity for the game's screens: it builds a left navigation drawer of settings, profile,
 * shop, share and policy rows, runs the ad-consent flow, places ad fragments and sends feedback
 * email. onCreate calls initServices, which loads the DAOs and the current user. On the home
 * screen it may then ask for consent, and it adds a headless sign-in fragment. setupViews later
 * builds the drawer from that user and the preference flags. Activities opened from the drawer
 * report back through onActivityResult using a "choix" extra. That method updates prefs, the
 * sign-in fragment's game data and analytics, then rebuilds or redraws the menu.
 */
package com.belroto.braingames.orion.dog;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.usercentrics.sdk.BannerSettings;
import com.usercentrics.sdk.Usercentrics;
import com.usercentrics.sdk.UsercentricsBanner;
import com.usercentrics.sdk.UsercentricsOptions;
import com.usercentrics.sdk.UsercentricsReadyStatus;
import com.usercentrics.sdk.errors.UsercentricsError;

import it.sephiroth.android.library.tooltip.Tooltip;
import kotlin.Unit;

import app.consent.ConsentResponse;
import dispatch.Dispatcher;
import sdk.Sdk;
import sdk.SdkState;

import adapters.DrawerAdapter;
import adapters.MenuItem2;
import app.attrs.AdsFragment;
import app.prefs.MusicController;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import prefs.UserTag;
import app.storage.GameDao;
import app.storage.ImageDao;
import app.storage.LevelDao;
import app.storage.PackInfo;
import app.storage.PackInfoDao;
import app.storage.UnlockType;
import app.storage.User;
import app.storage.UserDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared state here (user, the Boolean preference fields, menuAdapter, signInFragment) is set in
 * onCreate and setupViews and read by click handlers and result handling. Those paths need
 * onCreate to have finished first.
 */
public abstract class NavigationActivity extends BaseActivity {

    /**
     * Null until setupViews runs. onConfigurationChanged and onPostCreate check drawerToggle for
     * null for the same reason.
     */
    public DrawerLayout drawerLayout;
    public ListView navList;
    public ActionBarDrawerToggle drawerToggle;

    public DrawerAdapter menuAdapter;
    public GameDao gameDao;
    public ImageDao imageDao;
    public UserDao userDao;
    public LevelDao levelDao;

    /**
     * Cached row from userDao. Several paths reload it with findUser before reading pro status or
     * coins, so changes written by other activities are seen.
     */
    public User user;
    /**
     * Set in onCreate to the runtime subclass's simple name, so each screen gets its own value.
     */
    public String screenName;
    public PackInfoDao packInfoDao;
    /**
     * These three are filled from SharedPrefs in initServices. buildMenu turns them into yes/no
     * texts, so initServices must run before buildMenu.
     */
    Boolean musicEnabled;
    Boolean soundEnabled;
    Boolean shapeNumbers;
    Boolean neuralStyle;
    Boolean bigNumbers;
    String musicText;
    String soundText;
    String shapeText;
    String neuralText;
    String sizeText;
    /**
     * Profile row kept by reference so refreshMenu can retitle it in place after the list is
     * rebuilt.
     */
    MenuItem2 scoresItem;
    /**
     * Created and added without a container in setupFragments. The profile click, result code 9001
     * and every purchase result use it.
     */
    SignInFragment signInFragment;
    AdFragment adFragment;
    public FirebaseRemoteConfig remoteConfig;

    public AdsFragment bannerFragment;
    /**
     * Holds the last text typed in the feedback dialog before it is emailed.
     */
    private String feedbackMessage = "";
    /**
     * Set only in setupViews. refreshMenu checks it so it never touches menuAdapter or scoresItem
     * before they exist.
     */
    boolean viewsReady = false;

    /**
     * Builds a chooser for a feedback email with a fixed recipient, the app name as subject, and
     * the typed message placed between a help text and the device info from buildAppInfo.
     */
    private void sendFeedbackEmail(String feedbackMessage) {
        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_message_aide) + "\n\n" + feedbackMessage + "\n\n" + buildAppInfo());


        // This bare ACTION_SEND intent with type text/html is used only to list the activities
        // that can receive a send. It is never started.
        final PackageManager pm = getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        final Intent chooser = Intent.createChooser(emailIntent, getString(R.string.title_send_feedback));

        final List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            final ResolveInfo ri = resInfo.get(i);
            final String packageName = ri.activityInfo.packageName;

            // An app whose package contains "android.email" becomes the explicit target of the
            // main email intent. If several match, the last one wins, because setPackage
            // overwrites.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("inbox") || packageName.contains("android.gm")) {
                final Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent2.setAction(Intent.ACTION_SEND);
                intent2.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
                intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_message_aide) + "\n\n" + feedbackMessage + "\n\n" + buildAppInfo());

                intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // If no app matched, the array is empty and the chooser shows only what resolves for
        // emailIntent.
        final LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        startActivity(chooser);
    }

    /**
     * Appends the drawer rows to menuAdapter in a fixed order that the click switch in setupViews
     * depends on. It reads user, musicEnabled and soundEnabled, so initServices must have run.
     * refreshMenu clears the adapter before calling it again, so rows are not duplicated.
     */
    private void buildMenu() {

        // The tag joins user id and creation date with an underscore. For example, id 7 and
        // creation date D give "7_D".
        String userTag = user.getId() + "_" + user.getDateCreated();
        UserTag.set(userTag);

        // On the first run no big-numbers pref exists yet, so it defaults to true. Later runs keep
        // whatever was stored.
        if (!SharedPrefs.hasBigNumbers(this))
            SharedPrefs.setBigNumbers(this, true);

        neuralStyle = SharedPrefs.getNeuralStyle(this);
        bigNumbers = SharedPrefs.getBigNumbers(this);

        musicText = SharedPrefs.getYesNoText(this, musicEnabled);
        soundText = SharedPrefs.getYesNoText(this, soundEnabled);
        shapeText = SharedPrefs.getYesNoText(this, shapeNumbers);
        neuralText = SharedPrefs.getYesNoText(this, neuralStyle);
        sizeText = SharedPrefs.getSizeText(this, bigNumbers);

        menuAdapter.addHeader(new MenuItem2(getString(R.string.menuPreferences), 0, null));
        menuAdapter.addItem(new MenuItem2(getString(R.string.menuMusic), R.drawable.ic_music, musicText));
        menuAdapter.addItem(new MenuItem2(getString(R.string.menuSoundEffect), R.drawable.ic_surround_sound, soundText));
        menuAdapter.addHeader(new MenuItem2(getString(R.string.menuHeaderProfil), 0, null));
        // Created with an empty title. refreshMenu sets the title once the sign-in account is
        // known.
        this.scoresItem = new MenuItem2("", R.drawable.ic_person, null);
        menuAdapter.addConnectItem(this.scoresItem);
        menuAdapter.addItem(new MenuItem2(getString(R.string.menuGetMoreCoins), R.drawable.ic_coin_drawer, null));

        // Pro users see the activated label. The click handler for this row does nothing for them.
        if (user.isProVersion())
            menuAdapter.addItem(new MenuItem2(getString(R.string.menuNoAds_activated), R.drawable.ic_menu_no_ads, null));
        else
            menuAdapter.addItem( new MenuItem2(getString(R.string.menuNoAds), R.drawable.ic_menu_no_ads, null));
        menuAdapter.addHeader(new MenuItem2(getString(R.string.menuShare), 0, null));
        menuAdapter.addItem(new MenuItem2(getString(R.string.menuEvaluate), R.drawable.ic_star, null));
        menuAdapter.addItem(new MenuItem2(getString(R.string.menuContact), R.drawable.ic_contact, null));
        menuAdapter.addItem(new MenuItem2(getString(R.string.other_games), R.drawable.ic_other_games, null));
        menuAdapter.addHeader(new MenuItem2(getString(R.string.menuOther), 0, null));
        menuAdapter.addItem( new MenuItem2(getString(R.string.data_policy), R.drawable.ic_policy, null));
        menuAdapter.addItem( new MenuItem2(getString(R.string.ads_policy), R.drawable.ic_policy, null));
    }

    /**
     * Ties the drawer to the action-bar toggle. Opening the drawer logs an analytics event,
     * removes any tooltips showing on this activity and rebuilds the options menu.
     */
    private void setupDrawer() {

        // Inside the anonymous toggle, "this" would mean the toggle, so the activity is captured
        // here for Tooltip.removeAll.
        final NavigationActivity activity = this;
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);

                session.logEvent("drawer_open", null);
                Tooltip.removeAll(activity);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Upper-cases only the first character. null or "" gives "", "acme" gives "Acme", and a string
     * that already starts with a capital is returned unchanged.
     */
    private String capitalize(String str) {
        if(str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if(Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Builds the device info block for feedback emails: app version, device model, Android
     * release, screen size and install date, one per line.
     */
    private String buildAppInfo() {
        PackageInfo packageInfo;
        String versionName = "";
        String installDate = "";
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

            // Formats the install time in the default locale and time zone. For example, a first
            // install in the afternoon of March 5 prints like "03/05/2024 14:30".
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            Date resultdate = new Date(packageInfo.firstInstallTime);
            installDate = sdf.format(resultdate);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String s  = getString(R.string.InfoVersion) + versionName + "\n";
        s += getString(R.string.InfoModele) + deviceModel() + "\n";
        s += getString(R.string.InfoAndroid) + Build.VERSION.RELEASE + "\n";
        s += getString(R.string.InfoEcran) + screenResolution() + "\n";
        s += getString(R.string.InfoDateInstallation) +  installDate;

        return s;
    }

    /**
     * The banner's result callback is a Kotlin function that must return Unit. The consent
     * response is dropped, and null is returned from Java.
     */
    private static Unit emptyConsentResult(ConsentResponse unused) {
        return null;
    }

    /**
     * Shows the first consent layer only when Usercentrics reports that consent must still be
     * collected. Otherwise it does nothing.
     */
    private Unit onConsentReady(
            BannerSettings bannerSettings, UsercentricsReadyStatus status) {

        if (status.getShouldCollectConsent()) {
            UsercentricsBanner banner = new UsercentricsBanner(this, bannerSettings);
            banner.showFirstLayer(NavigationActivity::emptyConsentResult);
        }
        return null;
    }

    private static Unit emptyErrorResult(UsercentricsError ignored) {
        return null;
    }

    /**
     * Initializes Usercentrics and the Sdk singleton, then waits for readiness before
     * onConsentReady decides whether to show the banner. Errors from isReady are ignored. Called
     * only from requestConsent for users located in the EEA or at an unknown location.
     */
    private void initConsent(String code) {
        Usercentrics.initialize(
                this,
                new UsercentricsOptions("YOUR_USERCENTRICS_SETTINGS_ID")
        );
        Sdk.Companion.setInstance(new Sdk(new SdkState(new Dispatcher())));

        BannerSettings bannerSettings = new BannerSettings();
        Usercentrics.isReady(
                (status) -> this.onConsentReady(bannerSettings, status),
                NavigationActivity::emptyErrorResult);
    }

    /**
     * Builds the drawer and wires its clicks. It needs user and the preference fields from
     * initServices (run in onCreate) and views from the squelette layout. It sets viewsReady first
     * so later refreshMenu calls rebuild the list.
     */
    protected void setupViews() {

        viewsReady = true;

        TextView versionText = findViewById(R.id.versionApp);
        versionText.setText(getString(R.string.version_name, "1.0.5"));

        // Menu navigation coté gauche
        // creer le menu avec items et sections
        menuAdapter = new DrawerAdapter(this);
        buildMenu();

        navList = findViewById(R.id.nav_list);
        navList.setAdapter(menuAdapter);

        navList.setOnItemClickListener(new ListView.OnItemClickListener() {

            // Helpers for the ads-policy row. Unlike onConsentReady, handleConsent opens the
            // second consent layer without checking whether consent is needed, so the user can
            // always review their choices.
            private static Unit ignoreConsentResult(
                    ConsentResponse unused) {
                return null;
            }

            private Unit handleConsent(
                    BannerSettings bannerSettings, UsercentricsReadyStatus status) {
                UsercentricsBanner banner = new UsercentricsBanner(NavigationActivity.this, bannerSettings);
                banner.showSecondLayer(unused -> ignoreConsentResult(unused));
                return null;
            }

            private static Unit ignoreErrorResult(UsercentricsError unused) {
                return null;
            }

            // Preference toggles (cases 1 and 2) update the row's value text and break to
            // notifyDataSetChanged so the row redraws. Every other case returns early and leaves
            // the list untouched.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                final Bundle params = new Bundle();

                // The case numbers are list positions and assume each addHeader, addConnectItem and
                // addItem call in buildMenu takes one position, in call order: 0 preferences
                // header, 1 music, 2 sound, 3 profile header, 4 profile, 5 coins, 6 no ads, 7
                // share header, 8 evaluate, 9 contact, 10 other games, 11 other header, 12 data
                // policy, 13 ads policy. Adding, removing or moving a row in buildMenu shifts
                // every case after it. Header positions fall to default and do nothing.
                switch (position) {
                    case 1:
                        // toggleMusic stores and returns the new state. Music is started with the
                        // application context or paused to match, and the new value is logged.
                        musicEnabled = SharedPrefs.toggleMusic(NavigationActivity.this);
                        if (musicEnabled) {
                            MusicController.setMusicEnabled(true);
                            MusicController.playMusic(getApplicationContext());
                            params.putBoolean("value", true);
                        } else {
                            MusicController.setMusicEnabled(false);
                            MusicController.pauseMusic();
                            params.putBoolean("value", false);
                        }
                        params.putString("item_name", "music");
                        session.logEvent("preferences", params);

                        String text = SharedPrefs.getYesNoText(NavigationActivity.this, musicEnabled);
                        menuAdapter.getItem(position).value = text;
                        break;

                    case 2:
                        // Same pattern for sound effects. The SoundManager singleton is switched
                        // so effects elsewhere follow the new setting.
                        soundEnabled = SharedPrefs.toggleSoundEffects(NavigationActivity.this);
                        text = SharedPrefs.getYesNoText(NavigationActivity.this, soundEnabled);
                        menuAdapter.getItem(position).value = text;
                        if (soundEnabled) {
                            SoundManager.getInstance().setEnabled(true);
                            params.putBoolean("value", true);
                        } else {
                            SoundManager.getInstance().setEnabled(false);
                            params.putBoolean("value", false);
                        }
                        params.putString("item_name", "sound_effect");
                        session.logEvent("preferences", params);
                        break;

                    case 4:
                        session.logEvent("drawer_click_login", null);
                        signInFragment.openUserActivity();
                        return;

                    case 5:
                        Intent intentBoutique = new Intent(NavigationActivity.this, ShopActivity.class);
                        session.logEvent("drawer_click_shop", null);
                        // Request codes 3 and 4 are not read back. onActivityResult dispatches on
                        // the "choix" extra instead.
                        startActivityForResult(intentBoutique, 3);
                        return;

                    case 6:
                        // si premium desactiver le menu
                        user = userDao.findUser();
                        // The user is reloaded first so a purchase finished since the menu was
                        // built is seen. Pro users get no action.
                        if (!user.isProVersion()) {
                            session.logEvent("drawer_click_premium", null);
                            Intent intentPro = new Intent(NavigationActivity.this, BuyNoAdsActivity.class);
                            startActivityForResult(intentPro, 4);
                        }
                        return;

                    case 8:
                        session.logEvent("drawer_click_rate", null);
                        Intent intentEvaluer = new Intent(NavigationActivity.this, EvaluerActivity.class);
                        startActivity(intentEvaluer);
                        return;

                    case 9:
                        session.logEvent("drawer_click_contact", null);
                        showFeedbackDialog();
                        return;

                    case 10:
                        session.logEvent("drawer_click_other_game", null);
                        openOtherGames();
                        return;

                    case 12:
                        session.logEvent("drawer_click_data_policy", null);
                        goToDataPolicy(null);
                        return;

                    case 13:
                        // Re-initializes Usercentrics and the Sdk singleton on every click before
                        // showing the second layer, so the row works even if initConsent never
                        // ran.
                        UsercentricsOptions options = new UsercentricsOptions("YOUR_USERCENTRICS_SETTINGS_ID");

                        Usercentrics.initialize(NavigationActivity.this, options);
                        Sdk.Companion.setInstance(new Sdk(new SdkState(new Dispatcher())));
                        BannerSettings bannerSettings = new BannerSettings();
                        Usercentrics.isReady(
                                (status) -> this.handleConsent(bannerSettings, status),
                                unused -> ignoreErrorResult(unused));
                        return;

                    default:
                        return;
                }
                menuAdapter.notifyDataSetChanged();
            }
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        setupDrawer();

        navList.bringToFront();
        drawerLayout.requestLayout();

        drawerToggle.syncState();
    }

    /**
     * Does nothing here and can be overridden. It is called from onCreate when personalized ads
     * are already on, and after an accept_policy result.
     */
    public void onDataPolicyAccepted() {
    }


    /**
     * Rebuilds all rows from a freshly loaded user, for example to switch the no-ads label after a
     * purchase. It needs signInFragment to be set, which setupFragments does in onCreate. Before
     * setupViews it does nothing.
     */
    public void refreshMenu() {
        if (viewsReady) {
            user = userDao.findUser();
            menuAdapter.clear();
            buildMenu();
            // The profile row shows the scores label only while signInFragment has an account.
            // Otherwise its title is empty.
            String text = signInFragment.currentAccount != null ? getString(R.string.menuScores) : "";
            scoresItem.setTitle(text);
        }
    }

    /**
     * Shows a custom feedback dialog. OK emails the typed text through sendFeedbackEmail and
     * leaves the dialog open. Cancel closes it.
     */
    public void showFeedbackDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);

        final LayoutInflater inflater = getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.dialog_directfeedback, null);

        builder.setView(dialoglayout);

        final AlertDialog dialog = builder.create();

        final TextView feedback = (TextView) dialoglayout.findViewById(R.id.feedbackText);
        final TextView title = (TextView) dialoglayout.findViewById(R.id.titleActivity);
        final EditText editText = dialoglayout.findViewById(R.id.editText);

        title.setText(getString(R.string.titre_avis_email));
        feedback.setText(getString(R.string.text_avis_email));

        TextView buttonCancel = (TextView) dialoglayout.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        TextView buttonAccept = (TextView) dialoglayout.findViewById(R.id.buttonOk);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackMessage = editText.getText().toString();
                sendFeedbackEmail(feedbackMessage);
            }
        });

        // Tapping outside does not close the dialog, so a half-typed message is not lost by
        // accident.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    /**
     * Adds the sign-in fragment and, only on MainActivity, an ad fragment, both without a view
     * container. It reads remoteConfig, so onCreate sets that field first. commit is asynchronous,
     * so the fragments are not attached yet when this returns.
     */
    protected void setupFragments() {

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        this.signInFragment = new SignInFragment();
        ft.add(signInFragment, "signInFragment");

        // Utiliser les Ads si porte de mainActivity "solution"
        if (this instanceof MainActivity) {
            this.adFragment = AdFragment.newInstance("solution", remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"), remoteConfig.getString("ADS_KEYWORDS"));
            ft.add(this.adFragment, "adsFragment");
        }

        ft.commit();
    }

    /**
     * True only when ads are enabled app-wide, the user is not pro, and either this is not a first
     * run or the visit count is above 1. For example, firstRun with 1 visit gives false, and
     * firstRun with 2 visits for a non-pro user gives true. Any exception, such as a null user,
     * also gives false.
     */
    public boolean shouldShowAds(boolean firstRun) {
        try {
            if (CheckoutApplication.from(this).adsEnabled) {
                boolean okAds = !firstRun || SharedPrefs.getNbVisite(this) > 1;
                return !user.isProVersion() && okAds;
            }
        } catch (Exception ignored) {}

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 9001 goes to the sign-in fragment. Any other code is handled only when data carries a
        // non-null "choix", whatever activity sent it.
        if (requestCode == 9001) {
            signInFragment.onActivityResult(requestCode, resultCode, data);
        } else if (data != null) {
            Bundle bundleEvent = new Bundle();
            Bundle bundleUser = new Bundle();
            String choix = data.getStringExtra("choix");
            int nbCoins = data.getIntExtra("nb_coins", 0);

            if (choix != null) {
                PackInfo pack;
                // The user is reloaded so the coin counts read below match what the finished
                // activity stored.
                user = userDao.findUser();

                switch (choix) {

                    case "accept_policy":
                        Toast.makeText(getApplicationContext(), R.string.settingUpdated, Toast.LENGTH_LONG).show();
                        // Envoie a Firebase l'info
                        session.logEvent("data_policy_accept", null);

                        // Accepting or denying both mark the policy as answered, so onCreate stops
                        // asking. Only accepting turns on personalized ads and stores the
                        // acceptance time, in the same format used in buildAppInfo.
                        SharedPrefs.setValidatePolicy(getApplication(), true);
                        SharedPrefs.setPersonalizedAds(getApplication(), true);

                        onDataPolicyAccepted();

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                            String currentDateandTime = sdf.format(new Date());
                            SharedPrefs.setPersonalizedAdsAcceptDate(getApplication(), currentDateandTime);
                        } catch (Exception e) {
                        }
                        break;

                    case "deny_policy":
                        Toast.makeText(getApplicationContext(), R.string.settingUpdated, Toast.LENGTH_LONG).show();
                        // Envoie a Firebase l'info
                        session.logEvent("data_policy_deny", null);

                        SharedPrefs.setValidatePolicy(getApplication(), true);
                        SharedPrefs.setPersonalizedAds(getApplication(), false);
                        try {
                            SharedPrefs.setPersonalizedAdsAcceptDate(getApplication(), "");
                        } catch (Exception e) {
                        }
                        break;

                    case "buy_no_ads_real":
                        // Mis a jour les preferences du User
                        signInFragment.gameData.setProVersion(true);
                        signInFragment.gameData.setCoins(user.getCoins());

                        // maj firestore mode Premium et diamants
                        signInFragment.updateGameField("pro_version");
                        signInFragment.updateGameField("coins");

                        bundleEvent.putString("item_name", choix);
                        bundleEvent.putInt("value", 1500);
                        session.logEvent("earn_virtual_currency", bundleEvent);

                        bundleUser.putString("premium", "true");
                        bundleUser.putString("diamants", String.valueOf(user.getCoins()));
                        session.setUserProperties(bundleUser);

                        SoundManager.getInstance().play("premium");

                        Toast.makeText(getApplicationContext(), R.string.noads_purchase_success, Toast.LENGTH_LONG).show();

                        refreshMenu();

                        break;

                    case "buy_no_ads":
                        signInFragment.gameData.setProVersion(true);

                        signInFragment.updateGameField("pro_version");

                        // jouer son de solution
                        SoundManager.getInstance().play("premium");

                        // afficher message
                        Toast.makeText(getApplicationContext(), R.string.noads_purchase_success, Toast.LENGTH_LONG).show();

                        refreshMenu();
                        bundleUser.putString("premium", "true");
                        session.setUserProperties(bundleUser);

                        break;

                    // No break here: a share result falls through and is handled exactly like an
                    // invite, activating the style.
                    case "neurastyle_share_fb":

                    case "neurastyle_invite":
                        SharedPrefs.setNeurastyleActivated(getApplication(), true);
                        signInFragment.gameData.setNeurastyleActivated(true);

                        signInFragment.updateGameField("neurastyle_activated");

                        // afficher message
                        Toast.makeText(getApplicationContext(), getString(R.string.neurastyle_purchase_success), Toast.LENGTH_LONG).show();

                        refreshMenu();
                        bundleUser.putString("neura_activated", "true");
                        session.setUserProperties(bundleUser);

                        break;

                    case "buy_pack":
                        // progression
                        String codePack = data.getStringExtra("codePack");
                        // The pack is looked up by the code from the result and must exist, since
                        // its status is read right away and written into the game data under that
                        // code.
                        pack = packInfoDao.findByCode(codePack);

                        // maj firestore
                        signInFragment.gameData.putInfoLevel(codePack, pack.getStatut());
                        signInFragment.updateGameField("info_levels");

                        // jouer son de solution
                        SoundManager.getInstance().play("coins");

                        // afficher message
                        Toast.makeText(getApplicationContext(), R.string.pack_purchase_success, Toast.LENGTH_LONG).show();

                        /// ajouter event de completement pour latest purchase
                        int statut = data.getIntExtra("statut", 0);
                        bundleEvent.putString("item_name", choix);
                        bundleEvent.putString("pack_code", codePack);

                        // Only coin-unlocked packs log a spend event and update the coins user
                        // property. nbCoins falls back to 0 if the extra is missing.
                        if (statut == UnlockType.COINS.getCode()) {
                            bundleEvent.putInt("value", nbCoins);
                            bundleEvent.putString("virtual_currency_name", "coins");
                            session.logEvent("spend_virtual_currency", bundleEvent);

                            bundleUser.putString("diamants", String.valueOf(user.getCoins()));
                            session.setUserProperties(bundleUser);
                        }
                        break;
                }
                // Runs for any non-null choix, including values no case matches.
                menuAdapter.notifyDataSetChanged();
            }
        }
        // Always forwarded to the superclass after local handling, including for 9001.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in setupViews. initServices must run
        // before setupFragments and any later menu build, because both read user.
        setContentView(R.layout.squelette);  // squelette.xml
        screenName = getClass().getSimpleName();

        initServices();
        this.remoteConfig = FirebaseRemoteConfig.getInstance();

        // afficher consentement au chargement seulement pour accueil (home)
        if ((this instanceof HomeActivity) &&
            SharedPrefs.getIsEu(getApplicationContext()) != 2 &&
            !SharedPrefs.getPersonalizedAds(getApplicationContext()) &&
            !SharedPrefs.getValidatePolicy(getApplicationContext())) {
                requestConsent();
        }

        if (SharedPrefs.getPersonalizedAds(getApplicationContext()))
            onDataPolicyAccepted();

        setupFragments();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fetches consent status for the app's publisher id asynchronously. Users in the EEA or at an
     * unknown location are stored as 1 and sent to the Usercentrics banner. Others are stored as 2
     * with personalized ads turned on, which stops onCreate from asking again.
     */
    public void requestConsent() {

        ConsentInformation.getInstance(getApplicationContext()).addTestDevice("YOUR_TEST_DEVICE_ID");

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);

        String[] publisherIds = {getString(R.string.admob_publisher_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                // The reply can arrive after the activity has closed, so nothing is done for a
                // destroyed or finishing activity, in either callback.
                if (NavigationActivity.this.isDestroyed() || NavigationActivity.this.isFinishing())
                    return;

                // User's consent status successfully updated.
                if (ConsentInformation.getInstance(NavigationActivity.this).isRequestLocationInEeaOrUnknown()) {
                    SharedPrefs.setIsEu(NavigationActivity.this, 1);
                    initConsent("auto");
                } else {
                    SharedPrefs.setIsEu(NavigationActivity.this, 2);
                    SharedPrefs.setPersonalizedAds(getApplicationContext(), true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (NavigationActivity.this.isDestroyed() || NavigationActivity.this.isFinishing())
                    return;
                // User's consent status failed to update.
            }
        });

    }

    /**
     * Any failure to start the link, such as no app able to open it, shows a connection toast
     * instead of crashing.
     */
    public void openOtherGames() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.other_games_link))));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Avoids repeating the maker when the model already starts with it. The match is
     * case-sensitive. For example, maker "acme" with model "acme x1" gives "Acme x1", and with
     * model "X1" gives "Acme X1".
     */
    public String deviceModel() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Reports the default display's size in pixels, as returned by Display.getSize, as width x
     * height, for example "1080x2220".
     */
    public String screenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        return width + "x" + height;
    }

    /**
     * Adds a banner to banner_container only when shouldShowAds allows it, passing the stored
     * personalized-ads choice and the remote-config keyword settings.
     */
    public void loadBanner(boolean firstRun) {

        if (shouldShowAds(firstRun)) {
            bannerFragment = AdsFragment.newInstance(SharedPrefs.getPersonalizedAds(getApplicationContext()), remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"), remoteConfig.getString("ADS_KEYWORDS"));
            try {
                getSupportFragmentManager().beginTransaction().add(R.id.banner_container, bannerFragment, "bannerFragment").commit();
            } catch (Exception e) {
                // If the transaction throws, the field is reset to null so it never points at a
                // fragment that was not added.
                bannerFragment = null;
            }
        }

    }

    /**
     * Loads the DAOs from the application object and the current user, creating one with
     * createUser(200) when none exists. It then reads the music, sound and shape prefs and starts
     * SoundManager with the application context so it outlives this activity.
     */
    protected void initServices() {

        gameDao = CheckoutApplication.from(this).gameDao;
        imageDao = CheckoutApplication.from(this).imageDao;
        userDao = CheckoutApplication.from(this).userDao;
        levelDao = CheckoutApplication.from(this).levelDao;
        packInfoDao = CheckoutApplication.from(this).packInfoDao;

        user = userDao.findUser();

        // creer l'utilisateur s'il n'existe pas encore
        if (user == null)
            user = userDao.createUser(200);

        musicEnabled = SharedPrefs.getMusic(this);
        soundEnabled = SharedPrefs.getSoundEffects(this);
        shapeNumbers = SharedPrefs.getShapeNumbers(this);

        // demarrer le player SoundManager
        SoundManager.getInstance().load(getApplicationContext());
        SoundManager.getInstance().setEnabled(soundEnabled);

    }

}
