package com.bribera.youha.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.bribera.youha.HomeGame.view.GameActivity;
import com.bribera.youha.HomeGame.view.WaitReceiveInviteActivity;
import com.bribera.youha.HomeGame.view.WaitStartActivity;
import com.bribera.youha.HomeMessage.view.MessageGiftActivity;
import com.bribera.youha.Login.view.LoginActivity;
import com.bribera.youha.R;
import com.bribera.youha.activity.MainActivity;
import com.bribera.youha.application.MyApplication;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.constant.Constants;
import com.bribera.youha.network.PostServer;
import com.bribera.youha.network.PostServerInterface;
import com.bribera.youha.util.ActivityManager;
import com.bribera.youha.util.StringUtils;

import org.json.JSONObject;

/**
 * Handles push broadcasts keyed by an integer "action" extra. For a payload broadcast it decodes
 * the bytes to a string; when MyApplication reports an activity running it parses the JSON and
 * routes it by pushType to user-info updates or game screens, otherwise it posts a status-bar
 * notification built from the same text. For a client-id broadcast it uploads the id with the
 * signed-in user's credentials, or keeps it in Constants.CLIENT_ID while no token exists. The
 * context field is set on each onReceive and read later by server callbacks and getDefalutIntent,
 * so those depend on an earlier broadcast.
 */
