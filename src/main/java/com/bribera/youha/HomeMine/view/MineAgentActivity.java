/*
 * Places AgentFragment in the R.id.fragment container. onCreate first asks the fragment manager
 * for a fragment already there, such as one restored after recreation. showAgentFragment adds a
 * new instance only when none is found and otherwise shows the existing one.
 */
package com.bribera.youha.HomeMine.view;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.bribera.youha.R;
import com.bribera.youha.base.BaseActivity;

/**
 * 我的战队Activity，包括我的战队、队友收藏
 */
public class MineAgentActivity extends BaseActivity {

	private AgentFragment mAgentFragment;
	private FragmentManager mFragmentManager;
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mineagent);
		
		mFragmentManager=getFragmentManager();
		mAgentFragment = (AgentFragment) mFragmentManager.findFragmentById(R.id.fragment);
		showAgentFragment();
	}

	private void showAgentFragment() {
		FragmentTransaction transaction=mFragmentManager.beginTransaction();
		if (mAgentFragment== null) {
			mAgentFragment = new AgentFragment();
			transaction.add(R.id.fragment,mAgentFragment);
		}else {
			transaction.show(mAgentFragment);
		}
		// Commits even if the activity state was already saved; the transaction may then be lost
		// on restore.
		transaction.commitAllowingStateLoss();
		
	}
}
