/*
 * Declares an Activity subclass with no members, keeping Activity's default behaviour.
 */
package com.velteno.growawayfree.android.row;

import android.app.Activity;

public class MeganetInterstitialActivity extends Activity  
{

   
}
