package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the game engine's player, which is not rebuilt: a plain black view where the game
 * would draw, and the activity that game scripts reach.
 */
public class UnityPlayer extends View {
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}
}
