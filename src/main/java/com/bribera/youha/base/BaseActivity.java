/*
 * Base screen that adds each instance to ActivityManager on creation, lifts the StrictMode thread
 * policy and locks the screen to portrait. On every resume it becomes BaseApplication's current
 * activity, so network changes reach its onConnect and onDisconnect. Subclasses also get toast
 * helpers that share the single BaseToast, scale animations, screen-size readers, a full-screen
 * dialog sizer and a list animation that fades and slides items in.
 */
package com.bribera.youha.base;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.bribera.youha.R;
import com.bribera.youha.network.BaseNetworkUtils;
import com.bribera.youha.util.ActivityManager;

/**
 *
 * 所有Activitys  的基类
 */
public class BaseActivity extends FragmentActivity  {

    /**
     * The same object as this, set in onCreate.
     */
    public Activity mActivty;

    /**
     * Called by BaseApplication while this screen is the current activity. It is empty here, so
     * subclasses override it only when they react to a connection.
     */
    public void onConnect(BaseNetworkUtils.NetType type) {

    }

    /**
     * Shows the disconnected message through the resource-id overload, which uses a long duration.
     */
    public void onDisconnect() {
        toast(R.string.NetworkDisconnected);
    }
    /**
     * 初始化资源
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivty=this;
        //新建时加入到list当中
        ActivityManager.addActivity(mActivty);
        //StrictMode解决NetWorkOnMainTheadException
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll lifts every thread-policy check for this thread, including disk access on
            // the main thread, not only network access.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

	@SuppressLint("NewApi")
	protected void startAnim(View view) {
		// Animates both scale properties from their current values to 1.25 over one second; the
		// two animators are started one after the other.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",1.25f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.25f);
		scaleX.setDuration(1000).start();
		scaleY.setDuration(1000).start();
	}

	@SuppressLint("NewApi")
	protected void resetAnim(View view) {
		// Brings both scales back to 1.0 over one second from wherever startAnim left them.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
		scaleX.setDuration(1000).start();
		scaleY.setDuration(1000).start();

	}
	/**
	 * 显示提示，有参数时先格式化
	 *
	 * @param duration
	 * @param format
	 * @param args
	 */
	protected void toast(int duration, String format, Object... args) {
		// String.format runs only when args are given, so a text containing % is shown unchanged
		// when there are no arguments.
		String text = format;
		if (args != null && args.length > 0) {
			text = String.format(text, args);
		}
		BaseToast.makeText(this, text, duration).show();
	}

	protected void toast(String format, Object... args) {
		toast(Toast.LENGTH_LONG, format, args);
	}

	protected void toast(int duration, int resid, Object... args) {
		// getString with args formats the resource here; the result is passed on without args, so
		// it is not formatted a second time.
		String format = this.getResources().getString(resid, args);
		toast(duration, format);
	}

	protected void toast(int resid, Object... args) {
		toast(Toast.LENGTH_LONG, resid, args);
	}
	/**
	 *
	 * @param view  a返回事件，回退activity
	 */
	public void back(View view) {
		finish();
	}
	/**
	 * Width of the default display in pixels, read from fresh metrics on each call.
	 */
	public int getVmWidth(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;// 屏幕宽度（像素）
	}

	public int getVmHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The screen in front hears the network changes.
		BaseApplication.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 关闭当前页面
	 */
	public void all_finish(View v) {
		finish();
	}

	/**
	 * Sizes the dialog to the default display in pixels; the dialog must already have a window.
	 */
	public void dialogSettings(Dialog dialog) {
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = d.getHeight();
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);
	}

	public void mToast(String s) {
		BaseToast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 列表动画控制器
	 * @return
     */
	protected LayoutAnimationController getAnimationController() {
		// Each child fades in and slides down from one own height above over 800 ms. The 0.5 delay
		// starts each next child 400 ms after the previous one, in list order.
		int duration = 800;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}
}
