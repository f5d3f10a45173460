package net.tallalin.gundo;

/**
 * Adds nothing to UnityPlayerNativeActivity; it only exposes that activity under this package's
 * name.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
