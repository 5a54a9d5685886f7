/*
 * A Unity player activity that logs lifecycle events and keeps the player running through onPause,
 * pausing it only in onStop.
 */
package com.my.moba.pohactivity;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import ru.lenovo.banner_2;

public class POHActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		super.onCreate(savedInstanceState);
		Log.w("POHMOBA", "UnityPlayerActivity onCreate");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Resumes the player right after the base pause, so it keeps running while the activity is
		// paused but not stopped.
		mUnityPlayer.resume();
		Log.w("POHMOBA", "UnityPlayerActivity onPause and resume");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.w("POHMOBA", "UnityPlayerActivity onStop");
		mUnityPlayer.pause();
	}


};
