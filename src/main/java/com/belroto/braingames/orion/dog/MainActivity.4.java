package com.belroto.braingames.orion.dog;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;

import game.rotation.GridCodec;
import game.rotation.Level;
import prefs.RewardConfig;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import app.storage.LevelProgress;
import app.storage.PackLevel;

/**
 * Game screen for one level. It receives toggle, reduce and animation callbacks from both grid
 * cells and rotating elements.
 */
public class MainActivity extends NavigationActivity implements ShapeView.OnToggleListener, ShapeView.OnAnimationFinishListener, ShapeView.OnReduceFinishListener, RotatingElementView.OnElementToggledListener, RotatingElementView.OnElementReduceFinishListener, RotatingElementView.OnElementAnimationFinishListener{

    public static final Boolean DEBUG = Boolean.FALSE;

    public Level currentGame;
    public String gameMode;
    public String packName;
    public int hintLimit;
    public int levelIndex;
    public boolean adPending2 = false;
    private boolean levelStarted = false;
    boolean adShown = false;
    boolean adRequested = false;
    public boolean adLoading;
    private LevelProgress gameRecord;
    PackLevel levelData;
    int nextLevelDiamonds = 0;
    int remainingMoves;
    int elapsedTime;
    int goal;
    int activeMoves;
    int stageScore;
    int penaltyCount;
    int moveLimit;
    int currentStage;
    int baseScore;
    boolean newRecord;

    HorizontalScrollView boardScroll;
    TextView diamondsInGameText;
    LinearLayout rootLayout;
    LinearLayout bottomLayout;
    LinearLayout elementLayout;
    LinearLayout arrowContainer;
    LinearLayout boardLayout;
    ImageView diamondsImage;
    TextView diamondsText;
    AlphaAnimation diamondsFadeAnimation;
    RelativeLayout gridContainer;
    RelativeLayout boardContainer;
    RelativeLayout bannerLayout;
    TextView bottomScoreText;
    LinearLayout bottomScoreLayout;
    TextView scoreText;
    TextView levelText2;
    LinearLayout coinsLayout;
    ProgressBar timeProgressBar;
    ProgressBar movesProgressBar;
    ProgressBar loadingProgressBar;
    ShapeView[][] cells;  // rowCount x columnCount ShapeViews displaying the grid
    int rowCount; // Grid size
    int columnCount;
    final int gridMargin;
    final int gridPadding;
    final int gridSpacing;
    final int columnCount2;
    AlphaAnimation bottomScoreFade;
    ArrowView arrowView; // Arrows for rotating
    ShapeState[][] cellModels;
    int[][][] initialPattern;
    int[][][] initialGrid;
    RewardConfig rewardConfig;

    Bitmap backgroundBitmap;
    ImageButton adCloseButton;
    ImageView imageNextLevel;
    ImageButton solutionButton;
    LinearLayout adContainer;

    Boolean hintAvailable;
    Boolean solutionAvailable;
    Boolean finishedFlag;

    boolean animateTiles = true;
    boolean gridAnimating;

    RippleView rippleView2;

    ImageView bonusImage;
    ImageView leftArrowImage;
    ImageView rightArrowImage;

    GridViewAnimations gridAnimations;

    Animation shakeAnimation;
    Animation shakeAnimation2;
    Animation bonusAnimation;
    Animation fadeOutAnimation;
    Animation mergeAnimation;

    int[] elementRotations;
    AlphaAnimation boardFadeAnimation;

    int moveCounter = 0;
    ViewGroup adAnchor;
    GradientDrawable backgroundDrawable;
    GradientDrawable backgroundGradient;

    int bonusPoints = 0;
    boolean hasSavedGame = false;
    public boolean gameLost = false;
    boolean autoAdvance;
    boolean activeInForeground;

    int cellCount;
    int expectedReduceCount;
    int reducedCount;
    boolean finishPending;
    boolean allowExtraMoves;
    boolean notWon;
    boolean hasTitle;
    boolean hasFaded;
    public boolean bonusPending;

