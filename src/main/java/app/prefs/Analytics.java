/*
 * Sends analytics events and user properties to both Amplitude and Firebase, converting Android
 * Bundles to JSON for the Amplitude side. The constructor configures and initializes the shared
 * Amplitude instance and obtains the Firebase handle, so it must run before logEvent or
 * setUserProperties. The static enabled flag is shared by all instances and gates only the
 * Firebase calls.
 */
package app.prefs;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.TrackingOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belroto.braingames.orion.dog.CheckoutApplication;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {


	public static final String [] relaxMovesSuffixes = new String [] {
		"32", "52", "80"
	};

	public static final String [] relaxLevelIds = new String [] {
		"32", "52", "80"
	};

	public static final String [] geniusMovesSuffixes = new String [] {
		"12", "20", "41", "50"
	};

	public static final String [] geniusLevelIds = new String [] {
			"516", "524", "545", "554"
		};



	/**
	 * Read on each call, so switching it takes effect from the next logEvent or setUserProperties
	 * onward.
	 */
	public static boolean enabled = true;
	public FirebaseAnalytics firebase;

	public Analytics (Application application, Context ctx) {
		TrackingOptions options = new TrackingOptions().disableCity().disableIpAddress();
		Amplitude.getInstance().setTrackingOptions(options);
		Amplitude.getInstance().initialize(ctx, CheckoutApplication.apiKey).enableForegroundTracking(application);
		firebase = FirebaseAnalytics.getInstance(ctx);
	}

	/**
	 * Returns null for a null bundle, which logEvent uses to choose the name-only Amplitude call.
	 * Otherwise keys are copied one at a time, so a value JSONObject rejects, such as a NaN
	 * double, drops only that key.
	 */
	public JSONObject bundleToJson(Bundle bundle) {
		if(bundle == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			try {
				json.put(key, bundle.get(key));
			} catch(JSONException e) {
				// values JSON cannot hold are skipped
			}
		}
		return json;
	}

	/**
	 * The Amplitude call always runs, even while disabled. A null bundle takes the name-only call.
	 */
	public void logEvent (String name, Bundle bundle) {
		JSONObject json = bundleToJson(bundle);
		if( json != null) {
			Amplitude.getInstance().logEvent(name, json);
		} else {
			Amplitude.getInstance().logEvent(name);
		}
		if (! enabled) {
			return;
		}

		firebase.logEvent(name, bundle);
	}

	/**
	 * Amplitude receives the JSON before the enabled check. Firebase then gets each value as its
	 * toString() form.
	 */
	public void setUserProperties (Bundle bundle) {
		JSONObject json = bundleToJson(bundle );
		Amplitude.getInstance().setUserProperties(json);
		if (! enabled || json == null) {
			return;
		}
		// Iterates the JSON copy rather than the bundle, so keys dropped during conversion never
		// reach Firebase. An Integer 5, for example, is sent as the string "5".
		Iterator<String> iKeys = json.keys();
		while(iKeys.hasNext()) {
			String k = iKeys.next();
			String v=null ;
			try {
				v = json.get(k).toString();
				firebase.setUserProperty(k, v);
			} catch (JSONException e) {
				// properties that cannot be read are skipped
			}
		}
	}

}
