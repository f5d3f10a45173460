/*
 * Subclass of UnityPlayerNativeActivity that adds no behavior of its own.
 */
package net.tallalin.gundo;

import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
