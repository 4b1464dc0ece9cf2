/*
 * Routes calls from the engine's scripts to Java plug-ins by reflection, and sends answers back.
 * dr stores a plug-in under its id. call looks the plug-in up, picks a public method by name and
 * argument count, turns text into int where a parameter needs it, and invokes the method.
 * onAsyncResponse posts a result back to the engine on the UI thread.
 */
package com.pp.fishing;

import android.app.Activity;
import android.util.Log;

import com.pp.fishing.unity3d.IMethodIdentityId;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between the engine's scripts and the Java plug-ins. A plug-in registers itself with dr;
 * the scripts call its public methods through call, and its answers reach them through onAsyncResponse.
 */
public class G {

	private static final Map<String, IMethodIdentityId> invokers = new HashMap<String, IMethodIdentityId>();

	/**
	 * Registers the invoker under its id, replacing an earlier one with the same id.
	 */
	public static void dr(IMethodIdentityId invoker, String[] names) {
		invokers.put(invoker.getId(), invoker);
		Log.i("G", "registered " + invoker.getId() + " " + Arrays.toString(names));
	}

	/**
	 * Runs the public method of that name and argument count on the invoker registered under id. The
	 * scripts pass every argument as text; an int parameter gets it parsed.
	 */
	public static void call(String id, String method, String... args) throws Exception {
		IMethodIdentityId invoker = invokers.get(id);
		if (invoker != null) {
			// getMethods lists public methods, inherited ones included. Among overloads with the
			// same name and argument count, whichever it lists first is the one run.
			for (Method m : invoker.getClass().getMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(method) && types.length == args.length) {
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						// E.g. "1" for an int parameter becomes Integer 1. A non-numeric text
						// makes Integer.valueOf throw NumberFormatException out of call.
						values[i] = types[i] == int.class ? (Object) Integer.valueOf(args[i]) : args[i];
					}
					m.invoke(invoker, values);
					return;
				}
			}
		}
		// Thrown both for an unregistered id and for an id without a matching method.
		throw new NoSuchMethodException(id + "." + method + " with " + args.length + " arguments");
	}

	/**
	 * Hands an answer to the scripts on the activity's UI thread: the invoker's game object receives
	 * onAsyncResponse with "name|result|text".
	 */
	public static void onAsyncResponse(final IMethodIdentityId invoker, Activity activity, final String name,
			final int result, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UnityPlayer.UnitySendMessage(invoker.getId(), "onAsyncResponse", name + "|" + result + "|" + text);
			}
		});
	}
}
