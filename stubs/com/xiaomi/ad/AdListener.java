// Stand-in for the Xiaomi ad SDK's ad listener
package com.xiaomi.ad;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

public interface AdListener {
	void onAdEvent(AdEvent adEvent);

	void onAdError(AdError adError);

	void onAdLoaded();
}
