/*
 * Tracks, per directed ID, when a third-party registration check last ran, and decides whether
 * another check is due. isRegistrationCheckDue reads the time that setLastRegistrationCheckTime
 * writes to the key-value store. While the SSO platform reports disabled, no check is ever due and
 * no time is written.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class ThirdPartyRegistrationTracker {
	private final SsoPlatformService ssoPlatform;
	private final KeyValueStore keyValueStore;
	/**
	 * The gap is compared against a difference of System.currentTimeMillis values.
	 */
	private static final long registrationCheckInterval = TimeUtils.convert(1L, TimeUnit.MILLISECONDS);

	public ThirdPartyRegistrationTracker(Context context, KeyValueStore keyValueStore) {
		ssoPlatform = (SsoPlatformService) ContextProvider.getApplicationContext(context).getSystemService(
				"sso_platform");
		this.keyValueStore = keyValueStore;
	}

	/**
	 * Returns whether a registration check is due for the given account, i.e. it was never
	 * checked or the last check is at least the check interval old.
	 */
	public synchronized boolean isRegistrationCheckDue(final String directedId) {
		if (ssoPlatform.isDisabled()) {
			return false;
		}

		final Long lastRegistrationCheckTime = getLastRegistrationCheckTime(directedId);
		return lastRegistrationCheckTime == null
				|| System.currentTimeMillis() - lastRegistrationCheckTime >= registrationCheckInterval;

	}

	public Long getLastRegistrationCheckTime(final String directedId) {
		String lastRegistrationCheckTime = keyValueStore.get(directedId,
				"3PLastRegistrationCheckTimeKey");
		// The stored value is written as Long.toString of epoch milliseconds, so it parses back to
		// the same number.
		return lastRegistrationCheckTime == null ? null : NumberParser
				.parseLong(lastRegistrationCheckTime);
	}

	public void setLastRegistrationCheckTime(final String directedId) {
		if (!ssoPlatform.isDisabled()) {
			keyValueStore.put(directedId, "3PLastRegistrationCheckTimeKey",
					Long.toString(System.currentTimeMillis()));
		}
	}
}
