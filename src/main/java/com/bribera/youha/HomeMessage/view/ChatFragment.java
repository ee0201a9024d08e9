/*
 * Lists chat conversations with the newest first and opens a chat when a row is tapped. onResume
 * rebuilds the shared list from the chat client every time the screen shows, and the inner adapter
 * reads that same list. Each row shows the conversation id, the last message text with emoticons,
 * and its time.
 */
package com.bribera.youha.HomeMessage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.bribera.youha.R;
import com.bribera.youha.base.BaseFragment;
import com.bribera.youha.util.SmileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息-聊天列表：每个会话一行，最新的在前
 */
public class ChatFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * The same list object is read by ConversationAdapter, so it is cleared and refilled in place,
	 * never replaced.
	 */
	private List<EMConversation> mConversations = new ArrayList<EMConversation>();
	private ConversationAdapter mAdapter;

	public ChatFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat, container, false);
		ListView listView = (ListView) view.findViewById(R.id.list);
		mAdapter = new ConversationAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up messages sent or received while another screen was
		// showing.
		loadConversations();
	}

	private void loadConversations() {
		mConversations.clear();
		for (EMConversation conversation : EMClient.getInstance().chatManager()
				.getAllConversations().values()) {
			// Conversations with no last message are skipped, because the sort and getView both
			// read the last message.
			if (conversation.getLastMessage() != null) {
				mConversations.add(conversation);
			}
		}
		// Sorts by last message time, newest first: with times 1000 and 2000, compare(1000, 2000)
		// compares 2000 to 1000, gets a positive result, and places the 2000 conversation first.
		Collections.sort(mConversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				return Long.valueOf(b.getLastMessage().getMsgTime()).compareTo(
						a.getLastMessage().getMsgTime());
			}
		});
		// The adapter reads mConversations directly, so this notify is what redraws the rows.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The conversation id is passed as both userId and nickName, so the chat screen title
		// shows the id.
		String userName = mConversations.get(position).conversationId();
		Intent intent = new Intent(getActivity(), EcChatActivity.class);
		intent.putExtra("userId", userName);
		intent.putExtra("nickName", userName);
		startActivity(intent);
	}

	private class ConversationAdapter extends BaseAdapter {
		/**
		 * Formats as month-day hour:minute with no year.
		 */
		private SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm");

		@Override
		public int getCount() {
			return mConversations.size();
		}

		@Override
		public Object getItem(int position) {
			return mConversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate only when the ListView has no recycled row to reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ease_conversation_item, parent, false);
			}
			// The last message body is cast to a text body, so this assumes it is a text message;
			// any other body type throws ClassCastException here.
			EMConversation conversation = mConversations.get(position);
			EMMessage message = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.name)).setText(conversation.conversationId());
			((TextView) convertView.findViewById(R.id.message)).setText(
					SmileUtils.getSmiledText(getActivity(),
							((EMTextMessageBody) message.getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
			((TextView) convertView.findViewById(R.id.time)).setText(
					mFormat.format(new Date(message.getMsgTime())));
			return convertView;
		}
	}
}
