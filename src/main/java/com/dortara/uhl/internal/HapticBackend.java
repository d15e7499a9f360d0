/*
 * Declares what a haptics backend must offer: setup with an Android Context and teardown, counting
 * devices and reading their capabilities, opening single or composite devices as int handles,
 * reading and writing properties on those handles, and starting, modifying, pausing, resuming and
 * stopping effects on them. By the signatures, a caller counts devices, reads capabilities by
 * index, opens a device to get an hDevice handle, and passes that handle to the property and
 * playback methods.
 */
package com.dortara.uhl.internal;

import android.content.Context;

import com.dortara.uhl.TouchSenseVersion;

// What a haptics backend offers the game: devices, their properties, and effects played on them
public interface HapticBackend
{
	void initialize(Context context);

	void terminate();

	TouchSenseVersion getTouchSenseVersion();

	boolean isEmulator();

	int getDeviceCount();

	/**
	 * Capabilities are read by device index with no open handle, unlike the property methods
	 * further down, which take the hDevice that openDevice returns.
	 */
	int getDeviceCapabilityInt32(int deviceIndex, int key);

	boolean getDeviceCapabilityBool(int deviceIndex, int key);

	String getDeviceCapabilityString(int deviceIndex, int key);

	int openDevice(int deviceIndex);

	int openCompositeDevice(int deviceCount);

	void closeDevice(int hDevice);

	int getDeviceState(int hDevice);

	int getEffectState(int hDevice, int handle);

	void stopAllPlayingEffects(int hDevice);

	void stopPlayingEffect(int hDevice, int index);

	void pausePlayingEffect(int hDevice, int index);

	void resumePausedEffect(int hDevice, int index);

	byte[] getBuiltInEffects();

	/**
	 * appendWaveformEffect takes the handle made here as hStream, and destroyStreamingEffect takes
	 * it back together with its device.
	 */
	int createStreamingEffect(int hDevice);

	void destroyStreamingEffect(int hDevice, int hStream);

	int getDevicePropertyInt32(int hDevice, int key);

	boolean getDevicePropertyBool(int hDevice, int key);

	String getDevicePropertyString(int hDevice, int key);

	void setDevicePropertyInt32(int hDevice, int key, int value);

	void setDevicePropertyBool(int hDevice, int key, boolean value);

	void setDevicePropertyString(int hDevice, int key, String value);

	int playIVTEffect(int hDevice, byte[] pData, int index);

	int appendWaveformEffect(int hEffect, int hStream, byte[] pData, int numSamples, int bitdepth, int sample_rate, int num_channels);

	int playMagSweepEffect(int hDevice, int index, int magnitude, int duration, int styleId, int period, int attackTime, int fadeTime);

	int playPeriodicEffect(int hDevice, int index, int magnitude, int duration, int styleId, int freq, int phase, int attackTime, int fadeTime);

	int playUHLEffect(int hEffect, int hDevice);

	int getEffectDuration(int hEffect);

	/**
	 * repeatCount is a byte, so a caller holding an int must cast it, and a count above 127
	 * becomes negative.
	 */
	int playIVTEffectRepeat(int hDevice, byte[] pData, int index, byte repeatCount);

	int playIVTInterpolatedEffect(int hDevice, byte[] pData, int index, int interpolant);

	int playWaveformEffect(int hDevice, byte[] pData, int numSamples, int bitdepth, int sample_rate, int num_channels);

	void modifyPlayingInterpolatedEffectInterpolant(int hDevice, int index, int interpolant);

	void modifyPlayingPeriodicEffect(int hDevice, int index, int magnitude, int period, int styleId, int offset, int duration, int attack_time, int fade_time, int actuatorIndex);

	void modifyPlayingMagSweepEffect(int hDevice, int index, int magnitude, int styleId, int direction, int duration, int frequency, int attack_time, int fade_time);

	void saveIVTFile(byte[] pRawIvtData, String filename);

	void deleteIVTFile(String filename);

	void playStreamingSample(int hDevice, int streamId, byte[] data, int size);

	void playStreamingSampleWithOffset(int hDevice, int streamId, byte[] data, int offset, int size);
}
