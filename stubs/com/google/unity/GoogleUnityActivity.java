package com.google.unity;

import android.app.Activity;

/**
 * Stand-in for the VR SDK's Unity activity: a plain Activity, since the engine is not rebuilt here.
 */
public class GoogleUnityActivity extends Activity {
}
