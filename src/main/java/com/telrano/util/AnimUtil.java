/*
 * Plays scale-and-fade in or out animations, loaded from XML resources, on a view, and forwards
 * the caller's listener for start and end callbacks.
 */
package com.telrano.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.telrano.R;

public class AnimUtil {
	public static final int DEFAULT_DURATION = 300;


	public static void startScaleIn(View v,
			Animation.AnimationListener listener) {
		// A null view is ignored and the listener is never called.
		if (v != null) {
			// The cast requires the resource's root element to be a set.
			AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
					v.getContext(), R.anim.scale_fade_in);
			set.setAnimationListener(listener);
			v.startAnimation(set);
		}
	}

	public static void startScaleOut(View v,
			Animation.AnimationListener listener) {
		if (v != null) {
			AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(
					v.getContext(), R.anim.scale_fade_out);
			set.setAnimationListener(listener);
			v.startAnimation(set);

		}
	}


}
