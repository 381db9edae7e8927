// Stand-in for the Xiaomi ad SDK's interstitial ads: a plain dialog, no network
package com.xiaomi.ad.puppet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.HashMap;
import java.util.Map;

public class AdPuppetManager {
	private static final Map<String, Activity> activities = new HashMap<>();
	private static final Map<String, AdListener> listeners = new HashMap<>();

	public static void requestInterstitialAd(Activity activity, String positionId, AdListener listener) {
		if (AdSdk.appId == null) {
			listener.onAdError(AdError.NOT_INITIALIZED);
			return;
		}
		activities.put(positionId, activity);
		listeners.put(positionId, listener);
		listener.onAdLoaded();
	}

	public static boolean isInterstitialAdReady(String positionId) {
		return activities.containsKey(positionId);
	}

	public static void showInterstitialAd(String positionId) {
		final AdListener listener = listeners.get(positionId);
		new AlertDialog.Builder(activities.remove(positionId))
				.setTitle("AD")
				.setMessage(positionId)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						listener.onAdEvent(AdEvent.CLOSE);
					}
				})
				.show();
		listener.onAdEvent(AdEvent.VIEW);
	}
}
