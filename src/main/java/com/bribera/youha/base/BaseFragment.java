/*
 * Base fragment whose onCreate builds one LoadingDialog for the host activity; BaseShowDialog
 * shows it and mDismiss hides it. The fragment also offers screen-size readers, a short toast and
 * the same list animation as BaseActivity. setType forwards a type value to onChangeData, which
 * subclasses override.
 */
package com.bribera.youha.base;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.bribera.youha.style.LoadingDialog;

public class BaseFragment extends Fragment {

	/**
	 * Created in onCreate, so calling show or dismiss before then meets null.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog=new LoadingDialog(getActivity(),"加载中");
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 得到屏幕宽
	 * @return  屏幕宽
     */
	public int getVmWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		// The fragment must be attached, since getActivity supplies the window manager; the width
		// is in pixels.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.widthPixels;
	}
	/**
	 * 得到屏幕高
	 * @return  屏幕高
	 */
	public int getVmHeight() {
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric.heightPixels;
	}

	
	/**
	 * Shows the text as BaseActivity.mToast does.
	 */
	public void mToast(String s) {
		// Uses the shared BaseToast, so it replaces whatever text a screen's toast is showing.
		BaseToast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}	public void mDismiss() {
		dialog.dismiss();
	}	public void BaseShowDialog() {
		dialog.show();
	}	/**
	 * 列表动画控制器
	 *
	 * @return
	 */
	protected LayoutAnimationController getAnimationController() {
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
	/**
	 * Hook that setType calls; this default ignores the value.
	 */
	protected void onChangeData(int type) {
		// do nothing so it's not abstract.
	}

	public void setType(int type) {
		onChangeData(type);
	}
}
