package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of the activity's listeners. The dispatcher hands each listener the activity, then calls
 * the hook that matches each activity callback. Every hook does nothing unless overridden.
 */
public abstract class CustomActivityListener {

    protected CustomActivity activity;

    public void SetCustomActivity( CustomActivity custom_activity )
    {
        activity = custom_activity;
    }

    public void onActivityResult( int requestCode, int resultCode, Intent data ) {}

    public void onBackPressed() {}

    public void onConfigurationChanged( Configuration newConfig ) {}

    public void onCreate( Bundle savedInstanceState ) {}

    public void onDestroy() {}

    public void onLowMemory() {}

    public void onNewIntent( Intent intent ) {}

    public void onPause() {}

    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {}

    public void onRestart() {}

    public void onRestoreInstanceState( Bundle savedInstanceState ) {}

    public void onResume() {}

    public void onSaveInstanceState( Bundle outState ) {}

    public void onStart() {}

    public void onStop() {}

    public void onTrimMemory( int level ) {}

    public void onWillCreate( Bundle savedInstanceState ) {}

    public void onWindowFocusChanged( boolean hasFocus ) {}
}
