/*
 * Exposes the native TouchSense haptics library through the HapticBackend interface. A static
 * initializer loads a native library, and nearly every public method forwards its arguments
 * unchanged to a private native method of matching name. A single shared instance is built lazily
 * by init, whose constructor runs native initialization, and getInstance only hands back that
 * instance. Opening a device yields an integer handle that later property, effect, stream and
 * close calls pass back in. getTouchSenseVersion is the only method that translates a native
 * result, turning the integer code into a TouchSenseVersion constant.
 */
package com.dortara.uhl.internal;

import android.content.Context;

import com.dortara.uhl.TouchSenseVersion;

// Android haptics backend on top of the native TouchSense libraries
public final class ImmVibe implements com.dortara.uhl.internal.HapticBackend
{
	private static final boolean debug = false;
	/**
	 * Shared instance, written once by init and read by getInstance; both are static synchronized,
	 * so they hold the same class lock.
	 */
	private static ImmVibe instance = null;

    // fully qualified class name
    public static final String className = "com.dortara.uhl.internal.ImmVibe";

	/**
	 * Constructor is private for this singleton-like construct.
	 */
	private ImmVibe(Context context)
	{
		// Native initialization runs here, once, when init builds the shared instance;
		// initialize() can run it again later on the same object.
		Initialize2(context);
	}

	/**
	 * Factory method is synchronized in case multiple threads try to init.
	 */
	public static synchronized ImmVibe init(Context context)
	{
		// Only the first call constructs the instance. Later calls ignore their context argument
		// and return the existing object, even after terminate().
		if (instance == null)
		{
			instance = new ImmVibe(context);
		}

		return instance;
	}

	/**
	 * Returns the singleton ImmVibe instance, or null if #init(Context) has not been called yet.
	 */
	public static synchronized ImmVibe getInstance()
	{
		if (instance == null)
		{
			return null;
		}

		return instance;
	}

	static
	{
		try
		{
			// Runs when the class is initialized, before any native method can be called. The
			// device library is tried first, and the emulator library is loaded only if that link
			// fails; if the fallback also fails, its UnsatisfiedLinkError escapes and the class
			// cannot be used.
			System.loadLibrary("CUHL");
		}
		catch (UnsatisfiedLinkError e)
		{
			System.loadLibrary("ImmEmulatorJ");
		}
	}

	/**
	 * The private natives below take and return handles and status codes that the public wrappers
	 * pass through without checking.
	 */
	private native void Initialize2(Context context);

	private native boolean IsEmulator();

	private native int GetTSVersion();

	private native void Terminate2();

	// Device management
	private native int GetDeviceCount();

	private native int GetDeviceCapabilityInt32(int deviceIndex, int key);

	private native boolean GetDeviceCapabilityBool(int deviceIndex, int key);

	private native String GetDeviceCapabilityString(int deviceIndex, int key);

	private native int OpenDevice2(int deviceIndex);

	/**
	 * Takes an explicit device array plus a count; the wrappers in this class always pass a null
	 * array.
	 */
	private native int OpenCompositeDevice2(int deviceArray[], int deviceCount);

	private native void CloseDevice2(int hDevice);

	private native int GetDeviceState(int hDevice);

	private native int GetDeviceKernelParameter(int hDevice, int paramKey);

	private native int SetDeviceKernelParameter(int hDevice, int paramKey, int value);

	// Effect creation and release
	private native byte[] GetBuiltInEffects();

	private native void PlayStreamingSample(int hDevice, int streamId, byte sampleData[], int sampleSize);

	// Properties
	private native int GetDevicePropertyInt32(int hDevice, int key);

	private native boolean GetDevicePropertyBool(int hDevice, int key);

	private native String GetDevicePropertyString(int hDevice, int key);

	private native void SetDevicePropertyInt32(int hDevice, int key, int value);

	private native void SetDevicePropertyBool(int hDevice, int key, boolean value);

	private native void SetDevicePropertyString(int hDevice, int key, String value);

	// Effect playback methods
	private native int PlayIVTEffect(int hDevice, byte[] pIVTData, int index);

	private native int AppendWaveformEffect(int hEffect, int hStream, byte[] pData, int numSamples, int bitdepth,
			int sample_rate, int num_channels);

	private native int PlayMagSweepEffect(int ihDevice, int index, int magnitude, int duration, int styleId, int period,
			int attackTime, int fadeTime);

	private native int PlayPeriodicEffect(int hDevice, int index, int magnitude, int duration, int styleId,
			int wavFrequency, int offset, int attackTime, int fadeTime);

