// Stand-in for the Umeng analytics SDK: no server, each session goes to the log
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	private static boolean activityDurationTrack = true;
	private static long sessionStart;

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	/**
	 * Does nothing here; the Umeng SDK fetches online parameters from its servers.
	 */
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
		sessionStart = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		String page = activityDurationTrack ? " in " + context.getClass().getSimpleName() : "";
		Log.i("MobclickAgent", "session of " + (SystemClock.elapsedRealtime() - sessionStart) + " ms" + page);
	}
}
