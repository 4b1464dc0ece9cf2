/*
 * An Activity that shows a new UnityPlayer view as its content once InitAfterCreate runs.
 */
package com.pp.fishing;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: it shows the engine's view.
 */
public class MainActivity extends Activity {

	/**
	 * Puts the engine's view into the activity; called at the end of a subclass's onCreate.
	 */
	public void InitAfterCreate() {
		setContentView(new UnityPlayer(this));
	}
}
