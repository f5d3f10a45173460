/*
 * Entry activity that immediately starts GundoActivity and then finishes itself, so it does not
 * stay on the back stack.
 */
package net.tallalin.gundo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent splash = new Intent(this, GundoActivity.class);
		startActivity(splash);
		finish();
	}
}
