// Stand-in for the ad service's AdRequest: no network; the test devices it is given change nothing here.
package com.google.android.gms.ads;

public class AdRequest
{
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder
	{
		public Builder addTestDevice(String device) { return this; }

		/**
		 * The real builder's request carries the settings given to it; this one carries none.
		 */
		public AdRequest build() { return new AdRequest(); }
	}
}
