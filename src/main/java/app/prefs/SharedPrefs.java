/*
 * Keeps the app's persistent settings, flags and counters in one private SharedPreferences file
 * whose name and keys all come from string resources, and adds a few Android helpers for network
 * state, screen width tiers, Glide image loading and vertical view overlap. Every reader opens the
 * file and returns the stored value, or a fixed or caller-supplied default when the key is absent.
 * Each set or reset method opens an editor, puts one value and commits it synchronously.
 * Increment, add, append and toggle methods pair a reader with a writer: read the current value,
 * compute the new one, commit it. The has methods test key presence, so callers can tell a key
 * that was never written from one holding its default value.
 */
package app.prefs;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.belroto.braingames.orion.dog.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * SharedPrefs has only static members and no fields, so the stored file is the only state shared
 * between calls. Every method reopens the file by the name in R.string.SHARED_PREF_FILENAME. A key
 * must be read with the same type it was written with: calling getInt on a key that holds a
 * boolean throws ClassCastException.
 */
public class SharedPrefs {

    /////////// GET SHARED_PREF_FILENAME /////////////
    /////////// GET SHARED_PREF_FILENAME /////////////
    /////////// GET SHARED_PREF_FILENAME /////////////

    public static Boolean getPersonalizedAds (Context context) {
        // MODE_PRIVATE limits the file to this app. Android keeps one in-memory instance per file
        // name within a process, so reopening the file in every method does not reload it from
        // disk each time.
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        // An absent key gives false, so personalized ads stay off until
        // setPersonalizedAds(context, true) has been committed.
        Boolean personalizedAds = sharedpref.getBoolean(
                context.getString(R.string.pref_personalized_ads),
                false
        );
        return personalizedAds;
    }

    /**
     * Returns whatever string setHomeLastDate last stored, or "" if nothing was stored. The string
     * is not parsed here, so its format is set entirely by the caller.
     */
    public static String getHomeLastDate (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        String val = sharedpref.getString(
                context.getString(R.string.pref_home_lastdate),
                ""
        );
        return val;
    }

    /**
     * Reads the running float total that addToNbCountForAds builds up and resetNbCountForAds
     * clears. It is 0f before any write.
     */
    public static float getNbCountForAds (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        float res = sharedpref.getFloat(
                context.getString(R.string.pref_nb_count_for_ads),
                0f
        );
        return res;
    }

    /**
     * Returns the comma-joined list built by appendNewsCode, or "" when it is empty. Note that
     * "".split(",") yields one empty element, not an empty array.
     */
    public static String getNewsCodes (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        String newsCodes = sharedpref.getString(
                context.getString(R.string.pref_news_codes),
                ""
        );
        return newsCodes;
    }

    /**
     * Uses the same comma-joined format as getNewsCodes and is fed by appendNewAppFromNotif.
     */
    public static String getNewAppFromNotif (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        String newAppFromNotif = sharedpref.getString(
                context.getString(R.string.pref_newapp_from_notif),
                ""
        );
        return newAppFromNotif;
    }

