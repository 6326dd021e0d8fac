/*
 * Parallel per-tempo tables: the same index picks a raw audio resource and its calorie base value,
 * which runs from 4.0 up to 6.0.
 */
package com.garmevel.workouttempo.free;

public class MyTempo {
	public static final int NONE = -1;
	public static final int[] TEMPO_SONGS = {
		R.raw.tempo_smooth,
		R.raw.tempo_slow,
		R.raw.tempo_normal,
		R.raw.tempo_fast,
		R.raw.tempo_pro
	};
	
	public static final float[] TEMPO_CALORIES_BASE = {
		4.0f,
		4.5f,
		5.0f,
		5.5f,
		6.0f
	};
	
}
