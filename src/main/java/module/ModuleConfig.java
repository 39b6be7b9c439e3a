/*
 * Holds an application Context and a Handler in static fields set by init; getContext returns null
 * until init runs.
 */
package module;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class ModuleConfig {
	private static Handler handler;
	private static Context context;

	public static void init(Context appContext) {
		Log.i("ModuleConfig", "ModuleConfig init: " + appContext);
		context = appContext;
		handler = new Handler();

	}

	public static Context getContext() {
		return context;
	}

}