public class GamePushReceiver extends BroadcastReceiver {
	int notifyId = 101;
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null) {
				// Decodes with the platform default charset, so the sender's encoding must match
				// for non-ASCII text.
				String data = new String(payload);
				Log.e("bundle:", data);
				Log.d("GetuiSdkDemo", "Got Payload:" + data);

				// The foreground path parses the JSON directly; the background path only posts a
				// notification, passing type 0 and recid 0, so the plain-push branch is taken.
				if (MyApplication.getInstance().activityIsRunning()) {
					analysisJson(context, data);
				} else {

					if (!StringUtils.isEmpty(data)) {
						showNotification(context, data, 0, 0);
					}
				}
			}
			break;
		case 10002:
			// 获取ClientID(CID)，已登录则上传到服务器，否则先保存
			String cid = bundle.getString("clientid");
			// A non-null token is the signed-in test here; the upload needs both the stored id and
			// token.
			if (UserInfoManger.getInstance().getToken() != null) {
				pushToken(cid);
			} else {
				Constants.CLIENT_ID = cid;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the target and text from login state and type: signed out goes to LoginActivity, type
	 * 0 to MainActivity with text from the JSON, any other type to MessageGiftActivity with the
	 * raw data as text. Nothing is posted when the text ends up empty.
	 */
	private void showNotification(Context context, String data, int type,
			int recid) {
		try {
			Log.e("hehe", "showNotification------  " + data);
			String content = "";

			Intent intent = null;
			if (UserInfoManger.getInstance().getToken() == null) {
				// 用户未登录

				intent = new Intent(context, LoginActivity.class);
			} else {
				// 用户已经登陆
				if (type == 0) {
					// 普通推送
					intent = new Intent(context, MainActivity.class);
					// Throws on non-JSON data, which the outer catch logs, so no notification
					// appears.
					JSONObject jsonData = new JSONObject(data);

					if (jsonData.has("comment")) {
						content = jsonData.getString("comment");
					}
					// Checked after comment, so content wins: {"comment":"a","content":"b"} shows
					// b.
					if (jsonData.has("content")) {
						content = jsonData.getString("content");
					}
				} else {
					// 礼物推送
					intent = new Intent(context, MessageGiftActivity.class);
					content = data;
				}
			}

			if (!StringUtils.isEmpty(content)) {
				// NEW_TASK is needed because the activity is started from a receiver context, not
				// an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The app_name resource id serves only as the request code.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, R.string.app_name, intent, 0);
				NotificationManager nManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notif = new Notification.Builder(context).setContentTitle(context.getResources()
						.getString(R.string.app_name)).setContentText(content).setContentIntent(pendingIntent).build();
				notif.icon = R.drawable.ic_launcher;
				notif.flags = Notification.FLAG_AUTO_CANCEL; // 自动在状态栏清除消息
				notif.when = System.currentTimeMillis();

				notif.defaults = Notification.DEFAULT_SOUND;
				notif.defaults = Notification.DEFAULT_VIBRATE;
				// Casting the current millisecond time gives each notification a different id in
				// practice, so a new one does not replace the previous one.
				nManager.notify((int) System.currentTimeMillis(), notif);
			}
		} catch (Exception e) {
			Log.e("hehe", "GamePush---  " + e.toString());
		}
	}

	/**
	 * 推送token
	 * 
	 * @param pushToken
	 */
	private void pushToken(String pushToken) {

		// Posts the signed-in user id, session token and the push client id with type 0; a success
		// reply is ignored and a failed one toasts its info text using the context field.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("pushToken", pushToken);
		params.put("type", 0);

		PostServer.getServer("https://www.app-server.example/api/user/update-push-token", params, context,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject jsonResponse) {

						try {
							if (jsonResponse.getBoolean("success")) {

							} else {
								Toast.makeText(context,
										jsonResponse.getString("info"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	/**
	 * Dispatches a foreground payload by its integer pushType; values other than 0, 1, 2, 5, 6 and
	 * 7 are ignored, and a missing key or malformed JSON is logged and dropped.
	 */
	private void analysisJson(Context context, String data) {
		try {

			JSONObject jsonData = new JSONObject(data);

			int pushType = jsonData.getInt("pushType");
			switch (pushType) {

			case 0:
				UserInfoManger.getInstance().loadBottomGameInfo(jsonData);
				break;

			case 1:
				// Type 1 needs roomId, content and phone; any missing one throws before
				// GameActivity starts.
				Integer roomId = jsonData.getInt("roomId");
				String content = jsonData.getString("content");
				String phoneNumber = jsonData.getString("phone");
				Intent gameIntent = new Intent(context, GameActivity.class);
				gameIntent.putExtra("roomId", roomId);
				gameIntent.putExtra("content", content);
				gameIntent.putExtra("token", UserInfoManger.getInstance()
						.getToken());
				gameIntent.putExtra("sex", UserInfoManger.getInstance()
						.getSex());
				gameIntent.putExtra("phone", phoneNumber);

				gameIntent.putExtra("userId", UserInfoManger.getInstance()
						.getId());

				gameIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(gameIntent);
				ActivityManager
						.finishSingleActivityByClass(WaitStartActivity.class);
				break;
			case 2:
				UserInfoManger.getInstance().loadBottomGameInfo(jsonData);

				int type = jsonData.getInt("type");
				// A type of 1 closes the screen waiting on a received invite; every other value
				// closes the start-waiting screen.
				if (type == 1) {
					ActivityManager
							.finishSingleActivityByClass(WaitReceiveInviteActivity.class);
				} else {
					ActivityManager
							.finishSingleActivityByClass(WaitStartActivity.class);
				}

				break;
			case 5:
				UserInfoManger.getInstance().loadBottomGiftInfo(jsonData);

				Log.e("hehe", "接收礼物列表：    ————" + jsonData.toString());
				break;
			case 6:
				UserInfoManger.getInstance().loadReceiverGiftInfo(jsonData);
				Log.e("hehe", "礼物送达：    ————" + jsonData.toString());
				break;
			case 7: // 红点推送
				// Type 7 passes only the integer total, e.g. {"pushType":7,"total":3} passes 3 to
				// loadMainBottomMessageInfo.
				int number = jsonData.getInt("total");
				UserInfoManger.getInstance().loadMainBottomMessageInfo(number);
				Log.e("hehe", "红点推送：    ————" + jsonData.toString());
				break;
			}
		} catch (Exception e) {
			Log.e("hehe", "analysisJson---" + e.toString());
		}
	}

	/**
	 * Wraps an empty Intent with request code 1 and the caller's flags; it reads the context
	 * field, so it needs a prior onReceive.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		return PendingIntent.getActivity(context, 1,
				new Intent(), flags);
	}

	/**
	 * 推送礼物
	 * 
	 * @param commont
	 *            内容
	 * @param recId
	 *            接收人id
	 */
	private void pushGift(String commont, int recId) {

		// Sends the user id, token, receiver id and comment text; as in pushToken, success is
		// ignored and a failure reply toasts its info.
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("recId", recId);
		params.put("comment", commont);

		PostServer.getServer("https://www.app-server.example/api/gift/recv-gift-msg", params, context,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject jsonResponse) {

						try {
							if (jsonResponse.getBoolean("success")) {

							} else {
								Toast.makeText(context,
										jsonResponse.getString("info"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	/**
	 * 查询游戏状态
	 */
	private void checkIsGameing() {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());

		PostServer.getServer("https://www.app-server.example/api/user/game/is-gameing", params, context,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject jsonResponse) {

						try {
							if (jsonResponse.getBoolean("success")) {

								Boolean isGameing = jsonResponse
										.getBoolean("isGame");

							} else {

							}
						} catch (Exception e) {

						}
					}
				}, null);
	}

	/**
	 * 查询游戏状态
	 */
	private void checkIsGameing(JSONObject jsonData, int type) {
		RequestParams params = new RequestParams();
		params.put("userId", UserInfoManger.getInstance().getId());
		params.put("token", UserInfoManger.getInstance().getToken());

		PostServer.getServer("https://www.app-server.example/api/user/game/is-gameing", params, context,
				new PostServerInterface() {

					@Override
					public void getResult(JSONObject jsonResponse) {

						try {
							// getBoolean throws JSONException when success or isGame is absent,
							// and the empty catch absorbs it.
							if (jsonResponse.getBoolean("success")) {
								if (!jsonResponse.getBoolean("isGame")) {
								} else {

								}
							} else {

							}
						} catch (Exception e) {

						}
					}
				}, null);
	}
}
