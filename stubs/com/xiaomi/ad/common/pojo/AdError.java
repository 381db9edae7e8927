// Stand-in for the Xiaomi ad SDK's ad errors
package com.xiaomi.ad.common.pojo;

public enum AdError {
	NOT_INITIALIZED
}
