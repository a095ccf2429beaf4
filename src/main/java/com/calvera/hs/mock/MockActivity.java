/*
 * Opens the HighScore activity as soon as it is created, passing a fixed package name as an extra,
 * without setting a layout of its own.
 */
package com.calvera.hs.mock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvera.hs.HighScore;

public class MockActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, HighScore.class);
		intent.putExtra(HighScore.PACKAGE_NAME, "com.nsgame.physical");
		startActivity(intent);
	}
	
}
