/*
 * Reads back from Robolectric's ShadowLog the messages logged under the ege_engine tag, in order,
 * optionally filtered by prefix, for test assertions.
 */
package com.braravik.android;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What reached the engine: the messages its stand-in logged, in order. */
public final class EngineLog {
	public static List<String> messages() {
		List<String> out = new ArrayList<String>();
		// Builds a new list on every call, so callers may change it, and later calls see messages
		// added since.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ege_engine"))
			out.add(item.msg);
		return out;
	}

	/** The messages that start with prefix. */
	public static List<String> starting(String prefix) {
		// Re-reads the whole log each time and keeps the original order.
		List<String> out = new ArrayList<String>();
		for (String msg : messages())
			if (msg.startsWith(prefix))
				out.add(msg);
		return out;
	}
}
