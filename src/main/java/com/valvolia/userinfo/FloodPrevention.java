package com.valvolia.userinfo;

public class FloodPrevention {

	public static final long TIMESPAN_TOAST_LONG = 3500;

	private final long minTimeSpanBetween;
	private final long NEVER_LAST_TIMESTAMP = -1;
	private long lastTimeNotifyTimestamp = NEVER_LAST_TIMESTAMP;

	public FloodPrevention(long minTimeSpanBetween) {
		this.minTimeSpanBetween = minTimeSpanBetween;
	}

	public boolean isItTime() {
		boolean itIs = false;
		long now = System.currentTimeMillis();

		long possibleNextNotifyTimestamp = now - minTimeSpanBetween;

		// if there has not been a notification yet
		// then enable notification right now
		// if minimum time span passed between a notification
		// then enable notification right now
		if ((lastTimeNotifyTimestamp == NEVER_LAST_TIMESTAMP)
				|| (lastTimeNotifyTimestamp < possibleNextNotifyTimestamp)) {
			lastTimeNotifyTimestamp = now;
			itIs = true;
		}

		return itIs;
	}
}
