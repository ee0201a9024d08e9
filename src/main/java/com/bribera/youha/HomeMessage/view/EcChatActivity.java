/*
 * A one-to-one chat screen with the user named in the userId extra. refresh reloads that
 * conversation's messages into a list shared with the adapter and scrolls to the newest. onClick
 * sends the typed text and refreshes at once and again when delivery succeeds. The adapter draws
 * received and sent rows with separate layouts, and it takes the local user's nickname and avatar
 * from EcDemoHelper.
 */
package com.bribera.youha.HomeMessage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.bribera.youha.EaseChat.EcDemoHelper;
import com.bribera.youha.EaseChat.UserProfileManager;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;
import com.bribera.youha.util.ImageLoaderUtils;
import com.bribera.youha.util.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊界面：extras userId（对方手机号，即聊天用户名）和 nickName
 */
public class EcChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Serves as both the conversation id and the recipient of sent messages.
	 */
	private String mToChatUsername;
	/**
	 * May be null; the title then falls back to mToChatUsername.
	 */
	private String mNickName;
	private EditText mEtMessage;
	private ListView mListView;
	/**
	 * Shared with MessageAdapter and refilled in place by refresh.
	 */
	private List<EMMessage> mMessages = new ArrayList<EMMessage>();
	private MessageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		mToChatUsername = getIntent().getStringExtra("userId");
		mNickName = getIntent().getStringExtra("nickName");
		((TextView) findViewById(R.id.title)).setText(mNickName != null ? mNickName : mToChatUsername);
		mEtMessage = (EditText) findViewById(R.id.et_sendmessage);
		mListView = (ListView) findViewById(R.id.message_list);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		findViewById(R.id.sendbtn).setOnClickListener(this);
		// The first load must happen after mAdapter and mListView exist, because refresh uses
		// both.
		refresh();
	}

	/**
	 * 重新读取会话，最新的消息在最后
	 */
	private void refresh() {
		mMessages.clear();
		// There is no conversation yet when the two users have never chatted, so the null check
		// leaves the list empty.
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation(mToChatUsername);
		if (conversation != null) {
			mMessages.addAll(conversation.getAllMessages());
		}
		mAdapter.notifyDataSetChanged();
		// Selects the last index so the newest message is visible, for example index 9 of 10.
		mListView.setSelection(mMessages.size() - 1);
	}

	@Override
	public void onClick(View v) {
		String content = mEtMessage.getText().toString();
		// Whitespace-only input is ignored, but non-blank text is sent untrimmed.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, mToChatUsername);
		// Status updates are posted to the UI thread through runOnUiThread before the views are
		// touched.
		message.setMessageStatusCallback(new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						// On failure the message stays in the list; only a toast is shown.
						mToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// The refresh right after sending shows the new message at once, and the success callback
		// refreshes again with its final state.
		EMClient.getInstance().chatManager().sendMessage(message);
		mEtMessage.setText("");
		refresh();
	}

	private class MessageAdapter extends BaseAdapter {
		private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types keep recycled rows tied to their layout, so a sent-row view is never
			// reused for a received message.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A message is received (type 0) only when its sender equals the chat partner;
			// everything else, including the user's own messages, is type 1.
			return mToChatUsername.equals(mMessages.get(position).getFrom()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			boolean received = getItemViewType(position) == 0;
			if (convertView == null) {
				convertView = LayoutInflater.from(EcChatActivity.this).inflate(received
						? R.layout.ease_row_received_message : R.layout.ease_row_sent_message,
						parent, false);
			}
			EMMessage message = mMessages.get(position);
			// Read on every row; after a logout this is a fresh manager, so the sent-row name and
			// avatar are null.
			UserProfileManager profile = EcDemoHelper.getInstance().getUserProfileManager();
			((TextView) convertView.findViewById(R.id.timestamp)).setText(
					mFormat.format(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_userid)).setText(
					received ? mNickName : profile.getCurrentUserNickName());
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(
					SmileUtils.getSmiledText(EcChatActivity.this,
							((EMTextMessageBody) message.getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
			// Only sent rows get an avatar, the local user's, with app_icon_man as the fallback;
			// received rows keep their layout's image.
			if (!received) {
				ImageLoaderUtils.initImage(EcChatActivity.this, profile.getCurrentUserAvatar(),
						(ImageView) convertView.findViewById(R.id.iv_userhead),
						R.drawable.app_icon_man);
			}
			return convertView;
		}
	}
}
