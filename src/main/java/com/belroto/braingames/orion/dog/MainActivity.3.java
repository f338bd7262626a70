package com.belroto.braingames.orion.dog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import json.GridSerializer;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import game.rotation.Level;
import game.rotation.RotationRules;
import app.storage.LevelProgress;
import app.storage.PackLevel;

public class MainActivity extends NavigationActivity
        implements ShapeView.OnToggleListener,
        ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener,
        RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener,
        RotatingElementView.OnElementAnimationFinishListener {

    public Level currentGame;
    public String packName;
    private LevelProgress gameRecord;
    public String gameMode;
    public String gameMode2;
    PackLevel levelData;

    TextView scoreText;
    TextView coinsText;

    int remainingMoves;
    public int designIndex;

    ImageButton solutionButton;

    ShapeView[][] cells;
    List historyList;
    Map<Integer, Integer> cellValueMap;
    boolean animating;
    boolean gridAnimating;
    int correctPieces;
    int expectedReduceCount;
    int elementsDone;
    int reducedCount;
    int activeMoves;

    final int gridSize;

    LinearLayout boardLayout;
    GridViewAnimations gridAnimations;

    public View moreMovesView;

    public View solutionView;

    AlphaAnimation scoreFadeAnimation;
    AlphaAnimation bottomScoreFade;
    AlphaAnimation bonusAnimation2;
    boolean endLevelShown;
    boolean newRecord;
    int finalScore;

    LinearLayout bottomScoreLayout;
    LinearLayout bonusLayout;
    LinearLayout coinsLayout;
    RelativeLayout endLevelScoreLayout;
    TextView endLevelScoreText;
    int bonusPoints = 0;
    int bonusScore;

    Animation boardAnimation;
    Animation hideAnimation;

    ProgressBar busyProgressBar;
    ProgressBar hintProgressBar;
    ProgressBar centerProgressBar;

    public boolean gameLost = false;
    private boolean bannerVisible = false;

    public boolean adPending2 = false;
    int penaltyCount;
    int baseCoins = 10;
    boolean adShown = false;
    boolean adRequested = false;
    boolean adPending = false;

    int attemptCount;
    Animation fadeInAnimation2;
    Animation fadeInAnimation4;
    Animation fadeOutAnimation;
    ImageView star1;
    ImageView leftArrowImage;
    ImageView rightArrowImage;
    LinearLayout bottomLayout;
    LinearLayout rootLayout;
    ImageView imageNextLevel;

    final int requestCodeEvaluate;
    ImageButton backButton;
    ImageButton replayButton;
    ImageView endPackImage;
    ImageView coinImage;
    ImageView bonusImage;
    TextView continueText;
    Animation bonusAnimation;

    Animation shakeAnimation2;
    final int columnCount2;

    /**
     * Offers more moves for coins or for a rewarded ad. The dialog cannot be cancelled, so the
     * player leaves it only through one of its three buttons. When gameLost is set, the cancel
     * button ends the game.
     */
    public void showNoMoreMovesDialog() {
        SoundManager.getInstance().play("no_more_moves");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);

        moreMovesView = getLayoutInflater().inflate(R.layout.dialog_more_moves, null);
        alertDialogBuilder.setView(moreMovesView);
        final ProgressBar progressBar_more_moves = moreMovesView.findViewById(R.id.more_move_progress_bar_ad);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        TextView use_coins = moreMovesView.findViewById(R.id.use_coins);
        TextView title = moreMovesView.findViewById(R.id.titleActivity);
        TextView cancelButton = moreMovesView.findViewById(R.id.cancelButton);
        TextView more_move_nb_diamond = moreMovesView.findViewById(R.id.more_move_nb_diamond);
        TextView more_move_nb_ads = moreMovesView.findViewById(R.id.more_move_nb_ads);
        TextView last_chance = moreMovesView.findViewById(R.id.last_chance);
        LinearLayout layout_use_coins = moreMovesView.findViewById(R.id.layout_use_coins);
        LinearLayout layout_ad_more_moves = moreMovesView.findViewById(R.id.layout_ad_more_moves);

        // A result of 0 or -2 only greys out the ad row. The row stays clickable, and its click
        // handler checks again whether a rewarded ad is loaded.
        int result = tryShowAd(progressBar_more_moves, "more_moves");
        if (result == 0 || result == -2)
            layout_ad_more_moves.setBackground(getDrawable(R.drawable.fond_button_disabled));

        // Both rows show baseCoins as the number of moves gained, which matches what refillMoves
        // adds. With baseCoins 10 and 0 moves left, the player gets 10 moves.
        more_move_nb_ads.setText(getString(R.string.more_moves_number, baseCoins));
        more_move_nb_diamond.setText(getString(R.string.more_moves_number, baseCoins));
        // This price of 30 must match the coin check in the click handler below.
        use_coins.setText(getString(R.string.hint_price, 30));

        // A negative count also counts as "no more moves". Only a positive count gets the "need
        // more moves" title.
        if (remainingMoves <= 0) {
            title.setText(R.string.no_more_moves);
        } else {
            title.setText(R.string.need_more_moves);
        }
        layout_use_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fewer than 30 coins the player only sees a toast, and the dialog stays open
                // for another choice.
                if (user.getCoins() < 30) {
                    Toast.makeText(getApplicationContext(), getString(R.string.buypack_not_enough_coins_explication), Toast.LENGTH_LONG).show();
                } else {
                    spendCoinsOnMoreMoves();
                    alertDialog.dismiss();
                }
            }
        });
        layout_ad_more_moves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The dialog is dismissed only when a rewarded ad is loaded. Otherwise the toast
                // wording depends on whether the device has a network connection.
                if (adFragment.isRewardedLoaded()) {
                    adFragment.preloadRewarded("more_moves");
                    bundle.putString("item_name", "free_more_moves");
                    AnalyticsService.tracker.logEvent("launch_ad", bundle);
                    alertDialog.dismiss();
                } else {
                    String message = SharedPrefs.isNetworkConnected(MainActivity.this)
                            ? getString(R.string.errorLoadVideo)
                            : getString(R.string.errorLoadVideoNoInternet);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game ends here only if it was already marked lost. A failed ad load flag is
                // cleared and a new load is started, so the next dialog can offer the ad again.
                if (gameLost) onGameOver();
                if (adFragment.adLoadFailed) {
                    adFragment.adLoadFailed = false;
                    adFragment.loadRewarded("more_moves");
                }
                alertDialog.dismiss();
            }
        });
        // The window animation is set before show() so that it applies when the dialog opens.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogMoreMovesTheme;
        alertDialog.show();

        // Because setCancelable(false) is set above, back presses and outside touches do not
        // cancel the dialog. This listener runs only when cancel() is called.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(gameLost) onGameOver();
            }
        });
    }

    /**
     * Uses the default locale's number format, so 1500 shows as "1,500" in an English locale.
     * rewardCurrency passes in the amount earned, not the new balance.
     */
    public void setMovesText(int w) {
        coinsText.setText(NumberFormat.getInstance().format(w));

    }

    /**
     * The balance is raised before saveCoins so the stored value includes the reward. The user
     * property sent to analytics is read afterwards, so it holds the new total.
     */
    public void rewardCurrency(Bundle bundle, String item, int totalCoins) {
        user.setCoins(user.getCoins() + totalCoins);
        saveCoins();
        session.trackCurrency("coins");
        setMovesText(totalCoins);
        coinsLayout.startAnimation(bonusAnimation);
        bundle.putString("item_name", item);
        bundle.putInt("value", totalCoins);
        AnalyticsService.tracker.logEvent("earn_virtual_currency", bundle);
        Bundle property = new Bundle();
        property.putString("diamants", String.valueOf(user.getCoins()));
        AnalyticsService.tracker.setUserProperties(property);
    }

    /**
     * The ad path is skipped for the tutorial pack, for pro users and once an ad has been shown.
     * The counter is reset only when the ad path is taken. Every other case goes straight to
     * onTurnEnded.
     */
    public void checkAdTrigger(boolean b) {
        adRequested = b;
        double triggerCount = SharedPrefs.getNbCountForAds(this);
        if (!packName.equals("tuto")
                && triggerCount >= remoteConfig.getNumber("COUNT_FOR_AD_TRIGGER_MIN")
                && !user.isProVersion() && !adShown) {
            showInterstitialOrHint();
            SharedPrefs.resetNbCountForAds(this);
        } else {
            onTurnEnded();
        }

    }

    /**
     * The animated score appears only while animating and outside "normal" mode. Every other case
     * shows the stored record's score without animation, marks the level finished and opens the
     * score board.
     */
    public void showEndLevelScore() {
        if (animating && !currentGame.mode.equals("normal")) {
            endLevelScoreText.setText(getString(R.string.score_animation, NumberFormat.getInstance().format(finalScore)));
            endLevelScoreLayout.startAnimation(scoreFadeAnimation);
            // The bottom score waits longer when the bonus row is animated first
            if (bonusScore != 0) {
                star1.setVisibility(View.VISIBLE);
                leftArrowImage.setVisibility(View.VISIBLE);
                rightArrowImage.setVisibility(View.VISIBLE);
                bonusLayout.startAnimation(bonusAnimation2);
                // The bottom score starts 1500 ms in when the bonus row animates first, and 900 ms
                // in otherwise.
                bottomScoreFade.setStartOffset(1500L);
            } else {
                bonusLayout.setVisibility(View.INVISIBLE);
                bottomScoreFade.setStartOffset(900L);
            }
            // The bottom score depends on bonusPoints, while the bonus row above depends on
            // bonusScore. Either one can be hidden while the other shows.
            if (bonusPoints != 0) {
                animateBottomScore();
            } else {
                bottomScoreLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            endLevelScoreLayout.setVisibility(View.INVISIBLE);
            endLevelScoreText.setText(getString(R.string.score_animation, NumberFormat.getInstance().format(gameRecord.getScore())));
            markFinished();
            showScoreBoard(false);
        }
    }

    /**
     * Unlike the more-moves dialog, this one can be cancelled. The coin button always dismisses
     * it, and with fewer than 30 coins it opens the shop instead of spending.
     */
    public void showSolutionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);

        solutionView = getLayoutInflater().inflate(R.layout.activity_solution, null);
        alertDialogBuilder.setView(solutionView);

        centerProgressBar = solutionView.findViewById(R.id.solution_progress_bar_ad);

        TextView use_coins = solutionView.findViewById(R.id.use_coins);
        LinearLayout layout_use_coins = solutionView.findViewById(R.id.layout_use_coins);
        LinearLayout layout_ad_solution = solutionView.findViewById(R.id.layout_ad_solution);

        final int resultCode = tryShowAd(centerProgressBar, "solution");
        if (resultCode == 0 || resultCode == -2)
            layout_ad_solution.setBackground(getDrawable(R.drawable.fond_button_disabled));
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The "not enough coins" suffix is computed once, when the dialog opens. It does not
        // update if the balance changes while the dialog is showing.
        use_coins.setText(user.getCoins() >= 30 ?
                getString(R.string.hint_price, 30) : getString(R.string.hint_price, 30) + " : " + getString(R.string.not_enough_coins));
        layout_use_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getCoins() < 30) {
                    Intent i = new Intent(MainActivity.this, ShopActivity.class);
                    startActivity(i);
                    AnalyticsService.tracker.logEvent("solution_click_morecoins", null);
                } else {
                    spendCoinsOnSolution();
                }
                alertDialog.dismiss();
            }
        });
        layout_ad_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                if (adFragment.isRewardedLoaded()) {
                    bundle.putString("item_name", "free_solution");
                    AnalyticsService.tracker.logEvent("launch_ad", bundle);
                    adFragment.preloadRewarded("solution");
                    alertDialog.dismiss();
                } else {
                    String message = SharedPrefs.isNetworkConnected(MainActivity.this)
                            ? getString(R.string.errorLoadVideo)
                            : getString(R.string.errorLoadVideoNoInternet);
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                }

            }
        });
        alertDialog.show();
    }

    public void showConfirmCreateDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_custom_create_confirm, null);
        alertDialogBuilder.setView(confirmView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView buttonReplay = confirmView.findViewById(R.id.buttonReplay);
        TextView buttonNewLevel = confirmView.findViewById(R.id.buttonNewLevel);


        buttonReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        buttonNewLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the custom level list opens, the record is marked finished and its
                // remaining-moves value is set to -1.
                ContentValues values = new ContentValues();
                values.put("FINISHED", 1);
                values.put("PARTIE_NB_REST", -1);
                resultLookup.update(gameRecord.getId(), values);
                openCustomLevels();

            }
        });
        alertDialog.show();
    }

    protected void saveProgress() {
        ContentValues values = new ContentValues();
        database.update(user.getId(), values, false);
    }

    /**
     * Both buttons leave the screen. When adPending is set they go home, otherwise they finish
     * this activity.
     */
    public void showNoSaveDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_nosave_confirm, null);
        alertDialogBuilder.setView(confirmView);
        final Dialog alertDialog = alertDialogBuilder.create();

        TextView buttonSave = confirmView.findViewById(R.id.buttonSave);
        TextView buttonDontSave = confirmView.findViewById(R.id.buttonDontSave);

        buttonDontSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adPending) {
                    goHome();
                } else {
                    // launchingActivity is set only on the path that does not save, just before
                    // finish().
                    launchingActivity = true;
                    finish();
                }
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshot every cell of the board so the level can be resumed later
                String[][][] pieces = new String[cells.length][cells[0].length][];
                // Time mode 0 stores four fields per cell, and mode 1 stores three fields, the
                // last a health flag of 1 or 0. Any other value leaves the cell entries null.
                if (levelData.getTime() == 0) {
                    for (int j = 0; j < pieces.length; j++) {
                        for (int i = 0; i < pieces[0].length; i++) {
                            pieces[j][i] = new String[]{
                                    String.valueOf(RotationRules.names[cells[j][i].shape.maxHealthLevel]),
                                    String.valueOf(cells[j][i].shape.width),
                                    String.valueOf(cells[j][i].shape.name),
                                    String.valueOf(cells[j][i].shape.title)
                            };
                        }
                    }
                } else if (1 == levelData.getTime()) {
                    for (int j = 0; j < pieces.length; j++) {
                        for (int i = 0; i < pieces[0].length; i++) {
                            int healthFlag = cells[j][i].shape.currentHealthLevel ? 1 : 0;
                            pieces[j][i] = new String[]{
                                    String.valueOf(RotationRules.names[cells[j][i].shape.maxHealthLevel]),
                                    String.valueOf(cells[j][i].shape.width),
                                    String.valueOf(healthFlag)
                            };
                        }
                    }
                }
                GridSerializer serializer1 = new GridSerializer();
                String data = serializer1.serialize(pieces);
                ContentValues values = new ContentValues();
                // The date is stored as a string of milliseconds since the epoch.
                Date date = new Date(System.currentTimeMillis());
                values.put("PARTIE_EN_COURS", data);
                values.put("PARTIE_DATE", String.valueOf(date.getTime()));
                // A move count is saved only for the genius, relax and custom modes. Putting the
                // literal first keeps a null gameMode from throwing.
                if ("genius".equals(gameMode) || "relax".equals(gameMode) || "custom".equals(gameMode)) {
                    values.put("PARTIE_NB_REST", remainingMoves);
                }
                resultLookup.update(gameRecord.getId(), values);
                if (adPending) {
                    goHome();
                } else {
                    finish();
                }
            }
        });
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        alertDialog.show();
    }

    /**
     * Adds baseCoins moves, clears the lost state and unblocks the shapes. NB_MORE_MOVES is
     * written as getDifficulty() + 1. The record returned by update replaces gameRecord, so the
     * next refill counts from the updated value.
     */
    public void refillMoves() {
        remainingMoves = remainingMoves + baseCoins;
        SoundManager.getInstance().play("moremoves_refill");
        hideMoreMoves();
        gameLost = false;
        gridAnimations.unblockShapes();

        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", gameRecord.getDifficulty() + 1);
        gameRecord = resultLookup.update(gameRecord.getId(), values);
    }

    public void showErrorImageDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_errorimage, null);
        alertDialogBuilder.setView(confirmView);
        Dialog alertDialog = alertDialogBuilder.create();

        TextView buttonOk = confirmView.findViewById(R.id.buttonOk);
        // The intent is built when the dialog opens, carrying gameMode2 as the "mode" extra.
        Intent innerBoard = new Intent(MainActivity.this, PacksActivity.class);
        innerBoard.putExtra("mode", gameMode2);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(innerBoard);
                finish();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void restartGame() {
        SoundManager.getInstance().play("to_neura_style");
        // The null check covers the case where no board exists yet. The neural style flag is saved
        // whether or not any cells shrank.
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    cells[i][j].startShrink(true);
                }
            }
        }
        SharedPrefs.setNeuralStyle(this, true);
    }

    protected void markHintRequested() {
        ContentValues values = new ContentValues();
        values.put("HINT_REQUESTED", true);
        // The returned record replaces gameRecord, so later reads see the flag.
        gameRecord = resultLookup.update(gameRecord.getId(), values);
    }

    protected void markSolutionRequested() {
        ContentValues values = new ContentValues();
        values.put("SOLUTION_REQUESTED", true);
        // The returned record replaces gameRecord, so later reads see the flag.
        gameRecord = resultLookup.update(gameRecord.getId(), values);
    }

    public void checkTutorialPack() {
        if (gameMode.equals("normal")) {
            packName.equals("tuto");
        }
    }

    public void showEndpackBonusDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        final View confirmView = getLayoutInflater().inflate(R.layout.dialog_endpack_bonus, null);
        alertDialogBuilder.setView(confirmView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        TextView endlevel_ok_button = confirmView.findViewById(R.id.endpackButtonOk);
        TextView in_ic_endpackbonus = confirmView.findViewById(R.id.in_ic_endpackbonus);
        // currentGame.turns is both the number shown here and the coin amount granted on OK.
        in_ic_endpackbonus.setText(getString(R.string.endpack_bonus_dialog_in_icone, currentGame.turns));

        endlevel_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bonus flag is cleared before the coins are granted.
                SharedPrefs.setEndPackBonus(getApplication(), false);
                continueText.setVisibility(View.VISIBLE);
                endPackImage.setVisibility(View.VISIBLE);

                Bundle bundle = new Bundle();
                rewardCurrency(bundle, "endpack_bonus", currentGame.turns);
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    protected void saveCoins() {
        // A negative balance is neither written to the database nor recorded by the tracker.
        if (user.getCoins() >= 0) {
            ContentValues values = new ContentValues();
            values.put("COINS", user.getCoins());
            database.update(user.getId(), values, false);
            session.coinsTracker.record(user.getCoins());
        }
    }

    protected void markTutorialDone() {
        AnalyticsService.tracker.logEvent("tutorial_complete", null);
        ContentValues values = new ContentValues();
        values.put("TUTO_DONE", true);
        database.update(user.getId(), values, false);
    }

    protected void saveCustomScore(int scor, int movesNb) {
        // Only a strictly higher score is stored, together with its move count. On a tie, the
        // earlier moves count is kept.
        if (scor > user.getScoreCustom()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_CUSTOM", scor);
            values.put("NB_MOVES_CUSTOM", movesNb);
            user = database.update(user.getId(), values, false);
        }
    }

    protected void saveGeniusScore(int scor, int movesNb) {
        if (scor > user.getScoreGenius()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_GENIUS", scor);
            values.put("NB_MOVES_GENIUS", movesNb);
            user = database.update(user.getId(), values, false);
        }
    }

    protected void saveRelaxScore(int scor, int movesNb) {
        if (scor > user.getScoreRelax()) {
            ContentValues values = new ContentValues();
            values.put("SCORE_RELAX", scor);
            values.put("NB_MOVES_RELAX", movesNb);
            user = database.update(user.getId(), values, false);
        }
    }

    protected void saveGeniusMoves(int movesNb) {
        // Only a higher move count replaces the stored one. The user object is refreshed from the
        // update result.
        if (movesNb > user.getNbMovesGenius()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_GENIUS", movesNb);
            user = database.update(user.getId(), values, false);
        }
    }

    protected void saveRelaxMoves(int movesNb) {
        if (movesNb > user.getScoreRelax()) {
            ContentValues values = new ContentValues();
            values.put("NB_MOVES_RELAX", movesNb);
            user = database.update(user.getId(), values, false);
        }
    }

    public void markFinished() {
        endLevelShown = true;
    }

    public void showEndgameDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        View endgameView = getLayoutInflater().inflate(R.layout.dialog_endgame, null);
        alertDialogBuilder.setView(endgameView);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
