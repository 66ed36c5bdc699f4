package com.dralatec.traceback.attribution;

import android.os.Handler;
import android.os.Looper;

import com.dralatec.traceback.SafeRunnable;

/**
* helpers for main thread.
* 
*/
public final class MainThread2 {
	private static Handler mainHandler;
	
	static {
		mainHandler = new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Gets main thread handler.
	 */
	public static Handler getMainHandler() {
		return mainHandler;
	}


	/**
	 * Executes cmd on the main thread, right away if already on it.
	 */
	public static void runOnMainThread(Runnable cmd) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			cmd.run();
		} else {
			mainHandler.post(cmd);
		}
	}

	/**
	 * Posts cmd to main thread queue.
	 */
	public static void postToMain(Runnable cmd) {
        mainHandler.post(cmd);
    }

    public static void postDelayed(SafeRunnable cmd, long delayMillis) {
        mainHandler.postDelayed(cmd, delayMillis);
    }
}
