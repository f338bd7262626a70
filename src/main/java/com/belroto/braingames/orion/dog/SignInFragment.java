package com.belroto.braingames.orion.dog;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import c6.l_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p_2;
import com.google.firebase.auth.u_2;

import d5.c_2;

import game.rotation.Level;

import app.prefs.SharedPrefs;

import app.storage.GameDao;
import app.storage.LevelProgress;
import app.storage.PackInfo;
import app.storage.PackInfoDao;
import app.storage.PlayerProfile;
import storage.User;
import app.storage.UserDao;
import storage.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Holds Google sign-in and Firebase auth for its activity, and keeps the local PlayerProfile in
 * step with the "game" and "infos" children of users/<uid> in the Realtime Database.
 */
public class SignInFragment extends Fragment {

    public GameDao progressDao;
    public PackInfoDao packDao;
    public UserDao profileDao;

    public GoogleSignInAccount currentAccount;
    public com.google.android.gms.auth.api.signin.b_2 signInClient;
    public FirebaseAuth firebaseAuth;
    com.google.firebase.database.b_2 databaseReference;

    d5.i_2 playerData;

    public enum SignInAction {
        NO_ACTION,
        LEADERBOARDS,
        GENIUS_LEADERBOARD,
        RELAX_LEADERBOARD,
        PROFIL_GPLAY
    }

    /**
     * Set by requestSignIn and run again by handleSignIn once an account exists; each show method
     * puts it back to NO_ACTION as soon as it has an account.
     */
    SignInAction pendingAction = SignInAction.NO_ACTION;

    /**
     * The scope requested when signing in.
     */
    String scopeName = "profile";

    PlayerProfile gameData = new PlayerProfile(); // Local data
    PlayerProfile remoteGameData = new PlayerProfile(); // Remote data

    ProgressDialog progressDialog = null;

