package com.bribera.youha.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class BaseHandler extends Handler {

	private static BaseHandler baseHandler;


	@Override
	public void handleMessage(Message msg) {
		// No message type is handled here.
		super.handleMessage(msg);
		// Message从消息队列当中取出了，处理发送过来的消息

	}


	private BaseHandler() {
	}

	/**
	 * 单例设计模式 创建handler
	 * @param context 上下文
	 * @return 返回handler队列。而且是单例的
	 */
	public synchronized static BaseHandler getIMHandler(Context context) {
		if (baseHandler == null) {
			baseHandler = new BaseHandler();
		}

		return baseHandler;
	}
}
