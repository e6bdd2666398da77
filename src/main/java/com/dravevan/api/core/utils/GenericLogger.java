package com.dravevan.api.core.utils;

/**
 * Logging facade used by the core API, so it runs with SLF4J (Slf4jLogger) as well as with the
 * Android log (EmbiAndroidLog). The forms with a tag log under that tag instead of the logger's
 * own. Every method returns an int, like android.util.Log.
 */
public interface GenericLogger {

	int d(String msg);

	int d(String tag, String msg);

	int e(String msg);

	int e(String tag, String msg);

	int e(String tag, String msg, Throwable throwable);

	int e(String msg, Throwable throwable);

	int i(String msg);

	int i(String tag, String msg);

	int v(String msg);

	int v(String tag, String msg);

	int w(String msg);

	int w(String tag, String msg);
}
