/*
 * Runs the jallano activity under Robolectric with three recording helpers: Cocos2dxLuaJavaBridge
 * keeps every call Java makes into Lua, UCGameSDK keeps every SDK call and answers with codes the
 * tests set, and a local GameServer serves the version list, APK downloads and auth. launch resets
 * those recordings and builds a fresh server and activity before each test, and stop closes the
 * server. Work done on other threads is waited for with await, which keeps idling the main looper
 * so posted callbacks and dialogs actually run.
 */
package com.jallano.game.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSDK;

import com.base.game.GameConfig;
import com.base.interfaces.CloseLuaCallBack;
import com.base.util.GameUtil;
import com.base.util.StorageUtils;
import com.jallano.util.LuaHelper;
import com.jallano.util.UCUtil;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.LuaGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowView;

/** The game's jobs, with the test playing Lua's part as the game's scripts call LuaHelper. */
@RunWith(RobolectricTestRunner.class)
public class JallanoTest {

	/**
	 * A fresh folder per test; the server serves files from it, so whatever serve writes is what
	 * the app downloads.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * defaultSDK always returns the same object, so its calls and codes must be reset before every
	 * test.
	 */
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	/**
	 * Every call into Lua lands here as name(value), and tests match these strings exactly.
	 */
	private final List<String> lua = Cocos2dxLuaJavaBridge.calls;
	private GameServer server;
	private jallano activity;

	@Before
	public void launch() throws Exception {
		lua.clear();
		// Static fields outlive a test, so the bridge's answer is put back to its default of 1
		// here.
		Cocos2dxLuaJavaBridge.result = 1;
		sdk.calls.clear();
		sdk.loginCode = sdk.userCenterCode = 0;
		// A new server on a port the system picks, so appCheck must pass this server's own URL
		// each time.
		server = new GameServer(folder.getRoot());
		// setup() runs the activity through create, start and resume, so onCreate has already
		// handed the activity to LuaHelper and UCUtil.
		activity = Robolectric.buildActivity(jallano.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 20 ms, about 10 s, idling the main looper each round; the final
		// assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private void appCheck(String gameKey) throws Exception {
		// Lua hands the check its settings as JSON; both URLs point at the local server, where the
		// game then asks for /apk/apkversion.json.
		LuaHelper.startAppCheck(new JSONObject().put("auth_url", server.url()).put("gameKey", gameKey)
				.put("resourceCheckUrl", server.url()).toString());
		// One idle so that dialogs posted to the UI thread, such as the no-network alert, exist
		// before the caller looks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void serve(String name, byte[] data) throws Exception {
		// GET /apk/NAME is answered from this folder, so this publishes a version list or an APK.
		Files.write(new File(folder.getRoot(), name).toPath(), data);
	}

	/** Offers version 2 and takes the update; returns the progress dialog. */
	private Dialog acceptUpdate() throws Exception {
		// The dialog left by an earlier call is remembered so that the wait below only ends on a
		// new update offer.
		Dialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Version 2 for channel uc is above the app's own code, while 1 is not (see the mt case),
		// so this always brings an offer.
		serve("apkversion.json", "[{\"channels\":[\"uc\"],\"newVerCode\":\"2\"}]".getBytes("UTF-8"));
		appCheck("key");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the click and an idle, the newest dialog is the one that follows the accepted
		// update, normally the download progress dialog.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchSetsUpTheGame() {
		// Checks what onCreate leaves behind: the keep-screen-on window flag, the engine version
		// property, channel uc with id 10066, the Lua GL view, and the activity set as context,
		// with no dialog shown at launch.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("1", System.getProperty("cocos2dlua.engineVersion"));
		assertEquals("uc", GameConfig.CHANNEL);
		assertEquals("10066", GameConfig.CHANNEL_ID);
		// The content view's first child is the frame layout built in Cocos2dxActivity.onCreate,
		// whose first child is the view from onCreateView.
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(frame.getChildAt(0) instanceof LuaGLSurfaceView);
		assertSame(activity, LuaHelper.getMainActivity());
		assertSame(activity, UCUtil.getInstance().getContext());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void logoShowsThenInitsTheSdk() throws Exception {
		// Real view animations are needed so that the logo's fade advances with the looper clock.
		ShadowView.setUseRealViewAnimations(true);
		LuaHelper.showLogoView();
		ImageView logo = activity.findViewById(R.id.imgLogo);
		assertEquals(R.drawable.gardenia_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// At 1 s the logo is fading out with an AlphaAnimation and initSDK has not yet been
		// called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.getLogoView().getAnimation() instanceof AlphaAnimation);
		assertFalse(sdk.calls.contains("initSDK"));
		// One second more removes the logo view, and Lua then gets logoViewBack().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(activity.findViewById(R.id.imgLogo));
		await(() -> lua.contains("logoViewBack()"));
	}

	@Test
	public void noNetworkAlertClosesLua() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check shows the network alert, whose only button must lead to
		// closeToLua().
		shadowOf(cm).setActiveNetworkInfo(null);
		appCheck("key");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> lua.contains("closeToLua()"));
		// The check must stop before any HTTP request when there is no network.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void apkChannelWithoutNewerVersionStartsGame() throws Exception {
		File apk = folder.newFile("game.apk");
		// A fake APK whose META-INF/mtchannel entry names channel mt with id 77.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/mtchannel"));
			zip.write("{\"channelKey\":\"mt\",\"channelId\":\"77\"}".getBytes("UTF-8"));
		}
		// Pointing sourceDir at the fake zip makes the game read its channel from there instead of
		// using uc and 10066.
		activity.getApplicationInfo().sourceDir = apk.getPath();
		// The list offers 2 to uc but only 1 to mt, so the game, being mt here, finds nothing
		// newer and starts.
		serve("apkversion.json", "[{\"channels\":[\"uc\"],\"newVerCode\":\"2\"},{\"channels\":[\"mt\"],\"newVerCode\":\"1\"}]".getBytes("UTF-8"));
		appCheck("key");
		await(() -> lua.contains("startGame(" + GameUtil.bindParam("mt", "77") + ")"));
		// A single GET with no Range header (null) shows that no download was started.
		assertEquals(Arrays.asList("GET /apk/apkversion.json null"), server.requests);
	}

