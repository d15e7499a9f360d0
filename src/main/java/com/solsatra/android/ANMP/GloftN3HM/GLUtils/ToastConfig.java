package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

// What ToastRunnable shows: for now only how long
final class ToastConfig
{
	int duration;
}