    /**
     * Defaults to 0. Because resetNbGotDailyBonus also stores 0, only hasNbGotDailyBonus can tell
     * a never-written counter from a reset one.
     */
    public static int getNbGotDailyBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int res = sharedpref.getInt(
                context.getString(R.string.pref_nb_got_daily_bonus),
                0
        );
        return res;
    }

    /**
     * Defaults to 0. incrementNbGotRetentionBonus builds on this read, so with no key the first
     * increment stores 1.
     */
    public static int getNbGotRetentionBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int res = sharedpref.getInt(
                context.getString(R.string.pref_nb_got_retention_bonus),
                0
        );
        return res;
    }

    /**
     * Defaults to 0. Written by incrementNbGotCadeauBonus and resetNbGotCadeauBonus;
     * hasNbGotCadeauBonus tests whether the key exists.
     */
    public static int getNbGotCadeauBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int res = sharedpref.getInt(
                context.getString(R.string.pref_nb_got_cadeau_bonus),
                0
        );
        return res;
    }

    /**
     * A flag defaulting to false, written by setHasRetentionBonus. It is stored separately from
     * the retention counter and the retention value, and nothing here keeps the three consistent.
     */
    public static Boolean getHasRetentionBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_has_retention_bonus),
                false
        );
        return val;
    }

    /**
     * A flag defaulting to false, written by setHasCadeauBonus under pref_has_cadeaubonus. Its
     * counter and value live under other keys.
     */
    public static Boolean getHasCadeauBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_has_cadeaubonus),
                false
        );
        return val;
    }

    /**
     * A flag defaulting to false, written only through setPromoBonus.
     */
    public static Boolean getPromoBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_promobonus),
                false
        );
        return val;
    }

    /**
     * A flag defaulting to false, written only through setGradeBonus.
     */
    public static Boolean getGradeBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_gradebonus),
                false
        );
        return val;
    }

    /**
     * Returns the int last passed to setRetentionBonusValue, or 0 if that was never called.
     */
    public static int getRetentionBonusValue (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int val = sharedpref.getInt(
                context.getString(R.string.pref_retention_bonus_value),
                0
        );
        return val;
    }

    /**
     * Returns the int last passed to setCadeauBonusValue, or 0 if that was never called.
     */
    public static int getCadeauBonusValue (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int val = sharedpref.getInt(
                context.getString(R.string.pref_cadeaubonus_value),
                0
        );
        return val;
    }

    /**
     * A flag defaulting to false, written by setEndPackBonus.
     */
    public static Boolean getEndPackBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_endpackbonus),
                false
        );
        return val;
    }

    /**
     * A flag defaulting to false, written by setDailyBonus. It is separate from the daily bonus
     * counter read by getNbGotDailyBonus.
     */
    public static Boolean getDailyBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean val = sharedpref.getBoolean(
                context.getString(R.string.pref_dailybonus),
                false
        );
        return val;
    }

    /**
     * Stays false until setEvaAlreadyNote stores true.
     */
    public static Boolean getEvaAlreadyNote (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean evaAlreadyNote = sharedpref.getBoolean(
                context.getString(R.string.pref_eva_already_note),
                false
        );
        return evaAlreadyNote;
    }

    /**
     * A counter defaulting to 0. It can be raised by one with incrementEvaNbGeniusGames or
     * overwritten with setEvaNbGeniusGames.
     */
    public static int getEvaNbGeniusGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int evaNbGeniusGames = sharedpref.getInt(
                context.getString(R.string.pref_eva_nb_genius_games),
                0
        );
        return evaNbGeniusGames;
    }

    /**
     * A counter defaulting to 0, paired with incrementEvaNbRelaxGames and setEvaNbRelaxGames.
     */
    public static int getEvaNbRelaxGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int evaNbRelaxGames = sharedpref.getInt(
                context.getString(R.string.pref_eva_nb_relax_games),
                0
        );
        return evaNbRelaxGames;
    }

    /**
     * A counter defaulting to 0. Only incrementEvaNbProp writes it.
     */
    public static int getEvaNbProp (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int evaNbProp = sharedpref.getInt(
                context.getString(R.string.pref_eva_nb_prop),
                0
        );
        return evaNbProp;
    }

    /**
     * A counter defaulting to 0, written by setGetproNbRelaxGames or incrementGetproNbRelaxGames.
     */
    public static int getGetproNbRelaxGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int getproNbRelaxGames = sharedpref.getInt(
                context.getString(R.string.pref_getpro_nb_relax_games),
                0
        );
        return getproNbRelaxGames;
    }

    /**
     * A counter defaulting to 0, written by setGetproNbGeniusGames or
     * incrementGetproNbGeniusGames.
     */
    public static int getGetproNbGeniusGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int getproNbGeniusGames = sharedpref.getInt(
                context.getString(R.string.pref_getpro_nb_genius_games),
                0
        );
        return getproNbGeniusGames;
    }

    /**
     * A count defaulting to 0. incrementOtherAppNbPrint raises it; resetOtherAppNbPrint sets it
     * back to 0, and appendOtherAppCode calls that reset as well.
     */
    public static int getOtherAppNbPrint (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int res = sharedpref.getInt(
                context.getString(R.string.pref_other_app_nb_print),
                0
        );
        return res;
    }

    /**
     * A counter defaulting to 0. Only incrementGetproNbProp writes it.
     */
    public static int getGetproNbProp (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int getproNbProp = sharedpref.getInt(
                context.getString(R.string.pref_getpro_nb_prop),
                0
        );
        return getproNbProp;
    }

    /**
     * Stored as an int rather than a boolean, so the key can hold more than two states. It reads 0
     * until setIsEu stores something else.
     */
    public static int getIsEu (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int isEu = sharedpref.getInt(
                context.getString(R.string.pref_is_eu),
                0
        );
        return isEu;
    }

    /**
     * A flag defaulting to false, written by setValidatePolicy.
     */
    public static Boolean getValidatePolicy (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean validatePolicy = sharedpref.getBoolean(
                context.getString(R.string.pref_validate_policy),
                false
        );
        return validatePolicy;
    }

    /**
     * A flag defaulting to false, written by setPrintGetPro.
     */
    public static Boolean getPrintGetPro (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printGetPro = sharedpref.getBoolean(
                context.getString(R.string.pref_print_get_pro),
                false
        );
        return printGetPro;
    }

    /**
     * A flag defaulting to false, written by setPrintTodayGetPro. It is stored apart from the flag
     * read by getPrintGetPro.
     */
    public static Boolean getPrintTodayGetPro (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printTodayGetPro = sharedpref.getBoolean(
                context.getString(R.string.pref_print_today_getpro),
                false
        );
        return printTodayGetPro;
    }

    /**
     * A flag defaulting to false, written by setPrintScore.
     */
    public static Boolean getPrintScore (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printScore = sharedpref.getBoolean(
                context.getString(R.string.pref_print_score),
                false
        );
        return printScore;
    }

    /**
     * A flag defaulting to false, written by setPrintEvaluation.
     */
    public static Boolean getPrintEvaluation (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printEvaluation = sharedpref.getBoolean(
                context.getString(R.string.pref_print_evaluation),
                false
        );
        return printEvaluation;
    }

    /**
     * A flag defaulting to false, written by setPrintTodayEvaluation. It is separate from
     * getPrintEvaluation's key.
     */
    public static Boolean getPrintTodayEvaluation (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printTodayEvaluation = sharedpref.getBoolean(
                context.getString(R.string.pref_print_today_evaluation),
                false
        );
        return printTodayEvaluation;
    }

    /**
     * A flag defaulting to false, written by setPrintAuthorizedTodayOtherApp.
     */
    public static Boolean getPrintAuthorizedTodayOtherApp (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean printAuthorizedTodayOtherApp = sharedpref.getBoolean(
                context.getString(R.string.pref_print_authorized_today_otherapp),
                false
        );
        return printAuthorizedTodayOtherApp;
    }

    /**
     * Unlike most flags here, music defaults to true, so it counts as on until toggleMusic first
     * stores false.
     */
    public static Boolean getMusic (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean music = sharedpref.getBoolean(
                context.getString(R.string.pref_music),
                true
        );
        return music;
    }

    /**
     * Defaults to true, the same fallback toggleSoundEffects uses on its reread.
     */
    public static Boolean getSoundEffects (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean soundEffects = sharedpref.getBoolean(
                context.getString(R.string.pref_sound_effects),
                true
        );
        return soundEffects;
    }

    /**
     * Defaults to true. Pair it with hasBigNumbers to know whether a true came from storage or
     * from this default.
     */
    public static Boolean getBigNumbers (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean bigNumbers = sharedpref.getBoolean(
                context.getString(R.string.pref_big_numbers),
                true
        );
        return bigNumbers;
    }

    /**
     * contains checks only that the key exists, whatever value it holds. It returns false until
     * setBigNumbers has committed at least once.
     */
    public static Boolean hasBigNumbers (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        return sharedpref.contains(context.getString(R.string.pref_big_numbers));
    }

    /**
     * Defaults to true when the key is absent.
     */
    public static Boolean getShapeNumbers (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean shapeNumbers = sharedpref.getBoolean(
                context.getString(R.string.pref_shape_numbers),
                true
        );
        return shapeNumbers;
    }

    /**
     * A flag defaulting to false, written by setHasConnected. It records a stored fact and does
     * not query the network, unlike getNetworkStatus.
     */
    public static Boolean getHasConnected (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean hasConnected = sharedpref.getBoolean(
                context.getString(R.string.pref_has_connected),
                false
        );
        return hasConnected;
    }

    /**
     * A flag defaulting to false, written by setNeuralStyle under pref_neural_style. This key is
     * different from the neurastyle keys below.
     */
    public static Boolean getNeuralStyle (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean neuralStyle = sharedpref.getBoolean(
                context.getString(R.string.pref_neural_style),
                false
        );
        return neuralStyle;
    }

    /**
     * Presence test for the daily bonus counter key. It stays true after resetNbGotDailyBonus,
     * because the reset writes 0 instead of removing the key.
     */
    public static Boolean hasNbGotDailyBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        return sharedpref.contains(context.getString(R.string.pref_nb_got_daily_bonus));
    }

    /**
     * Presence test for the retention counter key. Like the other counter checks, a reset to 0
     * keeps it true.
     */
    public static Boolean hasNbGotRetentionBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        return sharedpref.contains(context.getString(R.string.pref_nb_got_retention_bonus));
    }

    /**
     * Presence test for the cadeau counter key. It stays true after resetNbGotCadeauBonus.
     */
    public static Boolean hasNbGotCadeauBonus (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        return sharedpref.contains(context.getString(R.string.pref_nb_got_cadeau_bonus));
    }

    /**
     * Tests whether the key that getNeurastyleTrial reads exists. It returns true even when the
     * stored value is false.
     */
    public static Boolean hasNeurastyleTrial (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        return sharedpref.contains(context.getString(R.string.pref_neurastyle_trial));
    }

    /**
     * A flag defaulting to false, written by setNeurastyleActivated.
     */
    public static Boolean getNeurastyleActivated (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean neurastyleActivated = sharedpref.getBoolean(
                context.getString(R.string.pref_neurastyle_activated),
                false
        );
        return neurastyleActivated;
    }

    /**
     * Defaults to false. Use hasNeurastyleTrial to tell an absent key from a stored false.
     */
    public static Boolean getNeurastyleTrial (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean neurastyleTrial = sharedpref.getBoolean(
                context.getString(R.string.pref_neurastyle_trial),
                false
        );
        return neurastyleTrial;
    }

    /**
     * A counter defaulting to 0, raised one at a time by incrementNeuraNbGeniusGames.
     */
    public static int getNeuraNbGeniusGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int neuraNbGeniusGames = sharedpref.getInt(
                context.getString(R.string.pref_neura_nb_genius_games),
                0
        );
        return neuraNbGeniusGames;
    }

    /**
     * A counter defaulting to 0, raised one at a time by incrementNeuraNbRelaxGames.
     */
    public static int getNeuraNbRelaxGames (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int neuraNbRelaxGames = sharedpref.getInt(
                context.getString(R.string.pref_neura_nb_relax_games),
                0
        );
        return neuraNbRelaxGames;
    }

    /**
     * Defaults to 0 when nothing is stored under pref_qi_essential1_nb_moves.
     */
    public static int getQiEssential1NbMoves (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int qiEssential1NbMoves = sharedpref.getInt(
                context.getString(R.string.pref_qi_essential1_nb_moves),
                0
        );
        return qiEssential1NbMoves;
    }

    /**
     * Defaults to 0 when nothing is stored under pref_qi_relax1_nb_moves.
     */
    public static int getQiRelax1NbMoves (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int qiRelax1NbMoves = sharedpref.getInt(
                context.getString(R.string.pref_qi_relax1_nb_moves),
                0
        );
        return qiRelax1NbMoves;
    }

    /**
     * Starts at 1 rather than 0 when the key is absent. So the first incrementNbVisite stores 2 (1
     * + 1), not 1.
     */
    public static int getNbVisite (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int nbVisite = sharedpref.getInt(
                context.getString(R.string.pref_nb_visite),
                1
        );
        return nbVisite;
    }

    /**
     * Returns the comma-joined list kept by appendOtherAppCode, or "" when no code has been
     * appended.
     */
    public static String getOtherAppCodes (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        String otherAppCodes = sharedpref.getString(
                context.getString(R.string.pref_other_app_codes),
                ""
        );
        return otherAppCodes;
    }

    /**
     * Read as a boolean flag with default false, written by setUserPseudo.
     */
    public static Boolean getUserPseudo (Context context) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean userPseudo = sharedpref.getBoolean(
                context.getString(R.string.pref_user_pseudo),
                false
        );
        return userPseudo;
    }

    /**
     * The caller supplies the fallback. Once setCustomModeSize has stored a value, that value wins
     * over any defaultSize passed later, so changing the caller's default does not affect existing
     * users.
     */
    public static int getCustomModeSize (Context context, int defaultSize) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int customModeSize = sharedpref.getInt(
                context.getString(R.string.pref_custom_mode_size),
                defaultSize
        );
        return customModeSize;
    }

    /**
     * Same pattern as getCustomModeSize: the caller's default applies only while
     * setCustomModeWithRotation has never stored a value.
     */
    public static Boolean getCustomModeWithRotation (Context context, boolean defaultWithOrWithoutRotation) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean customModeWithRotation = sharedpref.getBoolean(
                context.getString(R.string.pref_custom_mode_with_rotation),
                defaultWithOrWithoutRotation
        );
        return customModeWithRotation;
    }

    /**
     * The caller's default applies until setCustomModeBrainMode has committed a value.
     */
    public static Boolean getCustomModeBrainMode (Context context, boolean defaultBrainMode) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean customModeBrainMode = sharedpref.getBoolean(
                context.getString(R.string.pref_custom_mode_brain_mode),
                defaultBrainMode
        );
        return customModeBrainMode;
    }

    /**
     * Returns defaultImageId while the key is absent. Storing null through setCustomModeImageId
     * removes the key, which brings the default back.
     */
    public static String getCustomModeImageId (Context context, String defaultImageId) {
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        String customModeImageId = sharedpref.getString(
                context.getString(R.string.pref_custom_mode_image_id),
                defaultImageId
        );
        return customModeImageId;
    }

    /**
     * defaultDifficulty is returned only when no difficulty has been stored.
     */
    public static int getCustomModeDifficulty (Context context, int defaultDifficulty) {
        // The stored value is not range-checked here or in setCustomModeDifficulty, so any int
        // that was stored comes back unchanged.
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        int customModeDifficulty = sharedpref.getInt(
                context.getString(R.string.pref_custom_mode_difficulty),
                defaultDifficulty
        );
        return customModeDifficulty;
    }

    /**
     * Only uses the Activity as a Context to look up the connectivity system service. It reports
     * the state at the moment of the call and registers no listener.
     */
    public static boolean getNetworkStatus(Activity activity) {
        String service = Context.CONNECTIVITY_SERVICE;
        ConnectivityManager connectivityManager =  (ConnectivityManager)activity.getSystemService(service);
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first. A network that exists but is still connecting reports isConnected() as false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = (networkInfo != null && networkInfo.isConnected());
        return isConnected;
    }

    /**
     * Rounds the width up to one of five fixed tiers. Widths up to 480 give 480, 481 to 720 give
     * 720, 721 to 1080 give 1080, and 1081 to 1440 give 1440; anything wider gives 2160. For
     * example, a width of 800 fails the first two tests and returns 1080.
     */
    public static int getScreenWidthTier (Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills size with the display width and height in pixels for the current rotation.
        // The same device can therefore fall into different tiers in portrait and landscape.
        display.getSize(size);
        int width = size.x;
        if (width<=480) return 480;
        if (width<=720) return 720;
        if (width<=1080) return 1080;
        if (width<=1440) return 1440;
        return 2160;
    }



    /////////// SET SHARED_PREF_FILENAME /////////////
    /////////// SET SHARED_PREF_FILENAME /////////////
    /////////// SET SHARED_PREF_FILENAME /////////////

    public static void setPersonalizedAds (Context context, boolean personalizedAds) {
        // commit writes to disk synchronously and returns whether it succeeded. The setters here
        // ignore that boolean, and calling them on the main thread blocks until the write
        // finishes.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_personalized_ads),
                personalizedAds
        );
        editor.commit();
    }

    /**
     * Passing null for homeLastDate removes the key, after which getHomeLastDate returns "" again.
     */
    public static void setHomeLastDate (Context context, String homeLastDate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putString(
                context.getString(R.string.pref_home_lastdate),
                homeLastDate
        );
        editor.commit();
    }

    /**
     * Adds count to the stored total. For example, a stored 2.5 with count 1.5 commits 4.0, and a
     * negative count lowers the total. The value is a float, so large totals lose precision in
     * their fractional part.
     */
    public static void addToNbCountForAds (Context context, float count) {
        float current = getNbCountForAds(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putFloat(
                context.getString(R.string.pref_nb_count_for_ads),
                current + count
        );
        editor.commit();
    }


    /**
     * Overwrites the int read by getIsEu. No check limits which values can be stored.
     */
    public static void setIsEu (Context context, int isEu) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_is_eu),
                isEu
        );
        editor.commit();
    }

    /**
     * Stores an absolute value and replaces any count built by incrementEvaNbGeniusGames; for
     * example, 0 restarts the count.
     */
    public static void setEvaNbGeniusGames (Context context, int evaNbGeniusGames) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_eva_nb_genius_games),
                evaNbGeniusGames
        );
        editor.commit();
    }

    /**
     * Overwrites the relax-games counter that incrementEvaNbRelaxGames raises.
     */
    public static void setEvaNbRelaxGames (Context context, int nbGames) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_eva_nb_relax_games),
                nbGames
        );
        editor.commit();
    }

    /**
     * Absolute write to the counter that incrementGetproNbGeniusGames raises by one.
     */
    public static void setGetproNbGeniusGames (Context context, int getproNbGeniusGames) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_getpro_nb_genius_games),
                getproNbGeniusGames
        );
        editor.commit();
    }

    /**
     * Absolute write to the counter that incrementGetproNbRelaxGames raises by one.
     */
    public static void setGetproNbRelaxGames (Context context, int getproNbRelaxGames) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_getpro_nb_relax_games),
                getproNbRelaxGames
        );
        editor.commit();
    }

    /**
     * Writes only the flag. The cadeau value and counter are separate keys and are left unchanged.
     */
    public static void setHasCadeauBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_has_cadeaubonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Stores the value returned later by getCadeauBonusValue.
     */
    public static void setCadeauBonusValue (Context context, int newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_cadeaubonus_value),
                newVal
        );
        editor.commit();
    }

    /**
     * Writes the flag read by getPromoBonus.
     */
    public static void setPromoBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_promobonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Writes the flag read by getGradeBonus.
     */
    public static void setGradeBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_gradebonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Stores the value returned later by getRetentionBonusValue. The retention flag is not
     * touched.
     */
    public static void setRetentionBonusValue (Context context, int newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_retention_bonus_value),
                newVal
        );
        editor.commit();
    }

    /**
     * Writes the flag read by getEndPackBonus.
     */
    public static void setEndPackBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_endpackbonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Writes the flag read by getDailyBonus. The daily counter is a separate key.
     */
    public static void setDailyBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_dailybonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Writes the flag read by getHasRetentionBonus.
     */
    public static void setHasRetentionBonus (Context context, boolean newVal) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_has_retention_bonus),
                newVal
        );
        editor.commit();
    }

    /**
     * Stores 0 instead of removing the key, so hasNbGotCadeauBonus stays true after a reset.
     */
    public static void resetNbGotCadeauBonus (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_cadeau_bonus),
                0
        );
        editor.commit();
    }

    /**
     * Stores 0 instead of removing the key, so hasNbGotRetentionBonus stays true.
     */
    public static void resetNbGotRetentionBonus (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_retention_bonus),
                0
        );
        editor.commit();
    }

    /**
     * Reads first and then commits the read value plus one. For example, a stored 3 becomes 4, and
     * a missing key becomes 1. At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static void incrementNbGotRetentionBonus (Context context) {
        int nbGotRetentionBonus = getNbGotRetentionBonus(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_retention_bonus),
                nbGotRetentionBonus+1
        );
        editor.commit();
    }

    /**
     * Same read-plus-one pattern as the retention increment: a missing key stores 1.
     */
    public static void incrementNbGotCadeauBonus (Context context) {
        int nbGotCadeauBonus = getNbGotCadeauBonus(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_cadeau_bonus),
                nbGotCadeauBonus+1
        );
        editor.commit();
    }

    /**
     * Writes 0 and keeps the key, so hasNbGotDailyBonus still returns true.
     */
    public static void resetNbGotDailyBonus (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_daily_bonus),
                0
        );
        editor.commit();
    }

    /**
     * Reads through getNbGotDailyBonus, whose default is 0, so the first increment on a fresh
     * install stores 1.
     */
    public static void incrementNbGotDailyBonus (Context context) {
        int nbGotDailyBonus = getNbGotDailyBonus(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_got_daily_bonus),
                nbGotDailyBonus+1
        );
        editor.commit();
    }

    /**
     * Builds on getNbVisite's default of 1, so the first call stores 2 and the nth call stores n +
     * 1.
     */
    public static void incrementNbVisite (Context context) {
        int nb = getNbVisite(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_nb_visite),
                nb+1
        );
        editor.commit();
    }

    /**
     * The new value is computed before the editor is opened. A missing key gives 0 + 1 = 1.
     */
    public static void incrementOtherAppNbPrint (Context context) {
        int newVal = getOtherAppNbPrint(context) + 1;

        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_other_app_nb_print),
                newVal
        );
        editor.commit();
    }

    /**
     * Sets the count to 0 and keeps the key. appendOtherAppCode also calls this after each append.
     */
    public static void resetOtherAppNbPrint (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_other_app_nb_print),
                0
        );
        editor.commit();
    }

    /**
     * Writes the flag that getEvaAlreadyNote reads.
     */
    public static void setEvaAlreadyNote (Context context, boolean evaAlreadyNote) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_eva_already_note),
                evaAlreadyNote
        );
        editor.commit();
    }

    /**
     * Writes the flag that getValidatePolicy reads.
     */
    public static void setValidatePolicy (Context context, boolean validatePolicy) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_validate_policy),
                validatePolicy
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintGetPro reads.
     */
    public static void setPrintGetPro (Context context, boolean printGetPro) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_get_pro),
                printGetPro
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintTodayGetPro reads.
     */
    public static void setPrintTodayGetPro (Context context, boolean printTodayGetPro) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_today_getpro),
                printTodayGetPro
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintScore reads.
     */
    public static void setPrintScore (Context context, boolean printScore) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_score),
                printScore
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintEvaluation reads.
     */
    public static void setPrintEvaluation (Context context, boolean printEvaluation) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_evaluation),
                printEvaluation
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintTodayEvaluation reads.
     */
    public static void setPrintTodayEvaluation (Context context, boolean printTodayEvaluation) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_today_evaluation),
                printTodayEvaluation
        );
        editor.commit();
    }

    /**
     * Writes the flag that getPrintAuthorizedTodayOtherApp reads.
     */
    public static void setPrintAuthorizedTodayOtherApp (Context context, boolean printAuthorizedTodayOtherApp) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_print_authorized_today_otherapp),
                printAuthorizedTodayOtherApp
        );
        editor.commit();
    }

    /**
     * Writes the flag that getNeurastyleActivated reads. The trial key is separate.
     */
    public static void setNeurastyleActivated (Context context, boolean neurastyleActivated) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_neurastyle_activated),
                neurastyleActivated
        );
        editor.commit();
    }

    /**
     * Writes the stored flag that getHasConnected returns.
     */
    public static void setHasConnected (Context context, boolean hasConnected) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_has_connected),
                hasConnected
        );
        editor.commit();
    }

    /**
     * Writes the flag that getNeuralStyle reads.
     */
    public static void setNeuralStyle (Context context, boolean newValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_neural_style),
                newValue
        );
        editor.commit();
    }

    /**
     * Stores the date string exactly as given, with no parsing or formatting. A null date removes
     * the key.
     */
    public static void setPersonalizedAdsAcceptDate (Context context, String date) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putString(
                context.getString(R.string.pref_personalized_ads_accept_date),
                date
        );
        editor.commit();
    }

    /**
     * Flips the stored flag and returns the new state. For example, with no key getMusic yields
     * true, false is committed, and false is returned. A second call then stores and returns true.
     */
    public static Boolean toggleMusic (Context context) {
        Boolean music = getMusic(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        // Writes the negation of the value just read. The missing-key case is already folded into
        // that value through getMusic's default of true.
        if (music) editor.putBoolean(
                context.getString(R.string.pref_music),
                false
        );
        else editor.putBoolean(
                context.getString(R.string.pref_music),
                true
        );
        editor.commit();

        // This reread happens after commit, so it returns the value just written. It uses the same
        // default of true as getMusic.
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean newMusic = sharedpref.getBoolean(
                context.getString(R.string.pref_music),
                true
        );
        return newMusic;
    }

    /**
     * Same flip-and-return logic as toggleMusic. An absent key counts as true, so the first toggle
     * stores and returns false.
     */
    public static Boolean toggleSoundEffects (Context context) {
        Boolean soundEffects = getSoundEffects(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        // Stores the opposite of the value read. A missing key was read as true, so this branch
        // stores false.
        if (soundEffects) editor.putBoolean(
                context.getString(R.string.pref_sound_effects),
                false
        );
        else editor.putBoolean(
                context.getString(R.string.pref_sound_effects),
                true
        );
        editor.commit();

        // Reads the value back after commit, so the returned Boolean matches what was stored.
        SharedPreferences sharedpref = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        );
        Boolean newSoundEffects = sharedpref.getBoolean(
                context.getString(R.string.pref_sound_effects),
                true
        );
        return newSoundEffects;
    }

    /**
     * Stores the size that getCustomModeSize later prefers over its caller default.
     */
    public static void setCustomModeSize (Context context, int size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_custom_mode_size),
                size
        );
        editor.commit();
    }

    /**
     * withRotation is a boxed Boolean and putBoolean takes a primitive, so passing null throws
     * NullPointerException on unboxing.
     */
    public static void setCustomModeWithRotation (Context context, Boolean withRotation) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_custom_mode_with_rotation),
                withRotation
        );
        editor.commit();
    }

    /**
     * brainMode is unboxed for putBoolean, so null throws NullPointerException and nothing is
     * written.
     */
    public static void setCustomModeBrainMode (Context context, Boolean brainMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_custom_mode_brain_mode),
                brainMode
        );
        editor.commit();
    }

    /**
     * imageId is stored under the key that getCustomModeImageId reads. Its value can then take
     * either branch of loadImage, depending on whether it is all digits.
     */
    public static void setCustomModeImageId (Context context, String imageId) {
        // A null imageId removes the key, so getCustomModeImageId falls back to the caller's
        // default.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putString(
                context.getString(R.string.pref_custom_mode_image_id),
                imageId
        );
        editor.commit();
    }

    /**
     * Stores diff without bounds checks. getCustomModeDifficulty returns it unchanged.
     */
    public static void setCustomModeDifficulty (Context context, int diff) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_custom_mode_difficulty),
                diff
        );
        editor.commit();
    }

    /**
     * The first call makes hasBigNumbers return true, whatever newValue is.
     */
    public static void setBigNumbers (Context context, boolean newValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_big_numbers),
                newValue
        );
        editor.commit();
    }

    /**
     * Writes 0f and keeps the key, so later addToNbCountForAds calls start again from zero.
     */
    public static void resetNbCountForAds (Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putFloat(
                context.getString(R.string.pref_nb_count_for_ads),
                0f
        );
        editor.commit();
    }

    /**
     * Appends one code to a comma-joined string. For example, "" with "A" gives "A", and then "A"
     * with "B" gives "A,B". Duplicates are not checked, and a code that itself contains a comma
     * cannot be told apart from two codes in the stored string.
     */
    public static void appendNewsCode (Context context, String newsCode) {
        String oldVal = getNewsCodes(context);
        String prefix = "";
        // A comma is added only when the list already has content, so the stored string never
        // starts with a comma.
        if (!oldVal.isEmpty()) prefix = ",";
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putString(
                context.getString(R.string.pref_news_codes),
                oldVal + prefix + newsCode
        );
        editor.commit();
    }

    /**
     * Same joining rule as appendNewsCode. The editor is opened before the prefix is chosen, but
     * oldVal was read first, so the order does not change the result.
     */
    public static void appendNewAppFromNotif (Context context, String newAppCode) {
        String oldVal = getNewAppFromNotif(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        String prefix = "";
        if (!oldVal.isEmpty()) prefix = ",";
        editor.putString(
                context.getString(R.string.pref_newapp_from_notif),
                oldVal + prefix + newAppCode
        );
        editor.commit();
    }

    /**
     * userPseudo is unboxed for putBoolean, so a null value throws NullPointerException.
     */
    public static void setUserPseudo (Context context, Boolean userPseudo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putBoolean(
                context.getString(R.string.pref_user_pseudo),
                userPseudo
        );
        editor.commit();
    }

    /**
     * Joins the code onto the list in the same way as appendNewsCode, then clears the other-app
     * print count.
     */
    public static void appendOtherAppCode (Context context, String code) {
        String prev = getOtherAppCodes(context);
        String prefix = "";
        if (!prev.isEmpty()) prefix = ",";
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putString(
                context.getString(R.string.pref_other_app_codes),
                prev + prefix + code
        );
        editor.commit();
        // The reset is its own commit, made after the code list has been committed. Each append
        // therefore restarts the count read by getOtherAppNbPrint at 0.
        resetOtherAppNbPrint(context);
    }

    /**
     * Adds one to the stored count, starting from 0 when the key is absent.
     */
    public static void incrementNeuraNbGeniusGames (Context context) {
        int nb = getNeuraNbGeniusGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_neura_nb_genius_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one to the stored count, starting from 0 when the key is absent.
     */
    public static void incrementNeuraNbRelaxGames (Context context) {
        int nb = getNeuraNbRelaxGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_neura_nb_relax_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one and commits. setEvaNbGeniusGames can overwrite the result with any absolute value.
     */
    public static void incrementEvaNbGeniusGames (Context context) {
        int nb = getEvaNbGeniusGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_eva_nb_genius_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one and commits. setEvaNbRelaxGames writes the same key directly.
     */
    public static void incrementEvaNbRelaxGames (Context context) {
        int nb = getEvaNbRelaxGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_eva_nb_relax_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one to the count read by getEvaNbProp. The first call stores 1.
     */
    public static void incrementEvaNbProp (Context context) {
        int nb = getEvaNbProp(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_eva_nb_prop),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one and commits. setGetproNbGeniusGames writes the same key directly.
     */
    public static void incrementGetproNbGeniusGames (Context context) {
        int nb = getGetproNbGeniusGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_getpro_nb_genius_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one and commits. setGetproNbRelaxGames writes the same key directly.
     */
    public static void incrementGetproNbRelaxGames (Context context) {
        int nb = getGetproNbRelaxGames(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_getpro_nb_relax_games),
                nb+1
        );
        editor.commit();
    }

    /**
     * Adds one to the count read by getGetproNbProp. The first call stores 1.
     */
    public static void incrementGetproNbProp (Context context) {
        int nb = getGetproNbProp(context);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.SHARED_PREF_FILENAME),
                MODE_PRIVATE
        ).edit();
        editor.putInt(
                context.getString(R.string.pref_getpro_nb_prop),
                nb+1
        );
        editor.commit();
    }



    /////////// OTHERS /////////////
    /////////// OTHERS /////////////
    /////////// OTHERS /////////////
    public static String getYesNoText (Context context, Boolean val) {
        // Picks the localized yes or no string. A null val throws NullPointerException when it is
        // unboxed for the condition.
        return val ? context.getString(R.string.yes) : context.getString(R.string.no);
    }

    public static String getSizeText (Context context, Boolean big) {
        // true maps to taille_normal and false to taille_petit. A null big throws
        // NullPointerException on unboxing.
        return big ? context.getString(R.string.taille_normal) : context.getString(R.string.taille_petit);
    }

    public static boolean isNumeric (String str) {
        // matches must cover the whole string, so "12" and "007" pass while "", "1a", "-5" and "
        // 3" fail. A null str throws NullPointerException. The image loaders pass a passing string
        // to Integer.valueOf, so "007" loads id 7, and a digit string beyond int range throws
        // NumberFormatException.
        return str.matches("([0-9]\\d*)");
    }

    public static boolean isPlaceholderId (String str) {
        // A case-sensitive prefix check, so "PH_x" fails. A null str throws NullPointerException.
        return str.startsWith("ph_");
    }

    // Numeric ids are loaded as resource ids, anything else as a path/URL string
    public static void loadImage (Context context, ImageView imageInput, String id) {
        // Both branches ask for RGB_565 decoding, which uses 16 bits per pixel instead of 32.
        // Glide treats this as a preference, not a guarantee. The request is tied to the lifecycle
        // of the given context.
        if (isNumeric(id)) Glide.with(context)
            .load(Integer.valueOf(id))
            .format(DecodeFormat.PREFER_RGB_565)
            .into(imageInput);
        else Glide.with(context)
            .load(id)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(imageInput);
    }

    /**
     * Same numeric-or-string routing as loadImage, but the bitmap is delivered to target instead
     * of an ImageView. override(size) sets both target dimensions to size, so the load is sized to
     * a size-by-size box.
     */
    public static void loadBitmapInto (Context context, CustomTarget<Bitmap> target, String id, int size) {
        if (isNumeric(id)) Glide.with(context)
            .asBitmap()
            .load(Integer.valueOf(id))
            .override(size)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(target);
        else Glide.with(context)
            .asBitmap()
            .load(id)
            .override(size)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(target);
    }

    /**
     * Compares only vertical positions in screen coordinates. Overlap means the bottom of
     * viewAbove, padded by 10 pixels plus marge, reaches or passes the top of view. Horizontal
     * positions are ignored.
     */
    public static boolean isViewOverlapping (View viewAbove, View view, int marge) {
        int[] firstPosition = new int[2];
        int[] secondPosition = new int[2];
        boolean viewIsOverlapping = false;

        // If either view is null the method returns false without measuring anything.
        if (viewAbove != null && view != null) {
            // getLocationOnScreen puts x in index 0 and y in index 1. Only index 1 is used below.
            viewAbove.getLocationOnScreen(firstPosition);
            view.getLocationOnScreen(secondPosition);

            // Example: viewAbove at y 100 with measured height 50 and marge 5 gives r1 = 165. A
            // view at y 160 counts as overlapping, one at y 170 does not. getMeasuredHeight is 0
            // before the view has been measured.
            final int r1 = firstPosition[1] + viewAbove.getMeasuredHeight() + 10 + marge;
            final int r2 = secondPosition[1];
            // Logs the measured height and both y positions at info level on every call where both
            // views are present.
            Log.i("tata", "overlapps " + viewAbove.getMeasuredHeight() + " " + firstPosition[1] + " " + secondPosition[1]);

            // A zero value for either r1 or r2 makes the result false, even when r1 >= r2 holds.
            if ((r1 >= r2) && r1 != 0 && r2 != 0) viewIsOverlapping = true;
        }
        return viewIsOverlapping;
    }
}