	private native int PlayUHLEffect(int hEffect, int hDevice);

	private native int GetUHLEffectDuration(int hEffect);

	private native int PlayIVTEffectRepeat(int hDevice, byte[] pIVTData, int index, byte numScales);

	private native int PlayIVTInterpolatedEffect(int hDevice, byte[] pIVTData, int index, int percent);

	private native int GetEffectState(int hDevice, int index);

	private native void StopAllPlayingEffects(int hDevice);

	private native void StopPlayingEffect(int hDevice, int index);

	private native void PausePlayingEffect(int hDevice, int index);

	private native void ResumePausedEffect(int hDevice, int index);

	// Streaming methods
	private native int CreateStreamingEffect(int hDevice);

	private native void DestroyStreamingEffect(int hDevice, int hStream);

	private native void PlayStreamingSampleWithOffset(int hDevice, int streamId, byte sampleData[], int offset,
			int sampleSize);

	private native int PlayWaveformEffect(int hDevice, byte[] pWavData, int numSamples, int nBitDepth, int nSampleRate,
			int nChannels);

	// Effect modification methods
	private native void ModifyPlayingInterpolatedEffectInterpolant(int hDevice, int index, int percent);

	private native void ModifyPlayingPeriodicEffect(int hDevice, int index, int newMagnitude, int newPeriod,
			int newStyleID, int newOffset, int newDuration, int newAttack_time, int newFade_time, int newActuatorIndex);

	private native void ModifyPlayingMagSweepEffect(int hDevice, int index, int newMagnitude, int newFrequency,
			int newStyleID, int newOffset, int newDuration, int newAttack_time, int newFade_time);

	// Utility methods
	private native void SaveIVTFile(byte[] pRawIvtData, String filename);

	private native void DeleteIVTFile(String filename);

	/**
	 * Opens the device and, if effectsFolder is non-null and non-empty, stores it as string
	 * property key 0. For example, null or "" skips the property and returns the raw handle.
	 */
	private int openDeviceWithProperty(int deviceIndex, String effectsFolder)
	{
		int hDevice = OpenDevice2(deviceIndex);

		if (effectsFolder != null && !effectsFolder.equals(""))
		{
			try
			{
				SetDevicePropertyString(hDevice, 0, effectsFolder);
			}
			catch (Exception e)
			{
				// Closes the just-opened handle before rethrowing so a failed property set does
				// not leave the device open.
				CloseDevice2(hDevice);
				// Only the message is kept; the original exception type and stack trace are lost.
				throw new RuntimeException(e.getMessage());
			}
		}
		return hDevice;
	}

	private int openCompositeDeviceWithProperty(int deviceCount, String effectsFolder)
	{
		// No device array is passed, so the native side receives only the count.
		int hDevice = OpenCompositeDevice2(null, deviceCount);

		if (effectsFolder != null && !effectsFolder.equals(""))
		{
			try
			{
				SetDevicePropertyString(hDevice, 0, effectsFolder);
			}
			catch (Exception e)
			{
				// Same cleanup as the single-device case: release the handle before rethrowing.
				CloseDevice2(hDevice);
				throw new RuntimeException(e.getMessage());
			}
		}
		return hDevice;
	}

	private int playBuiltInEffect(int hDevice, int index)
	{
		// Fetches the built-in effect data from native code on every call and plays the effect at
		// index within it.
		return PlayIVTEffect(hDevice, GetBuiltInEffects(), index);
	}

	private int playBuiltInEffectRepeat(int hDevice, int index, byte numTimes)
	{
		// Same as playBuiltInEffect but with a repeat count, which is a byte and so ranges from
		// -128 to 127.
		return PlayIVTEffectRepeat(hDevice, GetBuiltInEffects(), index, numTimes);
	}

	private int getDeviceKernelParameter(int hDevice, int paramKey)
	{
		return GetDeviceKernelParameter(hDevice, paramKey);
	}

	private int setDeviceKernelParameter(int hDeviceHandle, int paramKey, int value)
	{
		return SetDeviceKernelParameter(hDeviceHandle, paramKey, value);
	}

	@Override
	public final void initialize(Context context)
	{
		// Runs native initialization again on this same object; the constructor already ran it
		// once.
		Initialize2(context);
	}

	@Override
	public final void terminate()
	{
		// The shared instance is not cleared. A later init returns the same object without running
		// native initialization, so initialize() must be called to run it again.
		Terminate2();
	}

