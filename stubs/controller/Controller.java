/*
 * Stand-in for the game-controller SDK (a device this host lacks): a pad that is connected or not
 * and answers, for each axis, the value it was last set to. a(axis) is the name the game calls.
 */
package controller;

import java.util.HashMap;
import java.util.Map;

public final class Controller
{
	private final Map<Integer, Float> axes = new HashMap<>();
	private boolean connected;

	public float a(int axis)
	{
		Float value = axes.get(axis);
		return value == null ? 0f : value;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public void setConnected(boolean connected)
	{
		this.connected = connected;
	}

	public void setAxisValue(int axis, float value)
	{
		axes.put(axis, value);
	}
}
