package com.dravevan.android.api.log;

import android.util.Log;

import com.dravevan.api.core.utils.GenericLogger;

/**
 * GenericLogger backed by android.util.Log. The one-argument forms log under the tag given to the
 * constructor; the others under the caller's tag.
 */
public class EmbiAndroidLog implements GenericLogger {

	private String tag;

	public EmbiAndroidLog(String tag) {
		this.tag = tag;
	}

	@Override
	public int d(String msg) {
		return Log.d(tag, msg);
	}

	@Override
	public int d(String tag, String msg) {
		return Log.d(tag, msg);
	}

	@Override
	public int e(String msg) {
		return Log.e(tag, msg);
	}

	@Override
	public int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	@Override
	public int e(String tag, String msg, Throwable throwable) {
		return Log.e(tag, msg, throwable);
	}

	@Override
	public int e(String msg, Throwable throwable) {
		return Log.e(tag, msg, throwable);
	}

	@Override
	public int i(String msg) {
		return Log.i(tag, msg);
	}

	@Override
	public int i(String tag, String msg) {
		return Log.i(tag, msg);
	}

	@Override
	public int v(String msg) {
		return Log.v(tag, msg);
	}

	@Override
	public int v(String tag, String msg) {
		return Log.v(tag, msg);
	}

	@Override
	public int w(String msg) {
		return Log.w(tag, msg);
	}

	@Override
	public int w(String tag, String msg) {
		return Log.w(tag, msg);
	}
}
