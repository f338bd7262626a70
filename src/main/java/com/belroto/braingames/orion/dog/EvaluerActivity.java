package com.belroto.braingames.orion.dog;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.MusicController;
import app.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluerActivity extends BaseActivity{

	final Context context = this;
	/**
	 * Set from the intent in onCreate; null if the extra is absent.
	 */
	public String mode = ""; //Name of the mode passed in the intent

	private RatingBar ratingBar;
	private String feedback = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);

		mode = getIntent().getStringExtra("mode");
		
		setupRatingBar();
	}

	/**
	 * Send the device information when the user send an email to the support team
	 * @return Device information
	 */
	private String buildDeviceInfo() {
		// If the package lookup fails, these stay empty and the info text is still built.
		String version = "";
		String date = "";

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;

			// Month/day/year with a 24-hour time, in the device's default locale and time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			date = dateFormat.format(new Date(pInfo.firstInstallTime));

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return getString(R.string.InfoVersion) + version 				+ "\n"
				+ getString(R.string.InfoModele) 	+ getDeviceModel() 	+ "\n"
				+ getString(R.string.InfoAndroid) 	+ Build.VERSION.RELEASE + "\n"
				+ getString(R.string.InfoEcran) 	+ getScreenSize() 	+ "\n"
				+ getString(R.string.InfoDateInstallation) + date;
	}


	/**
	 * This method is called after the user has give a five stars feedback.
	 * We open the playstore application.
	 */
	private void openStoreAndFinish(){
		launchingActivity = false;
		// Music is paused before leaving for the store.
		MusicController.pauseMusic();
		// Marked as rated before the store opens, so the request is not shown again.
		SharedPrefs.setEvaAlreadyNote(this, true);
		openPlayStore(context);
		finish();
	}

	/**
	 * Open the playstore application.
	 * Falls back to the browser when the playstore is not installed.
	 * @param  context An Activity Context from where this method is called 
	 */
	public static void openPlayStore(Context context) {

		String packageName = context.getPackageName(); // Get the current package name of the application

		// Builds Intent
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

		// Look for the Google Play application among the apps handling the intent
		boolean marketFound = false;
		// Only the com.android.vending handler is used. Any other app that handles market links is
		// skipped.
		final List<ResolveInfo> otherApps = context.getPackageManager()
				.queryIntentActivities(marketIntent, 0);
		for (ResolveInfo otherApp : otherApps) {
			if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")){
				final ActivityInfo otherAppActivity = otherApp.activityInfo;
				final ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name
                );

				// These flags open the store in its own task instead of on top of this app's
				// stack.
				marketIntent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				marketIntent.setComponent(componentName);
				context.startActivity(marketIntent);
				marketFound = true;
				break;
			}
		}

		// Open the default browser for the user 
		if (!marketFound) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id="+packageName));
			context.startActivity(webIntent); 
		}
	}

	/**
	 * Open the email application after a low rating. 
	 * The user can then send an email to the support team to let us know what happened
	 * @param  rate The rating of the user
	 * @param  comment The comment that the user write in the dialog box 
	 */
	private void sendFeedbackEmail(float rate, String comment) {
		
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.setType("text/html");
		i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
		// The rating is truncated in the subject, so 4.0 reads "/4/5" after the app name, e.g.
		// "App - 4/5".
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + (int) rate + "/5");
		i.putExtra(Intent.EXTRA_TEXT, getString(R.string.feedback_message_aide) +"\n\n"+ comment + "\n\n" + buildDeviceInfo());

		final PackageManager pm = getPackageManager();
		// A bare probe intent, used only to list the apps that can send; the message itself is in
		// i.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/html");
		Intent chosen = Intent.createChooser(i, getString(R.string.title_send_feedback));

		List<ResolveInfo> ri = pm.queryIntentActivities(emailIntent, 0);
		List<LabeledIntent> intents = new ArrayList<LabeledIntent>();
		for (int k = 0; k < ri.size(); k++) {
			ResolveInfo info = ri.get(k);

			String packageName = info.activityInfo.packageName;

			// A package matching android.email becomes the target of the main intent. If several
			// match, the last one listed wins.
			if (packageName.contains("android.email")) {
				i.setPackage(packageName);
			} else if (packageName.contains("inbox") || packageName.contains("android.gm")) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.mail_feedback_email)});
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - " + (int) rate + "/5");
				intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.feedback_message_aide) +"\n\n"+ comment + "\n\n" + buildDeviceInfo());

				intents.add(new LabeledIntent(intent, packageName, info.loadLabel(pm), info.icon));
			}
		}

		// convert intent to array
		LabeledIntent[] extraIntents = intents.toArray( new LabeledIntent[ intents.size() ]);

		// Initial intents are listed in the chooser ahead of the targets it resolves itself.
		chosen.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		startActivity(chosen);
	}
	

	/**
	 * Initialize the rating bar and the different dialog box based on the user rating
	 */
	public void setupRatingBar(){
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {

				if (rating != 0){
					Bundle info = new Bundle();
					info.putInt("value", (int) rating);
					session.logEvent("rate", info);
				}else{
					//The default value of the rating bar has changed. Not something the user has done
					return;
				}

				AlertDialog alertDialog = null;

				// Five stars leads to the store prompt. One to four stars lead to the feedback
				// dialog.
				if(rating != 5) {
					//There's less than 4 stars and we don't want the user to rate the application
					//Never ask the user to see if he want to rate 5 stars again
					if(rating < 4 ) SharedPrefs.setEvaAlreadyNote(EvaluerActivity.this, true);

					final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogInfo);
					LayoutInflater inflater = getLayoutInflater();

					View dialogView = inflater.inflate(R.layout.dialog_feedback, null);
					builder.setView(dialogView);

					String[] stars_title = getResources().getStringArray(R.array.etoiles_titre);
					String[] stars_text = getResources().getStringArray(R.array.etoiles_text);

					alertDialog = builder.create();

					TextView textLieuRep = dialogView.findViewById(R.id.feedbackText);
					TextView titleActivity = dialogView.findViewById(R.id.titleActivity);
					final EditText input = dialogView.findViewById(R.id.editText);

					// The arrays are indexed by star count minus one: 1 star reads index 0, 4
					// stars read index 3. Both arrays need at least four entries. A fractional
					// rating is truncated first.
					titleActivity.setText(stars_title[(int) rating- 1]);
					textLieuRep.setText(stars_text[(int) rating - 1]);

					//Declare in order to cancel it from a onClick.
					final AlertDialog alertDialogDeclare = alertDialog;

					TextView buttonCancel = dialogView.findViewById(R.id.buttonCancel);
					buttonCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle info = new Bundle();
							info.putInt("value", (int) rating);
							session.logEvent("rate_cancel", info);
							alertDialogDeclare.cancel();
						}
					});

					TextView buttonOk = dialogView.findViewById(R.id.buttonOk);
					buttonOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle info = new Bundle();
							info.putInt("value", (int) rating);
							session.logEvent("rate_ok", info);
							feedback = input.getText().toString();
							sendFeedbackEmail(rating, feedback);

							//Never renew again the dialog 'Yes, I really want to ...'
							SharedPrefs.setEvaAlreadyNote(EvaluerActivity.this, true); 

							finish();
						}
					});

					// The feedback dialog closes only through its buttons. The five-star dialog
					// can still be cancelled, which the listener below logs.
					alertDialog.setCanceledOnTouchOutside(false);

				}else{

					AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogInfo);
					LayoutInflater inflater = getLayoutInflater();

					View dialogView = inflater.inflate(R.layout.dialog_rate_fivestars, null);
					builder.setView(dialogView);

					alertDialog = builder.create();

					//Declare in order to cancel it from a onClick.
					final AlertDialog alertDialogDeclare = alertDialog;

					TextView buttonCancel = dialogView.findViewById(R.id.buttonCancel);
					buttonCancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle info = new Bundle();
							info.putInt("value", (int) rating);
							session.logEvent("rate_cancel", info);
							// dismiss() is used rather than cancel(), so the cancel listener below
							// does not also log rate_outside_cancel.
							alertDialogDeclare.dismiss();
						}
					});

					TextView buttonOk = dialogView.findViewById(R.id.buttonOk);
					buttonOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle info = new Bundle();
							info.putInt("value", (int) rating);
							session.logEvent("rate_ok", info);
							openStoreAndFinish();
						}
					});

					// Reached only by back or an outside touch, since the cancel button dismisses
					// instead.
					alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							Bundle info = new Bundle();
							info.putInt("value", (int) rating);
							session.logEvent("rate_outside_cancel", info);
						}
					});

				}

				alertDialog.show();
			}
		});

	}

	/**
	 * We get the device model and we want to not have the manufacturer name in the model description
	 * @return The phone model
	 */
	public String getDeviceModel() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		// Avoids repeating the maker: maker "acme" with model "P9" gives "Acme P9", while model
		// "acme P9" gives "Acme P9" alone. The prefix check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Get the phone screen size
	 * @return The phone screen size
	 */
	public String getScreenSize(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Size of the app's display area in pixels, which can be smaller than the physical panel.
		display.getSize(size);

		return size.x + "x" + size.y;
	}

	private String capitalize(String s) {
		// Null or empty input yields an empty string.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		} 
	}
	
}
