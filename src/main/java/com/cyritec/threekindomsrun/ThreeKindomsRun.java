/*
 * Hosts the Cocos2d-x game and connects it to Mi game-center login, payment and exit, interstitial
 * ads and Umeng analytics. Static entry points and SDK callbacks post Messages to two static
 * handlers, which act through the static m_this reference, so onCreate must run first. mmHandler
 * switches on msg.what, which mixes local command codes with raw SDK result codes. mHandler
 * switches on arg1 and calls into native code, which receives purchase results on the GL thread.
 */
package com.cyritec.threekindomsrun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.puppet.AdPuppetManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ThreeKindomsRun extends Cocos2dxActivity implements OnPayProcessListener, OnLoginProcessListener
{
	static
	{
		System.loadLibrary("cocos2dcpp");	
	}
	// 显示插屏
	public static final String TAG = "AD-InterstitialAd";
	/**
	 * These command codes share msg.what with the raw SDK codes that the pay and login callbacks
	 * forward, so they must never equal any of those.
	 */
	private static final int LOGIN_SUCCESS = 30000;
	private static final int LOGIN_FAILED = 40000;
	private static final int LOGIN = 50000;
	private static final int SHOWAD = 60000;

	/**
	 * Set in onCreate and read by every static method and handler; it stays null until the
	 * activity is created.
	 */
	private static ThreeKindomsRun m_this = null;
	/**
	 * Non-empty only after a successful login; onKeyDown uses it to choose the SDK exit flow over
	 * the local dialog.
	 */
	private static String session; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_this = ThreeKindomsRun.this;
		// Login starts 5 s after creation and the first ad at 20 s; onDestroy removes both if the
		// activity goes away first.
		mmHandler.sendEmptyMessageDelayed(LOGIN,5000);
		mmHandler.sendEmptyMessageDelayed(SHOWAD,20000);
		initUmeng();
	}	
	
	private void initUmeng() {
		MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
	}
	
	private static void initMiLogin(){
		MiCommplatform.getInstance().miLogin(m_this, m_this);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// ThreeKindomsRun should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	// 购买
	public static void buyProduct(int product) {
		MiBuyInfo miBuyInfo = null;
		// Product index 0, 1 and 2 select the three coin packs; the same index travels with the
		// order so it can be reported back on success.
		switch (product) {
		case 0:
			miBuyInfo = createMiBuyInfo("jb_25000", 1);
			break;
		case 1:
			miBuyInfo = createMiBuyInfo("jb_60000", 1);
			break;
		case 2:
			miBuyInfo = createMiBuyInfo("jb_100000", 1);
			break;			
		}
		pay(miBuyInfo,product);
	}
	
	private static MiBuyInfo createMiBuyInfo(String productCode, int count) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(count);
		String cpOrderId = UUID.randomUUID().toString();
		miBuyInfo.setCpOrderId(cpOrderId);
		return miBuyInfo;
	}
	
	private static int payingProduct = 0;
	/**
	 * Packs the order and product index into a message with what 1000, so miUniPay is issued from
	 * mmHandler's thread rather than the caller's.
	 */
	private static void pay(MiBuyInfo miBuyInfo,int product){
		Message msg = new Message();
		msg.obj = miBuyInfo;
		msg.arg1 = product;
		msg.what = 1000;
		mmHandler.sendMessage(msg);
	}
	
	@Override
	public void finishPayProcess(int code) {
		// The raw payment result code becomes msg.what, so mmHandler shows a toast for the known
		// codes and treats 0 as success.
		mmHandler.sendEmptyMessage(code);
	}
	
	@Override
	public  void finishLoginProcess(int code,MiAccountInfo userInfo) {
		if (code == 0) {
			session = userInfo.getSessionId();
			mmHandler.sendEmptyMessage(LOGIN_SUCCESS);
		} else if(-18006 == code){
			mmHandler.sendEmptyMessage(-18006);
		}else {
			mmHandler.sendEmptyMessage(LOGIN_FAILED);
		}
	}
	
	private static Handler mmHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case -18006:
				Toast.makeText(m_this, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				
				break;
			case -102:
				Toast.makeText(m_this, "您还没有登陆，请先登陆",
						Toast.LENGTH_LONG).show();
				
				break;

			case 1000:
				MiBuyInfo miBuyInfo = (MiBuyInfo) msg.obj;
				// Stored here because the payment result callback carries only a code; case 0
				// reads it back to report which product was bought.
				payingProduct = msg.arg1;
				MiCommplatform.getInstance().miUniPay(m_this, miBuyInfo, m_this);
				
				break;
			case LOGIN:
				initMiLogin();
				
				break;
				
			case LOGIN_SUCCESS:
				Toast.makeText(m_this, "登陆成功",
						Toast.LENGTH_LONG).show();
				break;
				
			case LOGIN_FAILED:
				Toast.makeText(m_this, "登陆失败",
						Toast.LENGTH_LONG).show();
				
				break;
				
			case -18005:
				Toast.makeText(m_this, "您已经购买过，无需购买",
						Toast.LENGTH_LONG).show();
				
				break;
				
			case -18004:
			case -12:
				Toast.makeText(m_this, "取消购买", Toast.LENGTH_LONG)
						.show();
				
				break;
				
			case -18003:
				Toast.makeText(m_this, "购买失败", Toast.LENGTH_LONG)
						.show();
				
				break;
				
			// On success, the stored product index is boxed as an Integer in obj and sent to
			// mHandler with arg1 0, which unboxes it and calls buySuccessJava.
			case 0:
				Message m = new Message();
				m.arg1 = 0;
				m.obj = payingProduct;
				mHandler.sendMessage(m);
				
				Toast.makeText(m_this, "购买成功", Toast.LENGTH_LONG)
						.show();
				
				break;
			case SHOWAD:
				showInterstitialAd();
				break;
			}
			return true;
		}
	});
	
	private static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				int realIndex = (Integer) msg.obj;
				m_this.buySuccessJava(realIndex);
				
				break;
			case 1:
				m_this.exitGameCallBack();
				
				break;
			}
			return true;
		}
	});

	public static void exitGame(){
		Message m = new Message();
		m.arg1 = 1;
		mHandler.sendMessage(m);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A logged-in user exits through the SDK, which quits only when onExit receives 10001;
			// otherwise the confirmation dialog is shown. Either way the key press is consumed.
			if (!TextUtils.isEmpty(session)) {
				MiCommplatform.getInstance().miAppExit(m_this, new OnExitListner() {
					@Override
					public void onExit(int code) {
						if (code == 10001) {
							m_this.exitGameCallBack();
							m_this.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
				return true;
			}
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		AlertDialog.Builder diBuilder = new AlertDialog.Builder(this);

		diBuilder.setTitle("退出");
		diBuilder.setMessage("确定退出么?");
		diBuilder.setNeutralButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 按钮事件 取消
			}
		});
		diBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_this.exitGameCallBack();
				m_this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		diBuilder.show();

	}

	//----------------------------------------------------------------------------------------------------------------------
	// 购买成功后把结果传到C++层
	public native void onSuccessCallBack(int index);
	// 传到C++处理游戏退出
	public native void exitGameCallBack();
	public native void exitGameJaveToC();
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public  void buySuccessJava(int realIndex){
		System.out.println("--realIndex---------------------------------------"+realIndex);
		// onSuccessCallBack is native and is queued onto the GL thread so it runs alongside the
		// Cocos2d-x renderer rather than on the handler thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			
			@Override
			public void run() {
				onSuccessCallBack(realIndex);
			}
		});		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending delayed login and the self-rescheduling ad loop from firing against a
		// destroyed activity.
		mmHandler.removeMessages(LOGIN);
		mmHandler.removeMessages(SHOWAD);
	}
	
	private static void showInterstitialAd(){
		 try{AdPuppetManager.requestInterstitialAd(m_this, "YOUR_INTERSTITIAL_AD_POSITION_ID", new AdListener() {

	            @Override
	            public void onAdEvent(AdEvent adEvent) {
	                Log.d(TAG, "onAdEvent " + "name:" + adEvent.name());
	            }

	            @Override
	            public void onAdError(AdError errorCode) {
	                Log.e(TAG, "onAdError:" + errorCode);
	            }

	            @Override
	            public void onAdLoaded() {
	                Log.d(TAG, "onAdLoaded:");
	                if (AdPuppetManager.isInterstitialAdReady("YOUR_INTERSTITIAL_AD_POSITION_ID")) {
	                	 AdPuppetManager.showInterstitialAd("YOUR_INTERSTITIAL_AD_POSITION_ID");
	                }
	            }
	        });
	        }catch (Exception e){
	            e.printStackTrace();
	        }
		 
		 // Reschedules itself every 100 s whether or not the request above threw, so ads repeat
		 // until onDestroy removes SHOWAD.
		 mmHandler.sendEmptyMessageDelayed(SHOWAD, 100000);
	}
}
