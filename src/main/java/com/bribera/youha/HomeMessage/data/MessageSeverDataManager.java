/*
 * Posts two requests, one for the recent-message summary and one for the app version check, and
 * routes each result to a single registered listener. One instance is shared through
 * getGlobalInstance, so a listener registered by one caller replaces any earlier one and receives
 * every later response of that kind. Each init…Listener call must come before the matching load…
 * response arrives, because the callbacks use the listener without a null check.
 */
package com.bribera.youha.HomeMessage.data;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bribera.youha.base.UserInfoManger;
import com.bribera.youha.network.ManGoHttpClient;

import org.apache.http.Header;
import org.json.JSONObject;

public class MessageSeverDataManager {
	private int startIndex = 0;
	private int pageSize = 10;
	private static MessageSeverDataManager mInstance = null;
	private MessageCommentInterface mMessageCommentListener;
	private VersionUpdateInterface mVersionUpdateListener;
	/**
	 * Lazily creates the shared instance; the second null check inside the class lock stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static MessageSeverDataManager getGlobalInstance() {
		if (mInstance == null) {
			synchronized (MessageSeverDataManager.class) {
				if (mInstance == null) {
					mInstance = new MessageSeverDataManager();
				}
			}
		}
		return mInstance;
	}


	public void initMessageCommentListener(MessageCommentInterface commentInterface) {
		mMessageCommentListener = commentInterface;
	}
	
	public void loadCommentData() {
		RequestParams params = new RequestParams();
		// The summary request identifies the user by the token and id held in UserInfoManger at
		// the moment of the call.
		params.put("token", UserInfoManger.getInstance().getToken());
		params.put("userId", UserInfoManger.getInstance().getId());
		ManGoHttpClient.post(
				"https://www.app-api.example/api/message/getRecentInfo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// A response whose success field is missing or not a boolean throws
							// here; the empty catch swallows it, so the listener receives neither
							// callback.
							if (!response.getBoolean("success")) {
								mMessageCommentListener.loadCommentDataError(response);
							}
							if (response.getBoolean("success")) {
								mMessageCommentListener.loadCommentDataSuccess(response);
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// On a transport or HTTP failure the listener gets the raw error body, so
						// its error handler cannot rely on the fields of a normal response.
						mMessageCommentListener.loadCommentDataError(errorResponse);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
					
				});
	}



	public void initVersionUpdateListener(VersionUpdateInterface versionInterface) {
		mVersionUpdateListener = versionInterface;
	}
	
	public void loadVersionUpdateData() {
		RequestParams params = new RequestParams();
		// Sent with empty parameters, so the version request does not depend on the signed-in
		// user.
		ManGoHttpClient.post(
				"https://www.app-api.example/api/soft/version.do", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (!response.getBoolean("success")) {
								mVersionUpdateListener.loadVersionDataError(response);
							}
							if (response.getBoolean("success")) {
								mVersionUpdateListener.loadVersionDataSuccess(response);
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mVersionUpdateListener.loadVersionDataError(errorResponse);
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}
					
				});
	}


	public interface MessageCommentInterface {

		void loadCommentDataSuccess(JSONObject content);

		void loadCommentDataError(JSONObject content);

	}


	public interface VersionUpdateInterface {

		void loadVersionDataSuccess(JSONObject content);

		void loadVersionDataError(JSONObject content);

	}

}
