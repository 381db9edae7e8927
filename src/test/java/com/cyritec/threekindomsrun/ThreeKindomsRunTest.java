/*
 * Robolectric tests drive ThreeKindomsRun against the stub SDKs: each test gets a freshly built
 * and resumed activity, then moves the paused main looper's clock forward with run so that posted
 * and delayed work fires. Results are read from what the activity leaves behind (the latest toast,
 * the latest alert dialog, log lines and printed output), not from its fields.
 */
package com.cyritec.threekindomsrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThreeKindomsRunTest {
	private ActivityController<ThreeKindomsRun> controller;
	private ThreeKindomsRun activity;

	@Before
	public void setUp() throws Exception {
		// Logs print to the stream held here, so a later swap of System.out keeps them out of
		// captured output.
		ShadowLog.stream = System.out;
		Field session = ThreeKindomsRun.class.getDeclaredField("session");
		session.setAccessible(true);
		// A static field outlives each activity; nulling it before setup keeps one test's sign-in
		// out of the next.
		session.set(null, null);
		controller = Robolectric.buildActivity(ThreeKindomsRun.class).setup();
		activity = controller.get();
	}

	private static void run(long seconds) {
		// Advances the looper clock by that many seconds, running every task due by then; zero
		// runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void startShowsTheGameAndSignsIn() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MiAppApplication);
		assertTrue(shadowOf(activity).getContentView() instanceof Cocos2dxGLSurfaceView);
		run(25);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInAnswersShowTheirToasts() {
		// Codes go straight to the listener, because the stub's miLogin only ever answers 0.
		activity.finishLoginProcess(-18006, null);
		run(0);
		assertEquals("正在执行，不要重复操作", ShadowToast.getTextOfLatestToast());
		activity.finishLoginProcess(-1, null);
		run(0);
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingNeedsSignInAndHandsThePaidIndexToTheGame() throws Exception {
		ThreeKindomsRun.buyProduct(0);
		run(0);
		assertEquals("您还没有登陆，请先登陆", ShadowToast.getTextOfLatestToast());
		// Sign-in completes within these five seconds, so buyProduct(1) gets past the sign-in
		// check and ends in the failure toast.
		run(5);
		ThreeKindomsRun.buyProduct(1);
		run(0);
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		ThreeKindomsRun.buyProduct(2);
		run(0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Only direct System.out prints land in the buffer, and finally restores the real stream
		// even if the call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// Success is fed straight to the listener because the stub's miUniPay never answers 0;
			// the check below ties it to buyProduct(2).
			activity.finishPayProcess(0);
			run(0);
		} finally {
			System.setOut(out);
		}
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertTrue(printed.toString("UTF-8").trim().endsWith("-2"));
	}

	/**
	 * Public and static so that Robolectric can instantiate it as an activity; it records the exit
	 * call instead of passing it on.
	 */
	public static class Game extends ThreeKindomsRun {
		private boolean exited;

		@Override
		public void exitGameCallBack() {
			exited = true;
		}
	}

	@Test
	public void exitGameReachesTheNativeGame() {
		Game game = Robolectric.buildActivity(Game.class).setup().get();
		ThreeKindomsRun.exitGame();
		run(0);
		assertTrue(game.exited);
	}

	@Test
	public void backKeySignedInExitsThroughTheGameCenter() {
		run(5);
		// No looper run here: the activity must already be finishing when onKeyDown returns.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyNotSignedInAsksFirst() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(back);
		activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		run(0);
		assertFalse(dialog.isShowing() || activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void interstitialAdShowsAfter20sAndEvery100s() {
		run(20);
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		ad.dismiss();
		run(100);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ad && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Relies on the fixed order of lines logged under TAG: the fifth must be this VIEW event.
		assertEquals("onAdEvent name:VIEW", ShadowLog.getLogsForTag(ThreeKindomsRun.TAG).get(4).msg);
		ad = ShadowAlertDialog.getLatestAlertDialog();
		// After destroy, the 100-second repeat must stop, so no newer dialog may appear.
		controller.pause().stop().destroy();
		run(100);
		assertEquals(ad, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pausingReportsTheSession() {
		run(3);
		controller.pause();
		// matches needs the whole message to match, so a page suffix from duration tracking would
		// fail; 3 s of looper time allows 3000 to 3099 ms.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.matches("session of 30\\d\\d ms"));
	}
}