    public void showSolutionDialog() {

        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogInfo);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_solution, null);
        builder.setView(dialogView);

        dialog = builder.create();

        final ImageView solutionImage = (ImageView) dialogView.findViewById(R.id.imageSolution);
        TextView dontSaveButton = (TextView) dialogView.findViewById(R.id.buttonDontSave);

        solutionImage.setImageBitmap(backgroundBitmap);

        dontSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

       // Back or an outside touch cancels the dialog, which makes the solution available again at
       // once instead of waiting for the timer.
       dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
             solutionAvailable = true;
             solutionButton.setImageResource(R.drawable.ic_solution);
             dialogInterface.dismiss();
            }
        });

        // the solution is closed automatically after a while
        final Handler handler = new Handler();
        // Dismissing through the button does not fire the cancel listener, so this timer is what
        // restores the solution button in that case. It runs after 11.5 s whether or not the
        // dialog is still open, and only dismisses a showing dialog while the activity is in the
        // foreground and not finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                solutionAvailable = true;
                solutionButton.setImageResource(R.drawable.ic_solution);
                if (activeInForeground && !isFinishing() && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 11500L);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSolutionTheme;

        dialog.show();

    }

    public void showScoreBoard(final boolean alreadyReward) {
        // Waits 3.2 s when a reward is already being shown so the score board follows it.
        int delay = alreadyReward ? 3200 : 0;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (newRecord) {
                    boardLayout.setBackgroundResource(R.drawable.fond_score);
                    scoreText.setTextColor(getResources().getColor(R.color.colorScore));
                    levelText2.setTextColor(getResources().getColor(R.color.colorScore));

                    // The score text is rewritten with penaltyCount only when currentStage differs
                    // from baseScore.
                    if (currentStage != baseScore) {
                        scoreText.setText(getString(R.string.score, NumberFormat.getInstance().format(penaltyCount)));
                    }

                }

                if (gridAnimating) {
                    gridAnimations.playEndPackAnimation();
                }
                showEndOfLevelDialogs();

                showNextLevelPanel();
            }
        }, delay);
    }

    public void mergeShape(ShapeView shape, boolean animate, boolean withRipple) {
        // A solved shape merges only once. The merged flag stops the animation and sound from
        // replaying.
        if (shape.isSolved() && !shape.merged) {
            if (animateTiles) {
                shape.lockedMerge = true;
                shape.animatedMerge = true;
            }
            if (animate) {
                shape.startAnimation(mergeAnimation);
                // The ripple view is passed only when requested; otherwise null.
                shape.playMergeEffect(withRipple ? rippleView2 : null);
                SoundManager.getInstance().playSound("fusion");
            }
            shape.merged = true;
        }
    }

    public void showAdOrRatingPrompt() {
        if (!gameMode.equals("normal")) {
            if (gameMode.equals("genius")) {
                SharedPrefs.addNbCountForAds(this, (float) remoteConfig.l("ADS_GENIUS_COEFF"));
                SharedPrefs.incrementEvaNbGeniusGames(this);
                if (SharedPrefs.getNeurastyleTrial(this)) SharedPrefs.incrementNeuraNbGeniusGames(this);
                if (SharedPrefs.hasNeurastyleTrial(this)) SharedPrefs.incrementGetproNbGeniusGames(this);
            }
            else if (gameMode.equals("relax")) {
                SharedPrefs.addNbCountForAds(this, (float) remoteConfig.l("ADS_RELAX_COEFF"));
                SharedPrefs.incrementEvaNbRelaxGames(this);
                if (SharedPrefs.getNeurastyleTrial(this)) SharedPrefs.incrementNeuraNbRelaxGames(this);
                if (SharedPrefs.hasNeurastyleTrial(this)) SharedPrefs.incrementGetproNbRelaxGames(this);
            }
            else if (gameMode.equals("custom")) {
                // Custom games count toward ads but not toward the evaluation or get-pro counters.
                SharedPrefs.addNbCountForAds(this, (float) remoteConfig.l("ADS_RELAX_COEFF"));
            }

            // Each call sets at most one prompt flag: score, evaluation, or get-pro. "normal" mode
            // skips all of them.
            if (currentStage == baseScore && hintLimit != currentGame.difficulty && !"custom".equals(gameMode) &&
                    !"r_welcome".equals(packName)) {
                SharedPrefs.setPrintScore(this, true);
            }
            else {
                // The evaluation threshold uses a weighted game count. With coefficients 1 and
                // 0.5, 4 genius games and 2 relax games score 5.
                if (currentStage != baseScore && currentStage != 1 &&
                        !SharedPrefs.getPrintTodayEvaluation(this) &&
                        SharedPrefs.getNbVisite(this) >= remoteConfig.p("EVA_NB_VISITE_MIN") &&
                        !SharedPrefs.getEvaAlreadyNote(this) &&
                        remoteConfig.l("EVA_GENIUS_COEFF") * SharedPrefs.getEvaNbGeniusGames(this) +
                                remoteConfig.l("EVA_RELAX_COEFF") * SharedPrefs.getEvaNbRelaxGames(this) >= remoteConfig.l("EVA_NB_GAMES_MIN") &&
                        SharedPrefs.getEvaNbProp(this) < remoteConfig.p("EVA_NB_PROPOSITION_MAX")) {
                    SharedPrefs.setPrintEvaluation(this, true);
                }
                else {
                    // Pro users, currentStage == baseScore, a prompt already shown today, too few
                    // weighted games or too many past offers all leave without setting adShown.
                    if (user.isProVersion() || currentStage == baseScore || SharedPrefs.getPrintTodayGetPro(this) ||
                            !(remoteConfig.l("GETPRO_GENIUS_COEFF") * SharedPrefs.getGetproNbGeniusGames(this) +
                                    remoteConfig.l("GETPRO_RELAX_COEFF") * SharedPrefs.getGetproNbRelaxGames(this) >= remoteConfig.l("GETPRO_NB_GAMES_MIN")) ||
                            SharedPrefs.getGetproNbProp(this) >= remoteConfig.p("GETPRO_NB_PROPOSITION_MAX")) {
                        return;
                    }
                    SharedPrefs.setPrintGetPro(this, true);
                }
                // adShown is set only when the evaluation or get-pro prompt was flagged.
                adShown = true;
            }
        }
    }

    public void animateBottomScore() {
        bottomScoreText.setText(getString(R.string.score_animation,
                NumberFormat.getInstance().format(bonusPoints)));
        bottomScoreLayout.startAnimation(bottomScoreFade);
    }

    public void animateTopScore() {
        diamondsInGameText.setText(getString(R.string.score_animation,
                NumberFormat.getInstance().format(bonusPoints)));
        arrowContainer.startAnimation(diamondsFadeAnimation);
    }

    public void applyReplayBonus(){
        if (gameMode.equals("genius")) {
            SharedPrefs.addNbCountForAds(this, (float) remoteConfig.l("ADS_GENIUS_REPLAY_COEFF"));
        }
        else if (gameMode.equals("relax") || gameMode.equals("custom")) {
            SharedPrefs.addNbCountForAds(this, (float) remoteConfig.l("ADS_RELAX_REPLAY_COEFF"));
        }
        // Replay credits are added first, so the ad check sees the updated count.
        checkAdTrigger(false);
    }

    public void showNextLevelPanel() {
        // With autoAdvance on, finishedFlag is left unchanged.
        if (!autoAdvance) finishedFlag = true;
        adContainer.setVisibility(View.VISIBLE);
        imageNextLevel.startAnimation(shakeAnimation2);
        // Without a loaded rewarded ad the diamond offer is hidden. A reload is retried only after
        // a failed load, and the flag is cleared so it is requested once.
        if (!adFragment.isRewardedLoaded()) {
            bottomLayout.setVisibility(View.GONE);
            if (adFragment.adLoadFailed) {
                adFragment.adLoadFailed = false;
                adFragment.loadRewarded("next_level");
            }
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            diamondsText.setText(getString(R.string.next_level_diamonds, nextLevelDiamonds));
            diamondsImage.startAnimation(shakeAnimation2);
        }
    }

    public void resetBoard() {
        resetMoveCount();

        hasTitle = true;
        gridAnimations.clearHighlights();
        // The working pattern is rebuilt from initialGrid through GridCodec.copyGrid before the
        // cells are reset from it.
        initialPattern = GridCodec.copyGrid(initialGrid);
        resetCellPatterns();
        // The move budget goes back to goal and the timer to zero before the intro plays.
        remainingMoves = goal;
        elapsedTime = 0;
        playLevelIntro();
    }

    public void onTurnEnded() {

       adLoading = false;

        // Per-turn state is cleared before a branch is chosen, so every path starts with no
        // selection and no loss.
        moveCounter = 0;
        gameLost = false;
        arrowView.clearSelection();
        // The branches are checked in order, so only one runs: advance after a rewarded ad, then
        // extra moves, then a lost level, then a plain restart.
        if (adRequested) {

            // The level index never passes the pack size. With difficulty 20 and hintLimit 20 it
            // stays 20.
            hintLimit = Math.min(hintLimit + 1, currentGame.difficulty);
            if ("custom".equals(gameMode) ) {
                openCustomLevels();
            } else if (levelData.getTime() == 1 || levelData.getTime() == 2 || hasSavedGame) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("mode", gameMode);
                intent.putExtra("pack", packName);
                intent.putExtra("realLevel", hintLimit);
                startActivity(intent);
                finish();
            } else {
                // The banner is reloaded only when bannerFragment.Z() returns null, and it is then
                // placed below adAnchor.
                if (bannerFragment != null && bannerFragment.Z() == null) {
                    loadBanner(false);
                    ((RelativeLayout.LayoutParams) bannerLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, adAnchor.getId());
                }

                loadNextLevel();
                finishPending = false;
            }
        } else if (allowExtraMoves) {
            restartLevel();
            rootLayout.setBackground(backgroundGradient);
            gridAnimations.startAnimation(boardFadeAnimation);

            resetBoard();
            allowExtraMoves = false;
        } else if (notWon) {
            resetState();
            updateProgress();
            applyGradientColors();
            restartLevel();
            if (currentGame.getName().equals("genius")) {
                boardContainer.setVisibility(View.VISIBLE);
            }
            // Custom levels re-enable the board before it is reset.
            if (currentGame.name.equals("custom")) setBoardEnabled(true);
            resetBoard();
            notWon = false;
            allowExtraMoves = false;
        } else {
            restartLevel();
            resetBoard();
        }
    }

    @Override
    public void onReduced(final ShapeView tile) {
        ++reducedCount;
            Log.i("tata", "OnReduceFinished" + reducedCount + " " + tile.idX + ":" + tile.idY);

        // Waits until every expected reduction has reported. The counter is reset before the loop
        // so the next round starts from zero. Reduced cells are redrawn from cellModels and grown
        // back, and the others report finished right away so every cell completes once.
        if (reducedCount >= expectedReduceCount) {

            Log.i("tata", "Start Unreduce Animations");
            reducedCount = 0;
            for (int k = 0; k < cells.length; k++) {
                for (int j = 0; j < cells[k].length; j++) {
                    if (cells[k][j].reduced) {
                        Log.i("tata", "startUnreduceAnimation");
                        cells[k][j].updateShape(cellModels[k][j]);
                        cells[k][j].startGrow();
                        cells[k][j].reduced = false;
                    } else onAnimationFinished(cells[k][j]);
                }
            }
        }

    }

    public void hideBanner(int level) {
        // The banner fragment is removed only when the views overlap at this level, the activity
        // is in the foreground and not finishing, and the fragment exists.
        if (SharedPrefs.isViewOverlapping(adContainer, adCloseButton, level) && activeInForeground && !isFinishing()
                && K().h0("bannerFragment") != null) {
            K().l().l(K().h0("bannerFragment")).f();
        }
    }

    public void hideResultViews() {
        gridAnimations.removeAllViews();
        gridContainer.setVisibility(View.INVISIBLE);
        elementLayout.setVisibility(View.INVISIBLE);
        adContainer.setVisibility(View.INVISIBLE);

    }

    /* Remove the banner and reset the banner layout when the views overlap */
    public void resetBannerLayout(int level) {
        if (SharedPrefs.isViewOverlapping(boardScroll, adCloseButton, level) && activeInForeground && !isFinishing()) {
            if (K().h0("bannerFragment") != null) {
                K().l().l(K().h0("bannerFragment")).f();
            }
            // Replaces the layout params entirely with wrap-content and zero margins, which also
            // drops any BELOW rule added earlier.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            bannerLayout.setLayoutParams(layoutParams);
        }
    }

    public void handleNextLevelAd(boolean adMode) {
        if ("custom".equals(gameMode)) {
            if (!adMode) {
                hideResultViews();
            }
        }
        else {
            int nextLevel = Math.min(hintLimit + 1, currentGame.difficulty);
            levelData = levelDb.getLevel(gameMode, packName, nextLevel);
            // The result views are hidden here only for levels whose time is 0, and only outside
            // ad mode.
            if (levelData.getTime() == 0 && !adMode) {
                hideResultViews();
            }
        }

        if (!adMode) {
            checkAdTrigger(true);
        }
        else if (adFragment.isRewardedLoaded()) {
            adRequested = true;
            adFragment.showRewarded("next_level");
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "ad_next_level");
            GameApp.analytics.logEvent("launch_ad", bundle);
        }
    }

    public void resetMoveCount() {
        ContentValues values = new ContentValues();
        values.put("NB_MORE_MOVES", 0);
        // gameRecord is replaced by the record the update returns.
        gameRecord = progressDb.update(gameRecord.getId(), values);
    }

    public void countFilledCells() {
        cellCount = 0;
        for (int k = 0; k < rowCount; k++) {
            for (int j = 0; j < columnCount; j++) {
                if (cells[k][j].isSolved()) cellCount++;
            }
        }
    }

    @Override
    public void onElementToggled(RotatingElementView element, boolean horizontally) {
        Log.i("tata", "OnToggledElement");
        // A forced-visible element shows the completed state first. The toggle is then handled
        // with no ShapeView and no animation flag.
        if (element.forceVisible) showCompletedState();

        onToggled(null, horizontally, false);
    }

    public void detectContacts() {
        Log.i("tata", "detect contacts");
        for (int k = 0; k < rowCount; k++) {
            for (int j = 0; j < columnCount; j++) {
                // Every cell is drawn bordered. Solved cells drop all four sides, unsolved cells
                // keep all four.
                cells[k][j].bordered = true;
                if (cells[k][j].isSolved()) {
                    cells[k][j].leftBorder = false;
                    cells[k][j].rightBorder = false;
                    cells[k][j].bottomBorder = false;
                    cells[k][j].topBorder = false;
                }
                else {
                    cells[k][j].leftBorder = true;
                    cells[k][j].rightBorder = true;
                    cells[k][j].bottomBorder = true;
                    cells[k][j].topBorder = true;
                }
            }
        }
    }

    public void clearSavedGame() {

                ContentValues values = new ContentValues();
                // An empty saved game and date mark the record as having no game in progress.
                values.put("PARTIE_EN_COURS", "");
                values.put("PARTIE_DATE", "");
                hasSavedGame = false;
                progressDb.update(gameRecord.getId(), values);
            }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result is ignored. The superclass call below runs in every case.
        if (data != null) {
            Bundle bundle = new Bundle();
            String optionChoisie = data.getStringExtra("choix");
            if (optionChoisie != null) {
            // A "bonus" result with a zero value skips the break below and falls into
            // "neurastyle".
            switch (optionChoisie) {
                case "bonus":
                    int moves = data.getIntExtra("INTENT_VALUE_BONUS_KEY", 0);
                    String bonus_type = data.getStringExtra("INTENT_TYPE_BONUS_KEY");
                    // The moves value is added to the coin balance, saved and refreshed before
                    // analytics are logged.
                    if (moves != 0) {
                        user.setCoins(user.getCoins() + moves);
                        saveCoins();
                        sessionTracker.refresh("coins");
                        String value = "";
                        String value_key = "cadeau_bonus";
                        String item_name = "";
                        switch (bonus_type) {
                            case "bonus_cadeau":
                                SharedPrefs.setHasCadeauBonus(getApplication(), false);
                                SharedPrefs.setCadeauBonusValue(getApplication(), 0);
                                SharedPrefs.incrementNbGotCadeauBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotCadeauBonus(getApplication()));
                                item_name = value_key;
                                break;
                            case "bonus_retention":
                                SharedPrefs.setHasRetentionBonus(getApplication(), false);
                                SharedPrefs.setRetentionBonusValue(getApplication(), 0);
                                SharedPrefs.incrementNbGotRetentionBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotRetentionBonus(getApplication()));
                                item_name = value_key = "retention_bonus";
                                break;
                            case "bonus_daily":
                                SharedPrefs.setDailyBonus(getApplication(), false);
                                SharedPrefs.incrementNbGotDailyBonus(getApplication());
                                value = String.valueOf(SharedPrefs.getNbGotDailyBonus(getApplication()));
                                item_name = value_key = "daily_bonus";
                                break;
                            default:
                                // An unknown bonus type is logged with an empty item name and user
                                // property key.
                                item_name = value_key = "";
                                break;
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("item_name", item_name);
                        bundle2.putInt("value", moves);
                        GameApp.analytics.logEvent("earn_virtual_currency", bundle2);

                        bundle2 = new Bundle();
                        bundle2.putString("diamants", String.valueOf(user.getCoins()));
                        bundle2.putString(value_key, value);
                        GameApp.analytics.setUserProperties(bundle2);

                        setMovesText(moves);
                        coinsLayout.startAnimation(bonusAnimation);
                        break;
                    }
                    // a bonus without a value is handled like "neurastyle"
                case "neurastyle":
                    if (bonusPending) bonusPending = false;
                    break;
                case "grade_bonus":
                    SharedPrefs.setGradeBonus(getApplication(), false);
                    rewardCurrency(bundle, optionChoisie, rewardConfig.gradeBonus);
                    if (bonusPending) bonusPending = false;
                    break;
                case "interstitial_local":
                    // The turn is ended first, then the next interstitial is preloaded.
                    onTurnEnded();
                    if (adFragment != null) {
                        adFragment.loadInterstitial();
                    }
                    break;
                case "more_coins_hint":
                    Intent i = new Intent(this, ShopActivity.class);
                    startActivity(i);
                    break;
                case "more_coins_solution":
                    // Request code 3 returns the shop result to this method.
                    startActivityForResult(new Intent(this, ShopActivity.class), 3);
                    break;
                case "pro_version_hint":

                    showHint(true);
                    break;
                case "buy_no_ads_real":

                    // The drawer closes and the game restarts only when neurastyle is not already
                    // activated.
                    if (!SharedPrefs.getNeurastyleActivated(this.getApplication())) {
                        drawerLayout.h();
                        restartGame();
                    }
                    break;
                case "pro_version_solution":
                    resetBoard2();
                    break;
                case "neurastyle_invite":
                case "neurastyle_share_fb":

                    drawerLayout.h();
                    restartGame();
                    break;
                default:
                    break;
        }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
