package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK (sign-in and billing), not the SDK itself: each call is recorded by
 * name and answered at once with the code set for it, success by default; exit stays in the game
 * (-703) and pay answers unpaid (-500) unless a test sets another code.
 */
public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	public final List<String> calls = new CopyOnWriteArrayList<String>();
	public int initCode = 0, loginCode = 0, userCenterCode = 0, exitCode = -703, payCode = -500;
	public String sid;
	public boolean floatButtonCreated, floatButtonShown;
	public JSONObject extendData;
	public PaymentInfo payment;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	/** Sends the logout listener that init set a notice code, as the SDK does. */
	public void notifyLogout(int code) {
		logoutListener.callback(code, "logout");
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		calls.add("initSDK");
		listener.callback(initCode, "init");
	}

	/**
	 * Answers at once with loginCode and shows no screen, while the UC SDK shows its login UI and
	 * calls back after the player acts.
	 */
	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		calls.add("login");
		if (loginCode == 0) {
			sid = UUID.randomUUID().toString();
		}
		listener.callback(loginCode, "login");
	}

	public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin hook, String title)
			throws UCCallbackListenerNullException {
		login(activity, listener);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		calls.add("logout");
		sid = null;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		calls.add("enterUserCenter");
		listener.callback(userCenterCode, "userCenter");
	}

	public void exitSDK(Context context, UCCallbackListener<String> listener) {
		calls.add("exitSDK");
		listener.callback(exitCode, "exit");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		floatButtonCreated = true;
		listener.callback(0, "floatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = floatButtonShown = false;
	}

	public void submitExtendData(String type, JSONObject data) {
		calls.add(type);
		extendData = data;
	}

	/**
	 * Answers at once with payCode and no payment screen, unlike the UC SDK, which calls back
	 * after its own pay UI.
	 */
	public void pay(Context context, PaymentInfo info, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		calls.add("pay");
		payment = info;
		listener.callback(payCode, payCode == 0 ? "paid" : "unpaid");
	}
}
