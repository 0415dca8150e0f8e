/*
 * Unity player activity with no added behavior; it inherits everything.
 */
package com.Zenreren.Shoot;

import com.unity3d.player.UnityPlayerActivity;

public class MyGearVRActivity extends UnityPlayerActivity {
}
