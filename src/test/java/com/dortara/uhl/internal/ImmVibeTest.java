package com.dortara.uhl.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.dortara.uhl.TouchSenseVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImmVibeTest
{
	@Test
	public void opensTheDeviceAndPlaysAnEffect()
	{
		HapticBackend haptics = ImmVibe.init(RuntimeEnvironment.getApplication());
		assertSame(haptics, ImmVibe.getInstance());
		assertEquals(1, haptics.getDeviceCount());
		int device = haptics.openDevice(0);
		assertNotEquals(-1, device);
		int effect = haptics.playIVTEffect(device, haptics.getBuiltInEffects(), 2);
		assertEquals(1, haptics.getEffectState(device, effect));
		haptics.stopPlayingEffect(device, effect);
		assertEquals(0, haptics.getEffectState(device, effect));
		haptics.closeDevice(device);
		// only the codes it knows are mapped; the host's engine answers 0
		assertEquals(TouchSenseVersion.UNKNOWN, haptics.getTouchSenseVersion());
	}
}
