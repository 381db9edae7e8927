// Stand-in for the Xiaomi ad SDK's set-up
package com.xiaomi.ad;

import android.content.Context;

public class AdSdk {
	public static String appId;

	public static void initialize(Context context, String appId) {
		AdSdk.appId = appId;
	}
}
