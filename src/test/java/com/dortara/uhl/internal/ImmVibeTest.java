/*
 * Checks the ImmVibe haptic backend on the Host runner. The first test runs the plain path: init,
 * then one device, a built-in effect played and stopped, and the version lookup. The second test
 * swaps in SweepDevice, which records the arguments the backend hands to the device's sweep call.
 * This lets the test check which backend parameter lands in which device slot.
 */
package com.dortara.uhl.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.dortara.uhl.TouchSenseVersion;
import com.solsatra.android.ANMP.GloftN3HM.Host;

import standin.ShadowImmVibe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(Host.class)
public class ImmVibeTest
{
	/** The device, noting the slots a playing sweep is changed with. */
	@Implements(ImmVibe.class)
	public static class SweepDevice extends ShadowImmVibe
	{
		/**
		 * Static because Robolectric makes the shadow instance itself, so the test can only reach
		 * what was recorded through the class.
		 */
		static String changed;

		@Implementation
		protected void ModifyPlayingMagSweepEffect(int hDevice, int index, int magnitude, int frequency, int styleId,
				int offset, int duration, int attackTime, int fadeTime)
		{
			changed = "frequency " + frequency + ", style " + styleId + ", offset " + offset + ", duration " + duration;
		}
	}

	@Test
	public void opensTheDeviceAndPlaysAnEffect()
	{
		// init hands back the backend and also makes it the instance that getInstance returns,
		// which the next assertion relies on.
		HapticBackend haptics = ImmVibe.init(RuntimeEnvironment.getApplication());
		assertSame(haptics, ImmVibe.getInstance());
		assertEquals(1, haptics.getDeviceCount());
		// -1 is the failure value for opening a device, so any other handle means device 0 opened.
		int device = haptics.openDevice(0);
		assertNotEquals(-1, device);
		// Plays entry 2 of the backend's built-in effect data. The effect reads as state 1 while
		// it plays and 0 once stopped.
		int effect = haptics.playIVTEffect(device, haptics.getBuiltInEffects(), 2);
		assertEquals(1, haptics.getEffectState(device, effect));
		haptics.stopPlayingEffect(device, effect);
		assertEquals(0, haptics.getEffectState(device, effect));
		haptics.closeDevice(device);
		// only the codes it knows are mapped; the host's engine answers 0
		assertEquals(TouchSenseVersion.UNKNOWN, haptics.getTouchSenseVersion());
	}

	@Test
	@Config(shadows = SweepDevice.class)
	public void changesAPlayingSweepInTheDevicesOwnSlots()
	{
		HapticBackend haptics = ImmVibe.init(RuntimeEnvironment.getApplication());
		// style 2, direction 3, duration 400, frequency 50
		haptics.modifyPlayingMagSweepEffect(7, 1, 5000, 2, 3, 400, 50, 0, 0);
		assertEquals("frequency 50, style 2, offset 3, duration 400", SweepDevice.changed);
	}
}