	@Test
	public void failedUpdateStartsGame() throws Exception {
		String start = "startGame(" + GameUtil.bindParam("uc", "10066") + ")";
		// An HTML page in place of the JSON list must not block play: the game still starts.
		serve("apkversion.json", "<html></html>".getBytes("UTF-8"));
		appCheck("key");
		await(() -> lua.contains(start));
		lua.clear();
		// Accepting the update with no APK on the server (404) must close the dialog, start the
		// game and open no install screen.
		Dialog noApk = acceptUpdate();
		await(() -> lua.contains(start) && !noApk.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		lua.clear();
		// Now the APK exists, but this download is cut off part way.
		serve("jallanouc.apk", new byte[1000]);
		// The server's handler locks the same object after recording a ranged request, so holding
		// it here leaves the download stuck at bytes=0-; stopping the server then cuts it off, and
		// the game must drop its dialog and start.
		synchronized (server) {
			Dialog cutOff = acceptUpdate();
			await(() -> server.requests.contains("GET /apk/jallanouc.apk bytes=0-"));
			new Thread(server::stop).start();
			await(() -> lua.contains(start) && !cutOff.isShowing());
		}
		lua.clear();
		// The server is stopped by now, so this check cannot reach it and must still start the
		// game.
		appCheck("key");
		await(() -> lua.contains(start));
	}

	@Test
	public void updateNotNowClosesLua() throws Exception {
		serve("apkversion.json", "[{\"channels\":[\"uc\"],\"newVerCode\":\"2\"}]".getBytes("UTF-8"));
		appCheck("key");
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button turns down version 2; the game then closes Lua and never calls
		// startGame.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		await(() -> lua.contains("closeToLua()"));
		assertFalse(lua.toString().contains("startGame"));
	}

	@Test
	public void updateResumesDownloadAndInstalls() throws Exception {
		// 100000 seeded random bytes, so the comparison at the end catches any missing, moved or
		// repeated byte.
		byte[] served = new byte[100000];
		new Random(7).nextBytes(served);
		serve("jallanouc.apk", served);
		// The game keeps its partial APK and its version file under angool/download in the cache
		// folder; version 2 plus the first 1000 bytes mimics a broken download of that version.
		File download = new File(StorageUtils.getCacheDirectory(activity), "angool/download");
		download.mkdirs();
		Files.write(new File(download, "jallanoVersion.txt").toPath(), "2".getBytes());
		File apk = new File(download, "jallano.apk");
		Files.write(apk.toPath(), Arrays.copyOf(served, 1000));
		// Holding the server keeps the resumed download stuck while a second activity is built.
		synchronized (server) {
			Dialog progress = acceptUpdate();
			assertTrue(progress instanceof ProgressDialog && progress.isShowing());
			// The second activity must show its own progress dialog for the download still
			// running, not the first one.
			activity = Robolectric.buildActivity(jallano.class).setup().get();
			assertNotSame(progress, ShadowDialog.getLatestDialog());
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		}
		// Once the lock is released the download resumes and ends with an ACTION_VIEW intent for
		// the package archive.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file installed must equal what was served: the 1000 bytes kept plus 99000 fetched
		// with the Range request checked next.
		assertArrayEquals(served, Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
		assertTrue(server.requests.contains("GET /apk/jallanouc.apk bytes=1000-"));
		// A launch after the install must show no new dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		activity = Robolectric.buildActivity(jallano.class).setup().get();
		assertSame(last, ShadowDialog.getLatestDialog());
		// With ranges off the server answers bytes=1000- with status 200 and all 100000 bytes, so
		// the game must rewrite the file from the start; appending would give 101000 bytes.
		server.ranges = false;
		// Put back the 1000-byte partial file for this second round.
		Files.write(apk.toPath(), Arrays.copyOf(served, 1000));
		acceptUpdate();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void loginPostsToAuthAndAnswersLua() throws Exception {
		appCheck("key");
		await(() -> lua.toString().contains("startGame"));
		// The SDK login succeeds with a fresh sid, the game posts it to uc/auth, Lua gets the
		// server's JSON reply as is, and the float button is then shown.
		LuaHelper.showLogin();
		await(() -> lua.contains("webLoginBack({\"code\":0,\"path\":\"/uc/auth\"})"));
		assertTrue(sdk.floatButtonShown);
		// An empty game key makes the server answer code 1; three requests means the version check
		// and both auth posts.
		GameConfig.GAMEKEY = "";
		LuaHelper.showLogin();
		await(() -> server.requests.size() == 3);
		// The extra wait and idle leave time for a stray callback, so the count proves the code 1
		// reply sent nothing to Lua.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, lua.stream().filter(call -> call.startsWith("webLoginBack")).count());
		// With the server gone the post fails, and Lua gets webLoginBack(0) instead.
		server.stop();
		LuaHelper.showLogin();
		await(() -> lua.contains("webLoginBack(0)"));
	}

	@Test
	public void sdkCodesLogInOrReinit() throws Exception {
		LuaHelper.showLogoView();
		// Two seconds of logo run the SDK init, which is where the logout listener used by
		// notifyLogout gets set.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		sdk.calls.clear();
		// -1 makes every retried login fail, so each notice records exactly one login and no chain
		// of them.
		sdk.loginCode = -1;
		// Marked as created so that the assert below proves a notice removed it.
		sdk.floatButtonCreated = true;
		sdk.notifyLogout(0);
		sdk.notifyLogout(-11);
		sdk.notifyLogout(-10);
		sdk.notifyLogout(-2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(sdk.floatButtonCreated);
		sdk.loginCode = -10;
		LuaHelper.showLogin();
		sdk.loginCode = -1;
		sdk.userCenterCode = -11;
		LuaHelper.showCenter();
		sdk.userCenterCode = -10;
		LuaHelper.showCenter();
		shadowOf(Looper.getMainLooper()).idle();
		// In order: logout notices 0 and -11 each log in again, -10 re-inits and -2 logs out; a
		// login answered -10 re-inits; a user center answered -11 logs in and one answered -10
		// re-inits.
		assertEquals(Arrays.asList("login", "login", "initSDK", "logout", "login", "initSDK", "enterUserCenter",
				"login", "enterUserCenter", "initSDK"), sdk.calls);
	}

	@Test
	public void roleInfoAndPayReachTheSdk() throws Exception {
		// Arguments come as id, level, name, zone id and zone name, while the JSON sent to the SDK
		// orders them id, name, level.
		assertTrue(LuaHelper.enterGameRoleInfo("r1", "9", "hero", "z1", "zone one"));
		assertEquals("loginGameRole", sdk.calls.get(0));
		assertEquals("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"9\",\"zoneId\":\"z1\",\"zoneName\":\"zone one\"}",
				sdk.extendData.toString());
		// The SDK here answers pay with -500 unless a test sets payCode, so the last UCGameSDK log
		// line must carry that code.
		LuaHelper.showPayUI("s1", "hero", 600, "order-1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("s1", "hero", 600, "order-1"),
				Arrays.asList(sdk.payment.serverId, sdk.payment.roleName, sdk.payment.amount, sdk.payment.customInfo));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UCGameSDK");
		assertTrue(logs.get(logs.size() - 1).msg.contains("code=-500"));
	}

	@Test
	public void backKeyAsksLuaThenTheSdkExit() throws Exception {
		// 0 from Lua's removeOpenUI means a Lua window took the back key, so that must be the only
		// call made.
		Cocos2dxLuaJavaBridge.result = 0;
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> lua.size() == 1 && lua.get(0).startsWith("removeOpenUI("));
		Cocos2dxLuaJavaBridge.result = 1;
		// With 1 nothing in Lua was open, so the key goes on to the SDK's exit, whose default -703
		// keeps the game running and Lua open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> sdk.calls.contains("exitSDK"));
		assertEquals(Arrays.asList("exitSDK"), sdk.calls);
		assertFalse(lua.contains("closeToLua(我是jAVA终止lua)"));
		final AtomicInteger closed = new AtomicInteger();
		// Built only to register its CloseLuaCallBack; removeUI alone must not close Lua, only
		// confirming the dialog it then shows.
		new LuaGLSurfaceView(activity, new CloseLuaCallBack() {
			@Override
			public void execute() {
				closed.incrementAndGet();
			}
		}, true);
		LuaGLSurfaceView.removeUI();
		assertEquals(0, closed.get());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, closed.get());
	}

	@Test
	public void deviceInfoAndExit() {
		assertEquals(Build.MODEL, LuaHelper.getPhoneModel());
		assertEquals(Build.BRAND, LuaHelper.getPhoneBrand());
		// Reading the IMEI needs READ_PHONE_STATE, so it is granted before the device id is set.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", LuaHelper.getPhoneIMIE());
		LuaHelper.exitGame();
		// exitGame ends by killing the app's own process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
