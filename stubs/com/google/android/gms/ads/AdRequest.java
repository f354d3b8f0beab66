/*
 * Stand-in for the Google Mobile Ads request, whose package no registry here serves: it is built
 * and handed to the stand-in AdView, and carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
