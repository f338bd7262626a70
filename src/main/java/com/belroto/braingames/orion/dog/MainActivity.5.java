package com.belroto.braingames.orion.dog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import game.rotation.Level;
import app.prefs.SharedPrefs;
import app.prefs.SoundManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Activity that plays one level. It receives toggle, animation-finish and reduce-finish callbacks
 * from ShapeView and RotatingElementView.
 */
public class MainActivity extends NavigationActivity implements
ShapeView.OnToggleListener,
ShapeView.OnAnimationFinishListener,
ShapeView.OnReduceFinishListener,
RotatingElementView.OnElementToggledListener,
RotatingElementView.OnElementReduceFinishListener,
RotatingElementView.OnElementAnimationFinishListener {
	
	public static boolean isDebugMode;
	public static final Boolean DEBUG = Boolean.FALSE;
	public static boolean testLoopMode;
	public static boolean shopDisabled;

	/**
	 * This is the amount credited at the end of both diamondsSlideAnimation and levelUpAnimation.
	 */
	int bonusPoints = 0;
	int basePoints = 0;

	TextView moveText;
	TextView coinsText;
	TextView continueText;
	LinearLayout boardLayout;
	LinearLayout adContainer;
	LinearLayout arrowContainer;
	LinearLayout bottomScoreLayout;
	LinearLayout coinsLayout;
	LinearLayout bonusLayout;
	LinearLayout leftPanel;
	LinearLayout bottomLayout;
	LinearLayout rootLayout;
	LinearLayout elementLayout;
	RelativeLayout bannerLayout;
	RelativeLayout boardContainer;
	RelativeLayout actionsLayout;
	RelativeLayout nbMovesLeftRelaxLayout;
	RelativeLayout gameContainer;
	RelativeLayout endLevelScoreLayout;
	TextView scoreText;
	TextView levelText;
	TextView levelText2;
	TextView diamondsText;
	TextView endLevelScoreText;
	TextView diamondsInGameText;
	TextView bottomScoreText;
 	TextView nbMovesLeftText;
	TextView endPackMessage;
	ArrowView arrowView;
	ImageView imageNextLevel;
	ImageView star1;
	ImageView leftArrowImage;
	ImageView rightArrowImage;
	ImageView bonusImage;
	ImageView customNewLevelImage;
	ImageView customNewLevelRelaxImage;
	ImageView coinImage;
	ImageView endPackImage;
	HorizontalScrollView boardScroll;

	AlphaAnimation boardFadeAnimation;
	AlphaAnimation fadeInAnimation;
	AlphaAnimation bonusAnimation2;
	AlphaAnimation scoreFadeAnimation;
	AlphaAnimation diamondsFadeAnimation;
	Animation shareFadeInAnimation;
	Animation blinkAnimation;
	Animation shakeAnimation2;
	AlphaAnimation bottomScoreFade;

	TranslateAnimation scoreSlideAnimation;
	TranslateAnimation diamondsSlideAnimation;
	TranslateAnimation thumbsSlideAnimation;
	Animation fadeInAnimation2;
	Animation fadeInAnimation3;
	Animation fadeInAnimation4;
	Animation fadeOutAnimation;
	Animation boardAnimation;
	Animation hideAnimation;
	Animation bonusAnimation;
	Animation levelUpAnimation;
	Animation levelUpRewardAnimation;
	Animation shakeAnimation;
	GridViewAnimations gridAnimations;
	Bitmap backgroundBitmap;	
	GradientDrawable backgroundDrawable;
	ProgressBar centerProgressBar;
	ProgressBar busyProgressBar;
	ProgressBar levelProgressBar;
	ProgressBar hintProgressBar;
	ImageButton solutionButton;
	ImageButton hintButton;
	ImageButton backButton;
	ImageButton replayButton;
	ViewGroup adAnchor;
	RelativeLayout bannerLayout2;
	RelativeLayout gridContainer;
	ImageButton adCloseButton;
	Random random;
	public String levelCategory;
	public int designIndex;
	public String gameMode;
	public String	gameMode2;
	public String packName;
	public View hintView;

	int[] elementRotations;

	public Level currentGame;
	
	final int expectedReduceCount;
	int initialMoves;
	int activeMoves;
	
	RippleView rippleView;
	RippleView rippleView2;
	RippleView rippleViewAllScreen;
	
	/**
	 * These three flags are boxed, and the click handlers unbox hintAvailable and
	 * solutionAvailable, so those two must be assigned before use.
	 */
	Boolean hintAvailable;
	Boolean solutionAvailable;
	Boolean finishedFlag;
	boolean endLevelShown;
	boolean finishPending;
	boolean exitPending;
	boolean hasTitle;
	boolean animating;
	boolean wideScreen;
	boolean autoAdvance;
	boolean hintUsed = false;
	boolean adShown = false;
	boolean adPending = false;
	public boolean adPending2 = false;
	boolean solutionPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// This check runs before super.onCreate and setupViews, so the ads flag on the application
		// object is already cleared when the base class sets itself up. Ads are turned off only
		// when the action is the test-loop action and testLoopMode is also true. getAction() may
		// be null, hence the guard before equals.
		Intent intent = getIntent();
		if (intent.getAction() != null) {
			if (intent.getAction().equals("com.google.intent.action.TEST_LOOP") && testLoopMode) {
				((CheckoutApplication)getApplication()).adsEnabled = false;
			}
		}
		
		super.onCreate(savedInstanceState);
		super.setupViews();
		
			// If either "mode" or "pack" is missing, all three values fall back to genius,
			// g_welcome, level 1. If both are present but "realLevel" is absent, designIndex stays
			// at the default of 0.
			Intent inputIntent = getIntent();
			gameMode2 = inputIntent.getStringExtra("mode");
			levelCategory = inputIntent.getStringExtra("pack");
			designIndex = inputIntent.getIntExtra("realLevel", 0);
			if (gameMode2 == null || levelCategory == null) {
				gameMode2 = "genius";
				levelCategory = "g_welcome";
				designIndex = 1;
			}

		rootLayout = (LinearLayout) findViewById(R.id.layout_squelette);
		// inflating stub layout with main content
		final ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.content_main);
		stub.inflate();

		loadBanner(false);
		
		random = new Random();

		gridAnimations = (GridViewAnimations) findViewById(R.id.gridLayout);
		gridContainer = (RelativeLayout) findViewById(R.id.gridLayoutContainer);
		bannerLayout2 = (RelativeLayout) findViewById(R.id.dragSurface);
		actionsLayout = (RelativeLayout) findViewById(R.id.actionsLayout);
		levelText = (TextView) findViewById(R.id.textLevel);
		diamondsText = (TextView) findViewById(R.id.textNextLevelAd);
		boardLayout = (LinearLayout) findViewById(R.id.layoutScore);
		scoreText = (TextView) findViewById(R.id.textScore);
		moveText = (TextView) findViewById(R.id.scoreSeparator);
		levelText2 = (TextView) findViewById(R.id.textScoreMode);
		Typeface type = Typeface.createFromAsset(getAssets(),"fonts/playregular.ttf");   
		scoreText.setTypeface(type);
		levelText2.setTypeface(type);
		endLevelScoreText = (TextView) findViewById(R.id.scoreEndLevel);
		diamondsInGameText = (TextView) findViewById(R.id.diamondsInGame);
		bottomScoreText = (TextView) findViewById(R.id.diamondsEndLevel);
		endLevelScoreLayout = (RelativeLayout) findViewById(R.id.layoutScoreEndLevel);
		arrowContainer = (LinearLayout) findViewById(R.id.layoutDiamondsInGame);
		bottomScoreLayout = (LinearLayout) findViewById(R.id.layoutDiamondsEndLevel);
		bonusLayout = (LinearLayout) findViewById(R.id.layoutThumbsEndLevel);
		endPackMessage = (TextView) findViewById(R.id.endPackMessage);
		endPackImage = (ImageView) findViewById(R.id.endPackImage);
		continueText = (TextView) findViewById(R.id.nextPackButton);
		coinsText = (TextView) findViewById(R.id.textNumberCoins);
		levelProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		hintProgressBar = (ProgressBar) findViewById(R.id.progressBar2);
		busyProgressBar = (ProgressBar) findViewById(R.id.busyProgressBar);
		adCloseButton = (ImageButton) findViewById(R.id.icon_home);
		hintButton = (ImageButton) findViewById(R.id.icon_hint);
		coinsLayout = (LinearLayout) findViewById(R.id.coinLayout);
		solutionButton = (ImageButton) findViewById(R.id.icon_solution);
		coinImage = (ImageView) findViewById(R.id.imageview_coin);
		adContainer = (LinearLayout) findViewById(R.id.layoutButtonNextLevel);
		leftPanel = (LinearLayout) findViewById(R.id.buttonNextLevel);
		bottomLayout = (LinearLayout) findViewById(R.id.buttonNextLevelAd);		
		imageNextLevel = (ImageView) findViewById(R.id.imageNextLevel);
		bonusImage = (ImageView) findViewById(R.id.imageNextLevelAd);		
		replayButton = (ImageButton) findViewById(R.id.rejouerButton);
		backButton = (ImageButton) findViewById(R.id.shareButton);
		fadeInAnimation3 = AnimationUtils.loadAnimation(this, R.anim.disappear_text_lastsaved);
		fadeInAnimation2 = AnimationUtils.loadAnimation(this, R.anim.disappear_score_animation);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_score_animation_replay);	
		fadeInAnimation4 = AnimationUtils.loadAnimation(this, R.anim.shape_neura_transform_animation);
		boardScroll = (HorizontalScrollView) findViewById(R.id.tuilesContainer);
		elementLayout = (LinearLayout) findViewById(R.id.layoutElements);
		bannerLayout = (RelativeLayout) findViewById(R.id.barreSupLayout);
		gameContainer = (RelativeLayout) findViewById(R.id.gameContainer);
		adAnchor = (ViewGroup) findViewById(R.id.banner_container);
		RelativeLayout layoutNbMovesLeft = (RelativeLayout) findViewById(R.id.layoutNbMovesLeft);
		RelativeLayout layoutNbMovesLeftAbove = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAbove);
		RelativeLayout layoutNbMovesLeftRelax = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftRelax);	
		RelativeLayout layoutNbMovesLeftAboveRelax = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAboveRelax);		

		final Display display = getWindowManager().getDefaultDisplay();
		final Point screenSize = new Point();
		display.getSize(screenSize);
		final int width = screenSize.x;
		final int height = screenSize.y;
		// Height over width as a float, e.g. 2340/1080 ≈ 2.17 counts as wide, while 1920/1080 ≈
		// 1.78 does not. The cast comes first so the division is not integer division.
		float ratio = (float) height/width;
		if (ratio >= 1.8) {
			wideScreen = true;
			// On tall screens the game area is centred in its parent instead of sitting below its
			// anchor. -1 is RelativeLayout.TRUE for a verb-only rule.
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) gameContainer.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			params.removeRule(RelativeLayout.BELOW);
			gameContainer.setLayoutParams(params);
			layoutNbMovesLeftAbove.setVisibility(View.VISIBLE);
			layoutNbMovesLeft.setVisibility(View.GONE);
			// Both branches must assign boardContainer, nbMovesLeftRelaxLayout, nbMovesLeftText
			// and both custom-level images. The listeners and animations further down use these
			// fields without knowing which layout variant was picked.
			boardContainer = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAbove);
			nbMovesLeftRelaxLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftAboveRelax);
			nbMovesLeftText = (TextView) findViewById(R.id.nbMovesLeftAbove);
			customNewLevelImage = (ImageView) findViewById(R.id.customNewLevelAbove);
			customNewLevelRelaxImage = (ImageView) findViewById(R.id.customNewLevelAboveRelax);
		} else {
			wideScreen = false;
			layoutNbMovesLeftAbove.setVisibility(View.GONE);
			layoutNbMovesLeft.setVisibility(View.VISIBLE);
			boardContainer = (RelativeLayout) findViewById(R.id.layoutNbMovesLeft);
			nbMovesLeftRelaxLayout = (RelativeLayout) findViewById(R.id.layoutNbMovesLeftRelax);
			nbMovesLeftText = (TextView) findViewById(R.id.nbMovesLeft);
			customNewLevelImage = (ImageView) findViewById(R.id.customNewLevel);
			customNewLevelRelaxImage = (ImageView) findViewById(R.id.customNewLevelRelax);
			// The larger text size is applied only to the below-layout variant.
			nbMovesLeftText.setTextSize(36);
		}

		Log.i("tatar", "screen: " + width + " " + height + " " + ratio);

		// This is attached after the branch because customNewLevelImage points to a different view
		// depending on screen ratio.
		customNewLevelImage.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {    
				showConfirmCreateDialog();

 			}  
 		});  
		
		star1 = (ImageView) findViewById(R.id.thumb0);
		leftArrowImage = (ImageView) findViewById(R.id.thumb1);
		rightArrowImage = (ImageView) findViewById(R.id.thumb2);
		boardAnimation = AnimationUtils.loadAnimation(this, R.anim.disappear_movesleft_animation);	
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.appear_movesleft_animation);
		
		backgroundDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.fond_win);		
		rippleView = (RippleView) findViewById(R.id.rippleView);
		rippleView2 = (RippleView) findViewById(R.id.rippleView2);
		rippleViewAllScreen = (RippleView) findViewById(R.id.rippleViewAllScreen);	
		arrowView = (ArrowView) findViewById(R.id.arrowView);

		busyProgressBar.setVisibility(View.INVISIBLE);

		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation);
		levelUpRewardAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation_false);				 
		adCloseButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {		
				// Leaving with an unsaved board change asks first, unless adPending2 is set; in
				// that case it goes home directly. adPending is set just before the dialog opens.
				if (isBoardChanged() && !adPending2) {
					adPending = true;
					showNoSaveDialog();
				} else goHome();
			}
		});

		boardLayout.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, UserActivity.class);
				intent.putExtra("pack", levelCategory);
				intent.putExtra("mode", gameMode2);
				startActivity(intent);		
			}
		});
		
		// fillAfter keeps the end alpha (1.0 here, 0.3 below) after the 600 ms run, instead of
		// snapping back.
		boardFadeAnimation = new AlphaAnimation(0.3f, 1.0f); 
		boardFadeAnimation.setDuration(600);
		boardFadeAnimation.setFillAfter(true);
			
		fadeInAnimation = new AlphaAnimation(1.0f, 0.3f);
		fadeInAnimation.setDuration(600);
		fadeInAnimation.setFillAfter(true);
		
		// Despite its field name, this animation reveals boardLayout as soon as it starts, and
		// fadeInAnimation2 below hides it when it ends.
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {}			
			@Override
			public void onAnimationRepeat(Animation arg0) {}			
			@Override
			public void onAnimationStart(Animation arg0) {
				boardLayout.setVisibility(View.VISIBLE);
			}
		});  
						
		fadeInAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				boardLayout.setVisibility(View.INVISIBLE);
				if (hasTitle) {
					if (packName.equals("tuto")) {

					}						
				} 
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    	
		    }
		});
		
		// Same show-on-start and hide-on-end pairing for boardContainer as the pair above uses for
		// boardLayout.
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {		   	
		    	boardContainer.setVisibility(View.VISIBLE);		    			    	
		    }
		});
		
		boardAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				boardContainer.setVisibility(View.INVISIBLE);			
		    }
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {
		    }
		});
		
		// Slides up by ten of the view's own heights over 800 ms, after a 300 ms delay. Its end is
		// what loads the next level, so the level change waits for the whole score slide.
		scoreSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
		scoreSlideAnimation.setStartOffset(300);
		scoreSlideAnimation.setDuration(800);
		scoreSlideAnimation.setFillAfter(true);
		scoreSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				loadLevel();							
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				
			}
		});
		
		diamondsSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
		diamondsSlideAnimation.setStartOffset(300);
		diamondsSlideAnimation.setDuration(800);
		diamondsSlideAnimation.setFillAfter(true);
		// Each end credits bonusPoints once, then refreshes the coin text and persists it.
		// levelUpAnimation below credits the same amount in the same way.
		diamondsSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("coins");
				user.setCoins(user.getCoins() + bonusPoints);
				setMovesText(user.getCoins());
				saveCoins();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {		
			}
		});
				
		levelUpAnimation  = AnimationUtils.loadAnimation(this, R.anim.reward_enlevel_up);
		levelUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("coins");
				user.setCoins(user.getCoins() + bonusPoints);
				setMovesText(user.getCoins());
				saveCoins();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
			 
			}
		});
		
		thumbsSlideAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -10.0f);
 		thumbsSlideAnimation.setDuration(800);
 		thumbsSlideAnimation.setFillAfter(true);
 		  		
 		shareFadeInAnimation = new AlphaAnimation(0.0f, 1.0f); 
 		shareFadeInAnimation.setDuration(300);
 		shareFadeInAnimation.setFillAfter(true);
 		shareFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				
			}
		    @Override
		    public void onAnimationRepeat(Animation arg0) {
		    }
		    @Override
		    public void onAnimationStart(Animation arg0) {	   	
		    	backButton.setVisibility(View.VISIBLE);		    			    	
		    }
		});
 		
		bonusAnimation = AnimationUtils.loadAnimation(this, R.anim.coin_animation);
		bonusAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				setMovesText(user.getCoins());
				SoundManager.getInstance().play("coins");
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				
			}
		});
		
 		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
 		// gameMode, packName and currentGame are not assigned earlier in onCreate. The reads of
 		// them after this call depend on it having run first.
 		initLevel();
 		
 		// Testing mode
 		if (isDebugMode) currentGame.onStart();
								
				replayButton.setOnClickListener(new View.OnClickListener() {  
					@Override  
					public void onClick(View v) {
						if (hasHintAvailable()) applyReplayBonus();
					}  
				});
		
		continueText.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				// This only acts once exitPending is set. Outside the tutorial, "finished" stays
				// true only if every genius and relax pack has a solved count equal to its
				// difficulty; with empty code arrays it stays true. When finished, the endgame
				// dialog opens and this activity stays. Otherwise it returns to the pack list and
				// finishes.
				if (exitPending) {
					Intent intent = null;
					if (!packName.equals("tuto")) {
						Boolean finished = true;
						for (int i = 0; i < PacksActivity.gamePackCodes.length; i++) {
							Level level = levelDatabase.getLevel(PacksActivity.gamePackCodes[i]);
							finished = finished && (progressTracker.getSolvedCount(level) == level.difficulty);
						}
						for (int i = 0; i < PacksActivity.relaxPackCodes.length; i++) {
							Level level = levelDatabase.getLevel(PacksActivity.relaxPackCodes[i]);
							finished = finished && (progressTracker.getSolvedCount(level) == level.difficulty);
						}
						if (finished) {
							showEndgameDialog();
						} 
						else {
							intent = new Intent(MainActivity.this, PacksActivity.class);
							intent.putExtra("mode", gameMode2);
							startActivity(intent);
							finish();
						}
					} else {
						// The tutorial restarts this activity at genius, g_welcome, level 1. A
						// designIndex of -1 is also mapped to level 1.
						intent = new Intent(MainActivity.this, MainActivity.class);
						if (levelCategory.equals("tuto")) {
							levelCategory = "g_welcome";
							gameMode2 = "genius";
							designIndex = 1;
						}
						if (designIndex == -1) designIndex = 1;
						intent.putExtra("mode", gameMode2);
						intent.putExtra("pack", levelCategory);
						intent.putExtra("realLevel", designIndex);
						startActivity(intent);				
						finish();
					}
				}
			}  
		});
		
 		gridAnimations.initAnimations(this);
 		
 		adContainer.setVisibility(View.INVISIBLE);
 		// The replay button shows only in the genius, relax and custom modes.
 		if (!gameMode.equals("genius") && !gameMode.equals("relax") && !gameMode.equals("custom")) replayButton.setVisibility(View.INVISIBLE);
 		else replayButton.setVisibility(View.VISIBLE);
 		if (packName.equals("tuto")) coinsLayout.setVisibility(View.INVISIBLE);
 		else coinsLayout.setVisibility(View.VISIBLE);
 		
 		leftPanel.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {

				// Both next-level buttons act only while finishPending is set. leftPanel passes
				// false and bottomLayout passes true.
				if (finishPending) {
					handleNextLevelAd(false);
				}						
			}
		});

		bottomLayout.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {

				if (finishPending) {
					handleNextLevelAd(true);
				}						
			}
		});
		
		hintButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				// hintAvailable is a boxed Boolean and is unboxed here, so it must be non-null
				// before the first click.
				if (hintAvailable) {

					final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogInfo);
					hintView = getLayoutInflater().inflate(R.layout.activity_hint, null);
					builder.setView(hintView);
					centerProgressBar = (ProgressBar) hintView.findViewById(R.id.hint_progress_bar_ad);
					final TextView useCoinsText = (TextView) hintView.findViewById(R.id.use_coins);
					final LinearLayout useCoinsLayout = (LinearLayout) hintView.findViewById(R.id.layout_use_coins);
					final LinearLayout adHintLayout = (LinearLayout) hintView.findViewById(R.id.layout_ad_hint);
					int adReturn = tryShowAd(centerProgressBar, "hint");
					// For ad results 0 and -2 the ad option is only drawn as disabled. Its click
					// handler below still checks readiness on its own and shows a toast when no ad
					// is ready.
					if (adReturn == 0 || adReturn == -2) {
						adHintLayout.setBackground(getDrawable(R.drawable.fond_button_disabled));
					}
					final AlertDialog dialog = builder.create();
					// The price is repeated as the literal 30 in the click handler below, so both
					// must change together.
					int price = 30;

					if (user.getCoins() < price) {
						useCoinsText.setText(getString(R.string.hint_price, price) + " : " + getString(R.string.not_enough_coins));
					} else {
						useCoinsText.setText(getString(R.string.hint_price, price));
					}

					useCoinsLayout.setOnClickListener(new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {
							final Intent intent = new Intent();
							// With fewer than 30 coins the click opens the shop instead of
							// spending. The dialog is dismissed on either path.
							if (user.getCoins() < 30) {
								intent.setClass(MainActivity.this, ShopActivity.class);
								startActivity(intent);
								BaseActivity.session.logEvent("hint_click_morecoins", null);
							} else {
								spendCoinsOnHint();
							}
							dialog.dismiss();
						}	
					});

					adHintLayout.setOnClickListener(new View.OnClickListener() {  
						@Override  
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							if (adManager.isRewardedAdReady()) {
								adManager.showRewardedAd("hint");
								bundle.putString("item_name", "free_hint");
								BaseActivity.session.logEvent("launch_ad", bundle);
								dialog.dismiss();
							} else {
								// The error text tells a load failure apart from having no
								// network.
								String message = SharedPrefs.isNetworkConnected(MainActivity.this) ? 
										getString(R.string.errorLoadVideo) : getString(R.string.errorLoadVideoNoInternet);
								Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
							}
							
						}	
					});
					
					dialog.show();

				} else { 
					// When no hint is available, a toast appears only if hasTitle is set.
					// autoAdvance and the two welcome packs get the link message, the tutorial
					// gets its own message, and anything else gets the generic one.
					if (hasTitle) {
					String message;
					   	if (autoAdvance) message = getString(R.string.hint_info_link);
					   	else {
					   		if (currentGame.title.equals("g_welcome") || currentGame.title.equals("r_welcome")) {
					   			message = getString(R.string.hint_info_link);
					   		} else if (currentGame.title.equals("tuto")) message = getString(R.string.hint_info_tuto);
					   		else message = getString(R.string.hint_info);
					   	}
					   	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
				   	}
				}		
			}
		});
		
		solutionButton.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				if (solutionAvailable) {
					// solutionPending is one-shot. The first click after it is set shows the
					// second dialog and clears the flag, so later clicks show the normal dialog.
					if (solutionPending) {
						showSolutionDialog2();
						solutionPending = false;
					} else showSolutionDialog();
				} else { 
					if (hasTitle) {
					String message;
						   	if (currentGame.title.equals("tuto")) 		   		
						   		message = getString(R.string.solution_info_tuto);
						   	else 
						   		message = getString(R.string.solution_info);

						   	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
				   	}

				}		
			}
		});


		coinsLayout.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				if (!shopDisabled) {
					final Intent intent = new Intent(MainActivity.this, ShopActivity.class);
					// Request code 3 identifies the shop result when it comes back to this
					// activity.
					startActivityForResult(intent, 3);
				}
			}
		});


		setMovesText(user.getCoins());

		// Six passes of 600 ms (one run plus five repeats) alternate direction. The sixth is a
		// reverse pass, so the view ends fully opaque after 3.6 s.
		blinkAnimation = new AlphaAnimation(1.0f, 0.0f); 
 		blinkAnimation.setDuration(600);
 		blinkAnimation.setInterpolator(new LinearInterpolator());
 		blinkAnimation.setRepeatCount(5);
 		blinkAnimation.setRepeatMode(Animation.REVERSE);
 		 
 		// Repeats forever with no end callback, so it keeps pulsing until it is cancelled or
 		// cleared.
 		shakeAnimation2 = new AlphaAnimation(1.0f, 0.0f); 
 		shakeAnimation2.setDuration(800);
 		shakeAnimation2.setInterpolator(new LinearInterpolator());
 		shakeAnimation2.setRepeatCount(Animation.INFINITE);
 		shakeAnimation2.setRepeatMode(Animation.REVERSE);

	  	// Only the calendar-day strings are compared, so 23:59 and 00:01 of the next day count as
	  	// different days. Any differing day, earlier or later, resets the daily flags. A stored
	  	// date that cannot be parsed skips the reset silently.
	  	SimpleDateFormat dateInLog = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateInLog2 = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		try {
			Date dateLog = (Date) dateInLog.parse(user.getDateUpdatedByUser());
			String date1 = dateInLog2.format(currentDate);
			String date2 = dateInLog2.format(dateLog);

			if (!date1.equals(date2)) {
				SharedPrefs.setDailyBonus(this, true);
				SharedPrefs.incrementNbVisite(this);
				SharedPrefs.setPrintTodayEvaluation(this, false);
				SharedPrefs.setPrintAuthorizedTodayOtherApp(this, true);
			}
		} catch (ParseException e) {}

		saveProgress();
		markFinished();

		AlphaAnimation fadeInAnimationTest = new AlphaAnimation(0.0f, 1.0f); 
		fadeInAnimationTest.setDuration(200);
		fadeInAnimationTest.setFillAfter(true);
		bannerLayout.startAnimation(fadeInAnimationTest);
		
		// These fades form chains. Score fade leads to score slide, which loads the level.
		// Diamonds fade leads to diamonds slide, which credits coins. Bottom score fade leads to
		// levelUpAnimation, which also credits coins. Bonus fade leads to the thumbs slide. Each
		// fade's start makes its layout visible, because the fade runs on a view that may still be
		// hidden.
		scoreFadeAnimation = new AlphaAnimation(0.2f, 1.0f); 
		scoreFadeAnimation.setDuration(400);
		scoreFadeAnimation.setFillAfter(true);
		scoreFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				endLevelScoreLayout.startAnimation(scoreSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				endLevelScoreLayout.setVisibility(View.VISIBLE);		
			}
		});
		
		diamondsFadeAnimation = new AlphaAnimation(0.2f, 1.0f); 
		diamondsFadeAnimation.setDuration(400);
		diamondsFadeAnimation.setFillAfter(true);
		diamondsFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				arrowContainer.startAnimation(diamondsSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				arrowContainer.setVisibility(View.VISIBLE);
				
			}
		});
		
		bottomScoreFade = new AlphaAnimation(0.0f, 1.0f); 
		bottomScoreFade.setDuration(400);
		// The 900 ms offset makes the bottom score, like the thumbs below, appear after the score
		// and diamonds fades, which start without delay.
		bottomScoreFade.setStartOffset(900);
		bottomScoreFade.setFillAfter(true);
		bottomScoreFade.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				SoundManager.getInstance().play("earn_points");
				bottomScoreLayout.startAnimation(levelUpAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				bottomScoreLayout.setVisibility(View.VISIBLE);
				
			}
		});
		
		bonusAnimation2 = new AlphaAnimation(0.0f, 1.0f); 
		bonusAnimation2.setStartOffset(900);
		bonusAnimation2.setDuration(600);
		bonusAnimation2.setFillAfter(true);
		bonusAnimation2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				bonusLayout.startAnimation(thumbsSlideAnimation);
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
		   public void onAnimationStart(Animation arg0) {
				bonusLayout.setVisibility(View.VISIBLE);			
			}
		});

	}
}