	@Override
	public final TouchSenseVersion getTouchSenseVersion()
	{
		// Starts as UNKNOWN so that any code not matched below is reported as UNKNOWN.
		TouchSenseVersion tsVersion = TouchSenseVersion.UNKNOWN;
		int actualCode = GetTSVersion();

		// special case values
		switch (actualCode)
		{
			// Only 20, 33, 34 and 35 are mapped. Any other code, including 0 and -1, leaves
			// UNKNOWN, so EMULATOR is never returned here; isEmulator() reports that case
			// separately.
			case 20:
				tsVersion = TouchSenseVersion.TWO_ZERO;
				break;
			case 33:
				tsVersion = TouchSenseVersion.THREE_THREE;
				break;
			case 34:
				tsVersion = TouchSenseVersion.THREE_FOUR;
				break;
			case 35:
				tsVersion = TouchSenseVersion.THREE_FIVE;
				break;
		}

		return tsVersion;
	}

	@Override
	public final boolean isEmulator()
	{
		return IsEmulator();
	}

	@Override
	public final int getDeviceCount()
	{
		return GetDeviceCount();
	}

	@Override
	public final int getDeviceCapabilityInt32(int deviceIndex, int key)
	{
		return GetDeviceCapabilityInt32(deviceIndex, key);
	}

	@Override
	public final boolean getDeviceCapabilityBool(int deviceIndex, int key)
	{
		return GetDeviceCapabilityBool(deviceIndex, key);
	}

	@Override
	public final String getDeviceCapabilityString(int deviceIndex, int key)
	{
		return GetDeviceCapabilityString(deviceIndex, key);
	}

	@Override
	public final int openDevice(int deviceIndex)
	{
		// Returns the native handle unchanged and sets no effects-folder property; callers pass it
		// to the device calls below and release it with closeDevice.
		return OpenDevice2(deviceIndex);
	}

	@Override
	public final int openCompositeDevice(int deviceCount)
	{
		// No device array is passed, so the native side receives only the count.
		return OpenCompositeDevice2(null, deviceCount);
	}

	@Override
	public final void closeDevice(int hDevice)
	{
		// skip an invalid device handle
		if (hDevice != -1)
		{
			// A handle of -1 marks an invalid device, so the close is skipped instead of passing
			// -1 to native code.
			CloseDevice2(hDevice);
		}
	}

	@Override
	public final int getDeviceState(int hDevice)
	{
		return GetDeviceState(hDevice);
	}

	@Override
	public final int getEffectState(int hDevice, int handle)
	{
		return GetEffectState(hDevice, handle);
	}

	@Override
	public final void stopAllPlayingEffects(int hDevice)
	{
		StopAllPlayingEffects(hDevice);
	}

	@Override
	public final void stopPlayingEffect(int hDevice, int index)
	{
		StopPlayingEffect(hDevice, index);
	}

	@Override
	public final void pausePlayingEffect(int hDevice, int index)
	{
		PausePlayingEffect(hDevice, index);
	}

	@Override
	public final void resumePausedEffect(int hDevice, int index)
	{
		ResumePausedEffect(hDevice, index);
	}

	@Override
	public final byte[] getBuiltInEffects()
	{
		// Returns the effect data that playIVTEffect and related calls accept as pData.
		return GetBuiltInEffects();
	}

	@Override
	public final int createStreamingEffect(int hDevice)
	{
		// The returned stream handle is what destroyStreamingEffect and appendWaveformEffect take
		// as hStream.
		return CreateStreamingEffect(hDevice);
	}

	@Override
	public final void destroyStreamingEffect(int hDevice, int hStream)
	{
		DestroyStreamingEffect(hDevice, hStream);
	}

	@Override
	public final int getDevicePropertyInt32(int hDevice, int key)
	{
		return GetDevicePropertyInt32(hDevice, key);
	}

	@Override
	public final boolean getDevicePropertyBool(int hDevice, int key)
	{
		return GetDevicePropertyBool(hDevice, key);
	}

	@Override
	public final String getDevicePropertyString(int hDevice, int key)
	{
		return GetDevicePropertyString(hDevice, key);
	}

	@Override
	public final void setDevicePropertyInt32(int hDevice, int key, int value)
	{
		SetDevicePropertyInt32(hDevice, key, value);
	}

	@Override
	public final void setDevicePropertyBool(int hDevice, int key, boolean value)
	{
		SetDevicePropertyBool(hDevice, key, value);
	}

	@Override
	public final void setDevicePropertyString(int hDevice, int key, String value)
	{
		SetDevicePropertyString(hDevice, key, value);
	}

