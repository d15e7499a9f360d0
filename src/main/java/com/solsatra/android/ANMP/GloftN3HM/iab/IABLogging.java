/*
 * Tracks timed events as EventTimer objects in a Hashtable keyed by event name, giving each new
 * event an id from a running counter. Every lookup acts only when the name is non-empty and
 * present. Otherwise it does nothing or returns a default: 0 for duration, -1 for elapsed time and
 * an empty string for summary and label. Only getInstance exposes the shared instance; all other
 * members are private.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.text.TextUtils;

import java.util.Hashtable;

import org.json.JSONObject;

public class IABLogging {
	private static IABLogging instance = null;
	/**
	 * Incremented before each use, so the first event gets id 100001.
	 */
	private int counter = 100000;
	/**
	 * Maps an event name to its EventTimer; starting an event under a name already present
	 * replaces the old timer.
	 */
	private Hashtable events = new Hashtable();

	static final String LOG_TAG = "InAppBilling";

	/**
	 * Sends only when market is non-empty; any exception is printed and swallowed.
	 */
	private static void LogInfo(int type, int error, String market) {
		try {
			final JSONObject root = new JSONObject();
			if (!TextUtils.isEmpty(market))
				InAppBilling.sendLogInfo(9, type, error, market);
			;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void stopEvent(String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.stop();
		}
	}

	private void setEventParam(String param, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.setParam(param);
		}
	}

	private void startEvent(String project, String from, String name) {
		if (!TextUtils.isEmpty(name)) {
			counter++;
			// The new timer gets the just-incremented counter as its id.
			events.put(name, new EventTimer(this, counter, name, project, from));
		}
	}

	/**
	 * Stops the timer before reading its duration, so asking for the duration also ends the
	 * timing.
	 */
	private double getEventDuration(String name) {
		double data = 0;
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.stop();
			data = eventTimer.duration;
		}
		return data;
	}

	private void addEventMetric(String metric, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.putValue(eventTimer.metricKey, metric);
		}
	}

	private void setEventMetric(String metric, String from, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.putValue(metric, from);
		}
	}

	/**
	 * Unlike getEventDuration, reading the elapsed time does not stop the timer.
	 */
	private long getEventElapsed(String name) {
		long _time = -1;
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			_time = eventTimer.getElapsedTime();
		}
		return _time;
	}

	private void addEventCounter(String metric, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.putValue(eventTimer.counterKey, metric);
		}
	}

	private void addEventNote(String metric, String from, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.addNote(metric, from);
		}
	}

	private void removeEvent(String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			events.remove(name);
		}
	}

	private void setEventExtra(String metric, String from, String name) {
		if (!TextUtils.isEmpty(name) && events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.setExtra(metric, from);
		}
	}

	/**
	 * Calls finish before building the summary; the event stays in the table until removeEvent
	 * drops it.
	 */
	private String getEventSummary(String name) {
		String summary = "";
		if (TextUtils.isEmpty(name)) {
			summary = "";
		} else if (events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			eventTimer.finish();
			summary = eventTimer.getSummary();
		}
		return summary;
	}

	private String getEventLabel(String name) {
		String label = "";
		if (TextUtils.isEmpty(name)) {
			label = "";
		} else if (events.containsKey(name)) {
			EventTimer eventTimer = (EventTimer) events.get(name);
			label = eventTimer.getLabel();
		}
		return label;
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static IABLogging getInstance() {
		if (instance == null) {
			instance = new IABLogging();
		}
		return instance;
	}

}
