/*
 * Builds the Mi app info once at process start, registers it with the game-center platform, then
 * starts the ad SDK with the same app id.
 */
package com.cyritec.threekindomsrun;

import android.app.Application;

import com.xiaomi.ad.AdSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiAppApplication extends Application {
	
	public static MiAppInfo appInfo;	
	
	@Override
	public void onCreate() {
		super.onCreate();
		appInfo = new MiAppInfo();
		appInfo.setAppId("YOUR_MI_APP_ID");
		appInfo.setAppKey("YOUR_MI_APP_KEY");	
		MiCommplatform.Init(this, appInfo);
		AdSdk.initialize(this, "YOUR_MI_APP_ID");
	}
}