    /**
     * Check that Google Play services is available.
     */
    private boolean isPlayServicesAvailable() {
        // Check that Google Play services is available
        final o4.e_2 apiAvailability = o4.e_2.n();
        // Any status other than 0 counts as unavailable, and P0 then stops before picking up an
        // account.
        final int status = apiAvailability.g(l());
        // If Google Play services is not available, show an error dialog when possible
        if (status != 0) {
            if (apiAvailability.j(status)) {
                apiAvailability.k(l(), status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Get a sign-in for authentication of Firebase with GoogleOptions.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        com.google.firebase.auth.b_2 credential = u_2.a(account.C2(), null);
        firebaseAuth.g(credential).c(l(), new c6.f_2<Object>() {
            @Override
            public void a(l_2<Object> task) {
                // A failed task is ignored, so signInPending stays true and the next P0 asks for
                // sign-in again.
                if (task.s()) {
                    handleSignIn(account);
                    Bundle params = new Bundle();
                    params.putString("sign_up_method", "firebase");
                    if (l() != null) {
                        BaseActivity myActivity = (BaseActivity) l();
                        BaseActivity.session.b("login", params);
                    }
                    // The flag makes loadPlayerProfile push the pseudo once and then clear it.
                    SharedPrefs.setUserPseudo(l(), true);
                    // Must follow handleSignIn, which sets the databaseReference and
                    // currentAccount this push reads.
                    pushUserInfo();
                }
            }
        });
    }

    /**
     * Load the player data and calls {@link #pushPseudo()} if modification were done while
     * offline.
     */
    private void loadPlayerProfile() {
        // Without a Google account nothing is loaded and playerData keeps its previous value.
        if (currentAccount != null) {
            c_2.c(u(), currentAccount)
                    .d().h(new c6.h_2<d5.i_2>() {
                @Override
                public void b(d5.i_2 player) {
                    playerData = player;
                    ((UserActivity) l()).updateProfileView();

                    if (SharedPrefs.getUserPseudo(l())) { // last edition was done while offline -> push
                        pushPseudo();
                        SharedPrefs.setUserPseudo(l(), false);
                    }
                }
            });
        }
    }

    private void showErrorDialog(Exception e, String title) {
        // The status code is taken from p4.b_2 exceptions; any other exception shows 0.
        String rt = W(R.string.status_exception_error,
                title, e instanceof p4.b_2 ? ((p4.b_2) e).b() : 0, e);

        final androidx.fragment.app.e_2 activity = l();
        androidx.appcompat.app.c_2.a_2 alertDialogBuilder = new androidx.appcompat.app.c_2.a_2(activity).g(rt).h(android.R.string.ok, null);
        alertDialogBuilder.n();
    }

    private void handleSignIn(GoogleSignInAccount account) {
        SharedPrefs.setHasConnected(l(), true);
        databaseReference = com.google.firebase.database.c_2.c("https://game-database.example").d("users/" + firebaseAuth.d().C2());

        // Fetch game data if the account changed or a fetch is pending
        if (currentAccount != account || CheckoutApplication.get(l()).gameDataFetchPending) {
            // No push after the fetch, so the fetch clears gameDataFetchPending when its snapshot
            // arrives.
            fetchGameData(false, false);
        }

        this.currentAccount = account;

        // if we were invoked with a pending "action", execute it now.
        switch (pendingAction) {

            case LEADERBOARDS:
                showLeaderboards();
                break;

            case RELAX_LEADERBOARD:
                showRelaxLeaderboard();
                break;

            case GENIUS_LEADERBOARD:
                showGeniusLeaderboard();
                break;

            case PROFIL_GPLAY:
                showPlayerProfile();
                break;

        }

        // loadPlayerProfile casts the activity to UserActivity, so it may only run there.
        if (l() instanceof UserActivity) {
            loadPlayerProfile();
        }

        // Refresh the navigation menu
        if (this.l() instanceof NavigationActivity) {
            ((NavigationActivity) this.l()).refreshMenu();
        }
    }

    private void resetSignInPending() {
        CheckoutApplication.get(l()).signInPending = false;
    }

    @Override
    public void P0() {
        super.P0();

        if (!isPlayServicesAvailable()) { // checks Google Play services
            return;
        }

        // Pick up the present signed in user
        currentAccount = com.google.android.gms.auth.api.signin.a_2.c(l());
        boolean isSignInPending = CheckoutApplication.get(l()).signInPending;

        // Has the user already signed in?
        if (currentAccount == null || firebaseAuth.d() == null) {
            // Not signed in yet: ask again if a sign-in is pending
            if (isSignInPending) {
                requestSignIn(SignInAction.NO_ACTION);
            }

        } else {
            // On résoud les sign in pendings
            if (isSignInPending) {
                // Without a pending sign-in, currentAccount is set but databaseReference is not
                // rebuilt here.
                handleSignIn(currentAccount);
            }
        }
    }

    /**
     * Fetches from the Realtime Database the game data and merges them with the local one.
     *
     * @param pushAfter Should push the game data to the server after fetching
     * @param newGame   passed on to the merge of the local and remote data
     */
    public void fetchGameData(final boolean pushAfter, final boolean newGame) {
        // Does nothing before handleSignIn has run or after signOut2 has cleared the reference.
        if (databaseReference == null) {
            return;
        }

        databaseReference.g("game").b(new d8.h_2() {
            @Override
            public void a(d8.a_2 error) {
            }

            @Override
            public void b(com.google.firebase.database.a_2 dataSnapshot) {
                @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) dataSnapshot.c();
                // With no remote data, remoteGameData keeps its previous value, at first an empty
                // PlayerProfile, and the merge still runs.
                if (data != null)
                    remoteGameData = new PlayerProfile(data);

                databaseReference.g("game").e(this);
                final androidx.fragment.app.e_2 activity = l();

                // Save new data retrieved from the server
                if (remoteGameData != null) {
                    saveGameData(newGame);

                    // Create/Update custom mode entry if necessary
                    if (activity instanceof HomeActivity) {
                        HomeActivity myActivity = (HomeActivity) activity;
                        myActivity.setupModeButtons();
                        myActivity.updateCustomModeLayout();
                    }

                    // Refresh navigation menu
                    if (activity instanceof NavigationActivity)
                        ((NavigationActivity) activity).refreshMenu();

                } else { // we push the game data because there are no remote data
                    pushGameData();
                }

                // Dismiss the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // Push game data back to RTDB if requested
                if (pushAfter) {
                    pushGameData();
                } else if (activity != null) {
                    CheckoutApplication.get(activity).gameDataFetchPending = false;
                }
            }
        });
    }

    @Override
    public void Q0() {
        // Clearing the field here means a snapshot arriving later finds it null and skips the
        // dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.Q0();
    }

    /**
     * Returns the current date and time
     *
     * @return the current date and time
     */
    public String getCurrentDateTime() {

        // Gets the current date And format the date and time
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return sfd.format(now);
    }

    public void pushGameData() {
        if (FirebaseAuth.getInstance().d() != null) {
            // An empty local profile is never pushed, so it cannot overwrite remote progress. The
            // push time is stored through setPseudo.
            if (!gameData.finishedLevels.isEmpty()) {
                gameData.setPseudo(this.getCurrentDateTime());
                databaseReference.g("game").j(gameData);
            }
        }
    }

    public void updateGameField(String field) {
        if (FirebaseAuth.getInstance().d() != null && databaseReference != null) {

            Object newVal = null;

            // Only these four fields are written, each after refreshing date_maj. Any other name
            // returns without writing.
            switch (field) {
                case "pro_version":
                    databaseReference.g("game").g("date_maj").j(this.getCurrentDateTime());
                    newVal = gameData.getProVersion();
                    break;

                case "coins":
                    databaseReference.g("game").g("date_maj").j(this.getCurrentDateTime());
                    newVal = gameData.getCoins();
                    break;

                case "info_levels":
                    databaseReference.g("game").g("date_maj").j(this.getCurrentDateTime());
                    newVal = gameData.getInfoLevels();
                    break;
                case "neurastyle_activated":
                    databaseReference.g("game").g("date_maj").j(this.getCurrentDateTime());
                    newVal = gameData.getNeurastyleActivated();
                    break;
                default:
                    return;
            }

            databaseReference.g("game").g(field).j(newVal);
        }
    }

    public void pushUserInfo() {
        p_2 user = FirebaseAuth.getInstance().d();

        // Gets the default language
        String language = P().getConfiguration().locale != null ? P().getConfiguration().locale.getLanguage() : "";
        String pseudo = null;
        if (this.playerData != null) pseudo = this.playerData.w();

        UserInfo userinfo = new UserInfo(user.y2(), pseudo, "", currentAccount.A2(), "", language);

        if (databaseReference != null && currentAccount != null) {
            databaseReference.g("infos").j(userinfo);
        }
    }

    public void pushPseudo() {
        if (databaseReference != null && currentAccount != null) {
            // Sync pseudo
            // As it should normally be up-to-date, we do not listen for new data
            String dbPseudo = playerData.w();
            // A null pseudo is not written.
            if (dbPseudo != null)
                databaseReference.g("infos").g("user_pseudo").j(dbPseudo);
        }
    }

    public void showGeniusLeaderboard() {
        if (currentAccount != null) {
            c_2.b(l(), currentAccount).g(V(R.string.leaderboard_genius_id))
                    .h(new c6.h_2<Intent>() {
                        @Override
                        public void b(Intent intent) {
                            // Every Games screen uses request code 9004. n0 acts only on 9001.
                            startActivityForResult(intent, 9004);
                        }
                    });
            // Cleared when the intent is requested, before it arrives.
            pendingAction = SignInAction.NO_ACTION;
        } else {
            requestSignIn(SignInAction.GENIUS_LEADERBOARD);
        }
    }

    public void showLeaderboards() {
        if (currentAccount != null) {
            c_2.b(l(), currentAccount)
                    .e().h(new c6.h_2<Intent>() {
                @Override
                public void b(Intent intent) {
                    startActivityForResult(intent, 9004);
                }
            });
            pendingAction = SignInAction.NO_ACTION;
        } else {
            requestSignIn(SignInAction.LEADERBOARDS);
        }
    }

    public void showPlayerProfile() {
        if (currentAccount != null) {
            c_2.a(l(), currentAccount)
                    .f().h(new c6.h_2<Intent>() {
                @Override
                public void b(Intent intent) {
                    startActivityForResult(intent, 9004);
                }
            });
            pendingAction = SignInAction.NO_ACTION;
        } else {
            requestSignIn(SignInAction.PROFIL_GPLAY);
        }
    }

    public void showRelaxLeaderboard() {
        if (currentAccount != null) {
            c_2.b(l(), currentAccount)
                    .g(V(R.string.leaderboard_relax_id))
                    .h(new c6.h_2<Intent>() {
                        @Override
                        public void b(Intent intent) {
                            startActivityForResult(intent, 9004);
                        }
                    });
            pendingAction = SignInAction.NO_ACTION;
        } else {
            requestSignIn(SignInAction.RELAX_LEADERBOARD);
        }
    }

    /**
     * Both flags stay set across the sign-in screen, so the action runs and the game data is
     * fetched once the account is known.
     */
    public void requestSignIn(SignInAction action) {
        pendingAction = action;
        CheckoutApplication.get(l()).signInPending = true;
        CheckoutApplication.get(l()).gameDataFetchPending = true;
        Intent intent = signInClient.x();
        l().startActivityForResult(intent, 9001);
    }

    public void signOut2() {
        // The flags are cleared before the async sign-out; the fields below are cleared only if it
        // succeeds.
        SharedPrefs.setHasConnected(this.l(), false);
        // reset sign-in pending info
        CheckoutApplication.get(l()).signInPending = false;

        // sign out
        signInClient.z().c(l(), new c6.f_2<Void>() {
            @Override
            public void a(l_2<Void> task) {
                if (task.s()) {
                    firebaseAuth.h();
                    databaseReference = null;
                    currentAccount = null;
                    playerData = null;

                    final Intent intent = new Intent(l(), HomeActivity.class);
                    I1(intent);
                } else {
                    showErrorDialog(task.n(), "signOut() failed!");
                }
            }
        });
    }

    /**
     * Merges the remote data into gameData, then writes the merged result to the local stores.
     */
    public void saveGameData(boolean newGame) {
        // Merge data
        this.gameData = this.gameData.merge(this.remoteGameData, newGame);

        // Save levels
        for (String levelCode : gameData.finishedLevels.keySet()) {

            Level codeLevel = packDao.findByCode(levelCode);
            if (codeLevel != null) {

                // Get levels that are unlocked server side and not unlocked in local
                int finishedLevel = gameData.getFinishedLevel(levelCode);
                // Inserts only positive counts that have no existing row with the same count, so
                // repeated merges add no duplicates.
                if (progressDao.findProgress(codeLevel.name, levelCode, finishedLevel) == null && finishedLevel > 0) {
                    // Register level as unlocked in the database
                    int encoursLevel = gameData.getEncoursLevel(levelCode) != 0 ? gameData.getEncoursLevel(levelCode) : 0;
                    progressDao.insertProgress(codeLevel.name, levelCode, finishedLevel, 1, encoursLevel);
                }
            }

        }

        // Save info
        for (String codeLevel : gameData.infoLevels.keySet()) {

            int statutLevel = gameData.getInfoLevel(codeLevel);
            // Only positive statuses are written, so a zero never overwrites a local pack status.
            if (statutLevel > 0) {
                ContentValues newPacks = new ContentValues();
                newPacks.put("STATUT", statutLevel);

                packDao.updatePack(codeLevel, newPacks);
            }

        }

        // Save user info
        User user = profileDao.findUser();
        ContentValues newUser = new ContentValues();
        newUser.put("PRO_VERSION", gameData.getProVersion());
        newUser.put("FRIENDS_INVITED", gameData.getFriendsInvited());
        newUser.put("COINS", gameData.getCoins());
        newUser.put("SCORE_GENIUS", gameData.getScoreGenius());
        newUser.put("NB_MOVES_GENIUS", gameData.getNbMovesGenius());
        newUser.put("SCORE_RELAX", gameData.getScoreRelax());
        newUser.put("NB_MOVES_RELAX", gameData.getNbMovesRelax());
        newUser.put("SCORE_CUSTOM", gameData.getScoreCustom());
        newUser.put("NB_MOVES_CUSTOM", gameData.getNbMovesCustom());
        newUser.put("INVITED_TYPE", gameData.getInvitedType());
        profileDao.updateUser(user.getId(), newUser, true);

        // Only turns the preference on; a false remote value leaves it unchanged.
        if (gameData.getNeurastyleActivated()) SharedPrefs.setNeurastyleActivated(l(), true);
    }

    public void submitGeniusScore(int score) {
        if (currentAccount != null) {
            c_2.b(l(), currentAccount)
                    .b(V(R.string.leaderboard_genius_id), score);
        }
    }

    public void submitRelaxScore(int score) {
        if (currentAccount != null) {
            c_2.b(l(), currentAccount)
                    .b(V(R.string.leaderboard_relax_id), score);
        }
    }

    /**
     * Opens the {@link UserActivity} if the user is connected via Google, or prompt for a
     * connection if no connection has yet been established.
     */
    public void openUserActivity() {
        if (currentAccount != null)
            I1(new Intent(l(), UserActivity.class));
        else
            requestSignIn(SignInAction.NO_ACTION);
    }

    @Override
    public void n0(int requestCode, int resultCode, Intent intent) {
        // Only the sign-in result is handled here; super always runs.
        if (requestCode == 9001) {
            l_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.d(intent);
            try {
                GoogleSignInAccount account = task.p(p4.b_2.class);

                Bundle params = new Bundle();
                params.putString("sign_up_method", "google");
                if (l() != null) {
                    BaseActivity myActivity = (BaseActivity) l();
                    BaseActivity.session.b("login", params);
                    Bundle paramsIsLogged = new Bundle();
                    paramsIsLogged.putString("logged", "true");
                    BaseActivity.session.c(paramsIsLogged);
                }
                firebaseAuthWithGoogle(account);
            } catch (p4.b_2 apiException) {
                // Clearing the pending flag stops P0 from reopening the sign-in screen after a
                // failure.
                resetSignInPending();
                String message = V(R.string.signin_other_error);
                Toast.makeText(l().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
        super.n0(requestCode, resultCode, intent);
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);

        // Both the web client id and the scope named by scopeName come from here.
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.B)
                .d(V(R.string.webclient_id))
                .g(V(R.string.webclient_id), false)
                .f(new Scope(scopeName))
                .b()
                .a();

        signInClient = com.google.android.gms.auth.api.signin.a_2.a(l(), gso);
        firebaseAuth = FirebaseAuth.getInstance();

        progressDao = CheckoutApplication.get(l()).progressDao;
        profileDao = CheckoutApplication.get(l()).profileDao;
        packDao = CheckoutApplication.get(l()).packDao;

        // Builds the local snapshot that fetchGameData later merges with the remote one.
        User user = profileDao.findUser();
        Map<String, PackInfo> listCustomPacks = packDao.getAll();

        // Feed game data
        for (String levelCode : PacksActivity.gamePackCodes) {

            // Each code in gamePackCodes, and its title, must have an entry in listCustomPacks, or
            // get returns null and this loop throws.
            Level codeLevel = listCustomPacks.get(levelCode);

            // Progress levels
            LevelProgress dbProgress = progressDao.findProgress(codeLevel.name, codeLevel.title, 0);
            int finishedLevel = progressDao.getFinishedLevel(dbProgress);
            // Progress is keyed by the pack title, not by the code used for the lookup.
            gameData.putFinishedLevel(codeLevel.title, finishedLevel);

            // Encours levels
            if (dbProgress != null)
                gameData.putEncoursLevel(codeLevel.title, dbProgress.getLives());
            else
                gameData.putEncoursLevel(codeLevel.title, 0);

            // Info packs (only if they are not unlocked yet)
            if (!codeLevel.finished)
                gameData.putInfoLevel(codeLevel.title, listCustomPacks.get(codeLevel.title).getStatut());
        }

        // Feed relaxing game data
        for (String levelCode : PacksActivity.relaxPackCodes) {

            // Same rules as the game loop: each relaxPackCodes entry and its title must be present
            // in listCustomPacks.
            Level codeLevel = listCustomPacks.get(levelCode);

            // Progress levels
            LevelProgress dbProgress = progressDao.findProgress(codeLevel.name, codeLevel.title, 0);
            int finishedLevel = progressDao.getFinishedLevel(dbProgress);
            gameData.putFinishedLevel(codeLevel.title, finishedLevel);

            // Encours levels
            if (dbProgress != null)
                gameData.putEncoursLevel(codeLevel.title, dbProgress.getLives());
            else
                gameData.putEncoursLevel(codeLevel.title, 0);

            // Info packs (only if they are not unlocked yet)
            if (!codeLevel.finished)
                gameData.putInfoLevel(codeLevel.title, listCustomPacks.get(codeLevel.title).getStatut());
        }

        // Feed user data
        gameData.setProVersion(user.isProVersion());
        gameData.setFriendsInvited(user.isFriendsInvited());
        gameData.setInvitedType(user.getInvitedType());
        gameData.setCoins(user.getCoins());
        gameData.setScoreRelax(user.getScoreRelax());
        gameData.setScoreGenius(user.getScoreGenius());
        gameData.setScoreCustom(user.getScoreCustom());
        gameData.setNbMovesGenius(user.getNbMovesGenius());
        gameData.setNbMovesRelax(user.getNbMovesRelax());
        gameData.setNbMovesCustom(user.getNbMovesCustom());
    }

}
