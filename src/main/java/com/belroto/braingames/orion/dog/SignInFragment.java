package com.belroto.braingames.orion.dog;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import game.rotation.Level;

import app.prefs.SharedPrefs;

import app.storage.GameDao;
import app.storage.LevelProgress;
import app.storage.PackInfo;
import app.storage.PackInfoDao;
import app.storage.PlayerProfile;
import app.storage.User;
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

    public GameDao gameDao;
    public PackInfoDao packInfoDao;
    public UserDao userDao;

    public GoogleSignInAccount currentAccount;
    public GoogleSignInClient signInClient;
    public FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;

    Player playerData;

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
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than 0 counts as unavailable, and onResume then stops before picking up
        // an account.
        final int status = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        // If Google Play services is not available, show an error dialog when possible
        if (status != 0) {
            if (apiAvailability.isUserResolvableError(status)) {
                apiAvailability.getErrorDialog(getActivity(), status, 2404).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Get a sign-in for authentication of Firebase with GoogleOptions.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // A failed task clears signInPending, as a failed Google sign-in does, so the next
                // onResume does not ask for sign-in again.
                if (task.isSuccessful()) {
                    handleSignIn(account);
                    Bundle params = new Bundle();
                    params.putString("sign_up_method", "firebase");
                    if (getActivity() != null) {
                        BaseActivity.session.logEvent("login", params);
                    }
                    // The flag makes loadPlayerProfile push the pseudo once and then clear it.
                    SharedPrefs.setUserPseudo(getActivity(), true);
                    // Must follow handleSignIn, which sets the databaseReference and
                    // currentAccount this push reads.
                    pushUserInfo();
                } else {
                    resetSignInPending();
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.signin_other_error), Toast.LENGTH_LONG).show();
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
            Games.getPlayersClient(getContext(), currentAccount)
                    .getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    playerData = player;
                    ((UserActivity) getActivity()).updateProfileView();

                    if (SharedPrefs.getUserPseudo(getActivity())) { // last edition was done while offline -> push
                        pushPseudo();
                        SharedPrefs.setUserPseudo(getActivity(), false);
                    }
                }
            });
        }
    }

    private void showErrorDialog(Exception e, String title) {
        // The status code is taken from ApiException exceptions; any other exception shows 0.
        String message = getString(R.string.status_exception_error,
                title, e instanceof ApiException ? ((ApiException) e).getStatusCode() : 0, e);

        final FragmentActivity activity = getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null);
        alertDialogBuilder.show();
    }

    private void handleSignIn(GoogleSignInAccount account) {
        SharedPrefs.setHasConnected(getActivity(), true);
        databaseReference = FirebaseDatabase.getInstance("https://game-database.example").getReference("users/" + firebaseAuth.getCurrentUser().getUid());

        // Fetch game data if the account changed or a fetch is pending
        if (currentAccount != account || CheckoutApplication.from(getActivity()).gameDataFetchPending) {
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
        if (getActivity() instanceof UserActivity) {
            loadPlayerProfile();
        }

        // Refresh the navigation menu
        if (this.getActivity() instanceof NavigationActivity) {
            ((NavigationActivity) this.getActivity()).refreshMenu();
        }
    }

    private void resetSignInPending() {
        CheckoutApplication.from(getActivity()).signInPending = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isPlayServicesAvailable()) { // checks Google Play services
            return;
        }

        // Pick up the present signed in user
        currentAccount = GoogleSignIn.getLastSignedInAccount(getActivity());
        boolean isSignInPending = CheckoutApplication.from(getActivity()).signInPending;

        // Has the user already signed in?
        if (currentAccount == null || firebaseAuth.getCurrentUser() == null) {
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
        // Does nothing before handleSignIn has run or after signOut has cleared the reference.
        if (databaseReference == null) {
            return;
        }

        databaseReference.child("game").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                @SuppressWarnings("unchecked") Map<String, Object> data = (Map<String, Object>) dataSnapshot.getValue();
                // With no remote data, remoteGameData keeps its previous value, at first an empty
                // PlayerProfile, and the local data is pushed instead of merged.
                if (data != null)
                    remoteGameData = new PlayerProfile(data);

                databaseReference.child("game").removeEventListener(this);
                final FragmentActivity activity = getActivity();

                // Save new data retrieved from the server
                if (data != null) {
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
                    CheckoutApplication.from(activity).gameDataFetchPending = false;
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Clearing the field here means a snapshot arriving later finds it null and skips the
        // dismiss.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onPause();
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
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // An empty local profile is never pushed, so it cannot overwrite remote progress.
            if (!gameData.finishedLevels.isEmpty()) {
                gameData.setDateMaj(this.getCurrentDateTime());
                databaseReference.child("game").setValue(gameData);
            }
        }
    }

    public void updateGameField(String field) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null && databaseReference != null) {

            Object newVal = null;

            // Only these four fields are written, each after refreshing date_maj. Any other name
            // returns without writing.
            switch (field) {
                case "pro_version":
                    databaseReference.child("game").child("date_maj").setValue(this.getCurrentDateTime());
                    newVal = gameData.getProVersion();
                    break;

                case "coins":
                    databaseReference.child("game").child("date_maj").setValue(this.getCurrentDateTime());
                    newVal = gameData.getCoins();
                    break;

                case "info_levels":
                    databaseReference.child("game").child("date_maj").setValue(this.getCurrentDateTime());
                    newVal = gameData.getInfoLevels();
                    break;
                case "neurastyle_activated":
                    databaseReference.child("game").child("date_maj").setValue(this.getCurrentDateTime());
                    newVal = gameData.getNeurastyleActivated();
                    break;
                default:
                    return;
            }

            databaseReference.child("game").child(field).setValue(newVal);
        }
    }

    public void pushUserInfo() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Gets the default language
        String language = getResources().getConfiguration().locale != null ? getResources().getConfiguration().locale.getLanguage() : "";
        String pseudo = null;
        if (this.playerData != null) pseudo = this.playerData.getDisplayName();

        UserInfo userinfo = new UserInfo(user.getDisplayName(), pseudo, "", currentAccount.getEmail(), "", language);

        if (databaseReference != null && currentAccount != null) {
            databaseReference.child("infos").setValue(userinfo);
        }
    }

    public void pushPseudo() {
        if (databaseReference != null && currentAccount != null) {
            // Sync pseudo
            // As it should normally be up-to-date, we do not listen for new data
            String dbPseudo = playerData.getDisplayName();
            // A null pseudo is not written.
            if (dbPseudo != null)
                databaseReference.child("infos").child("user_pseudo").setValue(dbPseudo);
        }
    }

    public void showGeniusLeaderboard() {
        if (currentAccount != null) {
            Games.getLeaderboardsClient(getActivity(), currentAccount).getLeaderboardIntent(getString(R.string.leaderboard_genius_id))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Every Games screen uses request code 9004. onActivityResult acts only on 9001.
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
            Games.getLeaderboardsClient(getActivity(), currentAccount)
                    .getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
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
            Games.getGamesClient(getActivity(), currentAccount)
                    .getSettingsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {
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
            Games.getLeaderboardsClient(getActivity(), currentAccount)
                    .getLeaderboardIntent(getString(R.string.leaderboard_relax_id))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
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
        CheckoutApplication.from(getActivity()).signInPending = true;
        CheckoutApplication.from(getActivity()).gameDataFetchPending = true;
        Intent intent = signInClient.getSignInIntent();
        getActivity().startActivityForResult(intent, 9001);
    }

    public void signOut() {
        // The flags are cleared before the async sign-out; the fields below are cleared only if it
        // succeeds.
        SharedPrefs.setHasConnected(this.getActivity(), false);
        // reset sign-in pending info
        CheckoutApplication.from(getActivity()).signInPending = false;

        // sign out
        signInClient.signOut().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    firebaseAuth.signOut();
                    databaseReference = null;
                    currentAccount = null;
                    playerData = null;

                    final Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                } else {
                    showErrorDialog(task.getException(), "signOut() failed!");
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
        for (String packCode : gameData.finishedLevels.keySet()) {

            Level pack = packInfoDao.findByCode(packCode);
            if (pack != null) {

                // Get levels that are unlocked server side and not unlocked in local
                int finishedLevel = gameData.getFinishedLevel(packCode);
                // Inserts only positive counts that have no existing row with the same count, so
                // repeated merges add no duplicates.
                if (gameDao.findGame(pack.mode, packCode, finishedLevel) == null && finishedLevel > 0) {
                    // Register level as unlocked in the database
                    int encoursLevel = gameData.getEncoursLevel(packCode) != 0 ? gameData.getEncoursLevel(packCode) : 0;
                    gameDao.insertGame(pack.mode, packCode, finishedLevel, 1, encoursLevel);
                }
            }

        }

        // Save info
        for (String packCode : gameData.infoLevels.keySet()) {

            int statutLevel = gameData.getInfoLevel(packCode);
            // Only positive statuses are written, so a zero never overwrites a local pack status.
            if (statutLevel > 0) {
                ContentValues newPacks = new ContentValues();
                newPacks.put("STATUT", statutLevel);

                packInfoDao.updatePack(packCode, newPacks);
            }

        }

        // Save user info
        User user = userDao.findUser();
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
        userDao.updateUser(user.getId(), newUser, true);

        // Only turns the preference on; a false remote value leaves it unchanged.
        if (gameData.getNeurastyleActivated()) SharedPrefs.setNeurastyleActivated(getActivity(), true);
    }

    public void submitGeniusScore(int score) {
        if (currentAccount != null) {
            Games.getLeaderboardsClient(getActivity(), currentAccount)
                    .submitScore(getString(R.string.leaderboard_genius_id), score);
        }
    }

    public void submitRelaxScore(int score) {
        if (currentAccount != null) {
            Games.getLeaderboardsClient(getActivity(), currentAccount)
                    .submitScore(getString(R.string.leaderboard_relax_id), score);
        }
    }

    /**
     * Opens the {@link UserActivity} if the user is connected via Google, or prompt for a
     * connection if no connection has yet been established.
     */
    public void openUserActivity() {
        if (currentAccount != null)
            startActivity(new Intent(getActivity(), UserActivity.class));
        else
            requestSignIn(SignInAction.NO_ACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the sign-in result is handled here; super always runs.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);

                Bundle params = new Bundle();
                params.putString("sign_up_method", "google");
                if (getActivity() != null) {
                    BaseActivity.session.logEvent("login", params);
                    Bundle paramsIsLogged = new Bundle();
                    paramsIsLogged.putString("logged", "true");
                    BaseActivity.session.setUserProperties(paramsIsLogged);
                }
                firebaseAuthWithGoogle(account);
            } catch (ApiException apiException) {
                // Clearing the pending flag stops onResume from reopening the sign-in screen after
                // a failure.
                resetSignInPending();
                String message = getString(R.string.signin_other_error);
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the web client id and the scope named by scopeName come from here.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestIdToken(getString(R.string.webclient_id))
                .requestServerAuthCode(getString(R.string.webclient_id), false)
                .requestScopes(new Scope(scopeName))
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(getActivity(), gso);
        firebaseAuth = FirebaseAuth.getInstance();

        gameDao = CheckoutApplication.from(getActivity()).gameDao;
        userDao = CheckoutApplication.from(getActivity()).userDao;
        packInfoDao = CheckoutApplication.from(getActivity()).packInfoDao;

        // Builds the local snapshot that fetchGameData later merges with the remote one.
        User user = userDao.findUser();
        Map<String, PackInfo> packsByCode = packInfoDao.getAll();

        // Feed game data
        for (String packCode : PacksActivity.geniusPackCodes) {

            // Each code in geniusPackCodes must have an entry in packsByCode, or get returns null
            // and this loop throws.
            Level pack = packsByCode.get(packCode);

            // Progress levels
            LevelProgress dbProgress = gameDao.findGame(pack.mode, pack.code, 0);
            int finishedLevel = gameDao.countFinishedLevels(dbProgress);
            gameData.putFinishedLevel(pack.code, finishedLevel);

            // Encours levels
            if (dbProgress != null)
                gameData.putEncoursLevel(pack.code, dbProgress.getSectionScore());
            else
                gameData.putEncoursLevel(pack.code, 0);

            // Info packs (only if they are not unlocked yet)
            if (!pack.freeToPlay)
                gameData.putInfoLevel(pack.code, packsByCode.get(pack.code).getStatut());
        }

        // Feed relaxing game data
        for (String packCode : PacksActivity.relaxPackCodes) {

            // Same rules as the game loop: each relaxPackCodes entry must be present in
            // packsByCode.
            Level pack = packsByCode.get(packCode);

            // Progress levels
            LevelProgress dbProgress = gameDao.findGame(pack.mode, pack.code, 0);
            int finishedLevel = gameDao.countFinishedLevels(dbProgress);
            gameData.putFinishedLevel(pack.code, finishedLevel);

            // Encours levels
            if (dbProgress != null)
                gameData.putEncoursLevel(pack.code, dbProgress.getSectionScore());
            else
                gameData.putEncoursLevel(pack.code, 0);

            // Info packs (only if they are not unlocked yet)
            if (!pack.freeToPlay)
                gameData.putInfoLevel(pack.code, packsByCode.get(pack.code).getStatut());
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