	@Override
	public final int playIVTEffect(int hDevice, byte[] pData, int index)
	{
		return PlayIVTEffect(hDevice, pData, index);
	}

	@Override
	public final int appendWaveformEffect(int hEffect, int hStream, byte[] pData, int numSamples, int bitdepth, int sample_rate,
			int num_channels)
	{
		// Takes the effect handle first and then the stream handle, followed by the waveform
		// sample format.
		return AppendWaveformEffect(hEffect, hStream, pData, numSamples, bitdepth, sample_rate, num_channels);
	}

	@Override
	public final int playMagSweepEffect(int hDevice, int index, int magnitude, int duration, int styleId, int period, int attackTime,
			int fadeTime)
	{
		return PlayMagSweepEffect(hDevice, index, magnitude, duration, styleId, period, attackTime, fadeTime);
	}

	@Override
	public final int playPeriodicEffect(int hDevice, int index, int magnitude, int duration, int styleId, int freq, int phase,
			int attackTime, int fadeTime)
	{
		// freq and phase are passed in the native wavFrequency and offset positions.
		return PlayPeriodicEffect(hDevice, index, magnitude, duration, styleId, freq, phase, attackTime, fadeTime);
	}

	@Override
	public final int playUHLEffect(int hEffect, int hDevice)
	{
		// Argument order is effect handle first, then device handle, the reverse of most calls
		// here.
		return PlayUHLEffect(hEffect, hDevice);
	}

	@Override
	public final int getEffectDuration(int hEffect)
	{
		// Forwards to GetUHLEffectDuration, so it takes an effect handle rather than a device
		// handle.
		return GetUHLEffectDuration(hEffect);
	}

	@Override
	public final int playIVTEffectRepeat(int hDevice, byte[] pData, int index, byte repeatCount)
	{
		// The repeat count is narrowed to a byte by the signature, so callers must keep it within
		// byte range.
		return PlayIVTEffectRepeat(hDevice, pData, index, repeatCount);
	}

	@Override
	public final int playIVTInterpolatedEffect(int hDevice, byte[] pData, int index, int interpolant)
	{
		// The interpolant is passed to the native percent parameter.
		return PlayIVTInterpolatedEffect(hDevice, pData, index, interpolant);
	}

	@Override
	public final int playWaveformEffect(int hDevice, byte[] pData, int numSamples, int bitdepth, int sample_rate, int num_channels)
	{
		return PlayWaveformEffect(hDevice, pData, numSamples, bitdepth, sample_rate, num_channels);
	}

	@Override
	public final void modifyPlayingInterpolatedEffectInterpolant(int hDevice, int index, int interpolant)
	{
		// The new interpolant is passed to the native percent parameter.
		ModifyPlayingInterpolatedEffectInterpolant(hDevice, index, interpolant);
	}

	@Override
	public final void modifyPlayingPeriodicEffect(int hDevice, int index, int magnitude, int period, int styleId, int offset,
			int duration, int attack_time, int fade_time, int actuatorIndex)
	{
		// Parameters map one-to-one onto the native signature: period becomes newPeriod, offset
		// becomes newOffset, and actuatorIndex is passed last.
		ModifyPlayingPeriodicEffect(hDevice, index, magnitude, period, styleId, offset, duration, attack_time, fade_time,
				actuatorIndex);
	}

	@Override
	public final void modifyPlayingMagSweepEffect(int hDevice, int index, int magnitude, int styleId, int direction,
			int duration, int frequency, int attack_time, int fade_time)
	{
		ModifyPlayingMagSweepEffect(hDevice, index, magnitude, frequency, styleId, direction, duration, attack_time, fade_time);
	}

	@Override
	public final void saveIVTFile(byte[] pRawIvtData, String filename)
	{
		SaveIVTFile(pRawIvtData, filename);
	}

	@Override
	public final void deleteIVTFile(String filename)
	{
		DeleteIVTFile(filename);
	}

	@Override
	public final void playStreamingSample(int hDevice, int streamId, byte[] data, int size)
	{
		// Passes data and size straight through, with no check that size fits within data.
		PlayStreamingSample(hDevice, streamId, data, size);
	}

	@Override
	public final void playStreamingSampleWithOffset(int hDevice, int streamId, byte[] data, int offset, int size)
	{
		// Same as playStreamingSample but with a starting offset into data.
		PlayStreamingSampleWithOffset(hDevice, streamId, data, offset, size);
	}
}
