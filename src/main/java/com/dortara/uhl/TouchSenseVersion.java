/*
 * Enumerates TouchSense platform versions, each tagged with an integer code;
 * ImmVibe.getTouchSenseVersion matches the native version number against codes 20, 33, 34 and 35
 * only.
 */
package com.dortara.uhl;

/**
 * Enumerated values containing the version code of the <b>TSP</b>
 * (<b>T</b>ouch<b>S</b>ense<b>P</b>latform) currently running.
 */
public enum TouchSenseVersion
{
	/** Unknown. */ UNKNOWN(-1),
	/** Emulator. */ EMULATOR(0),
	/** v2.0.x. */ TWO_ZERO(20),
	/** v3.3.x. */ THREE_THREE(33),
	/** v3.4.x. */ THREE_FOUR(34),
	/** v3.5.x. */ THREE_FIVE(35);

	// never actually read, but required by the constructor
	private int code;

    private TouchSenseVersion(int code)
    {
    	this.code = code;
    }

};
