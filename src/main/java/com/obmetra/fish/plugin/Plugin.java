/*
 * Creating a Plugin builds an Invoke over whatever activity GodbillingActivity.getInstance returns
 * at that moment.
 */
package com.obmetra.fish.plugin;

import com.obmetra.fish.invoke.Invoke;
import com.tencent.tmgp.world.GodbillingActivity;

/**
 * The plug-in layer of the running activity: its Invoke registers itself with G.
 */
public class Plugin {

	public Plugin() {
		new Invoke(GodbillingActivity.getInstance());
	}
}
