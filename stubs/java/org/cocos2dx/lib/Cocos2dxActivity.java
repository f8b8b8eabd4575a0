/*
 * Stand-in for the Cocos2d-x engine's activity: as the engine does, onCreate makes the game's view
 * with onCreateView() and sets it as the content. The engine's renderer and native calls are not
 * rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
