/*
 * Stand-in for the haptic device under ImmVibe's natives (a Robolectric shadow, listed in
 * robolectric.properties): one vibration device that opens, plays effects, and reports whether an
 * effect is playing until it is stopped. The host makes every other native a no-op.
 */
package standin;

import com.dortara.uhl.internal.ImmVibe;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImmVibe.class)
public class ShadowImmVibe
{
	public static final int NOT_PLAYING = 0, PLAYING = 1;
	private static final byte[] BUILT_IN_EFFECTS = {1, 2, 3, 4};
	private static final Map<Integer, Integer> effectStates = new HashMap<>();
	private static int openHandle = -1, nextEffect = 1;

	@Implementation
	protected int GetDeviceCount()
	{
		return 1;
	}

	@Implementation
	protected int OpenDevice2(int deviceIndex)
	{
		if (deviceIndex != 0)
		{
			return -1;
		}
		openHandle = 7;
		return openHandle;
	}

	@Implementation
	protected void CloseDevice2(int hDevice)
	{
		if (hDevice == openHandle)
		{
			openHandle = -1;
			effectStates.clear();
		}
	}

	@Implementation
	protected byte[] GetBuiltInEffects()
	{
		return BUILT_IN_EFFECTS.clone();
	}

	@Implementation
	protected int PlayIVTEffect(int hDevice, byte[] data, int index)
	{
		if (openHandle == -1 || hDevice != openHandle || data == null || index < 0 || index >= data.length)
		{
			return -1;
		}
		int effect = nextEffect++;
		effectStates.put(effect, PLAYING);
		return effect;
	}

	@Implementation
	protected int GetEffectState(int hDevice, int effect)
	{
		return hDevice == openHandle ? effectStates.getOrDefault(effect, NOT_PLAYING) : NOT_PLAYING;
	}

	@Implementation
	protected void StopPlayingEffect(int hDevice, int effect)
	{
		effectStates.remove(effect);
	}
}
