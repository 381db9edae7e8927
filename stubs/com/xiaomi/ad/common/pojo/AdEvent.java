// Stand-in for the Xiaomi ad SDK's ad events
package com.xiaomi.ad.common.pojo;

public enum AdEvent {
	VIEW, CLOSE
}
