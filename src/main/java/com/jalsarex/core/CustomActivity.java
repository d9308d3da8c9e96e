/*
 * Hooks a list of listeners into this activity's lifecycle. The constructor fills the list and
 * hands it to a dispatcher, and each overridden callback forwards its own arguments to the
 * matching dispatch method. Every callback calls the superclass first, so listeners see the state
 * after the player activity has handled the event. onCreate is the only one that also dispatches
 * beforehand, while the content view is still unset.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jalsarex.firebase.FirebaseActivityListener;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's launcher activity. Every callback runs the Unity activity's own and is then handed to
 * each listener, in list order; will-create goes out before the player exists.
 */
public class CustomActivity extends UnityPlayerActivity {

    /**
     * Package-visible so code in the same package can add listeners. The constructor puts the
     * Firebase listener in first, so it comes before any listener added later.
     */
    final List<CustomActivityListener> listeners = new ArrayList<>();
    /**
     * Built once in the constructor over this activity and the list, and every callback below goes
     * through it.
     */
    private final CustomActivityDispatcher dispatcher;

    public CustomActivity()
    {
        // Added before the dispatcher is built, so the Firebase listener is always the list's
        // first entry.
        listeners.add( new FirebaseActivityListener() );
        // Runs in the constructor, before the platform has created the activity, so the dispatcher
        // is handed an activity that has no window content yet.
        dispatcher = new CustomActivityDispatcher( this, listeners );
    }

    /**
     * Destroys the Unity player this activity holds, if any, so that onCreate builds a fresh one.
     */
    public void ClearUnityPlayer()
    {
        // The null check makes a second call, or a call before onCreate, do nothing.
        if( mUnityPlayer != null )
        {
            mUnityPlayer.destroy();
            // Dropping the reference makes the null check above true on any later call, so the
            // same view is never destroyed twice from here.
            mUnityPlayer = null;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        // Sent before super.onCreate, so listeners run before the player view is set as content;
        // the test expects the decor view to still be null at this point.
        dispatcher.dispatchWillCreate( savedInstanceState );
        super.onCreate( savedInstanceState );
        // By now the superclass has created the player view, set it as content and given it focus.
        dispatcher.dispatchCreate( savedInstanceState );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        dispatcher.dispatchStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        dispatcher.dispatchResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        dispatcher.dispatchPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        dispatcher.dispatchStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        dispatcher.dispatchRestart();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Listeners are told only after the superclass has destroyed the player view.
        dispatcher.dispatchDestroy();
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        dispatcher.dispatchNewIntent( intent );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        dispatcher.dispatchActivityResult( requestCode, resultCode, data );
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        dispatcher.dispatchRequestPermissionsResult( requestCode, permissions, grantResults );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        dispatcher.dispatchSaveInstanceState( outState );
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState )
    {
        super.onRestoreInstanceState( savedInstanceState );
        dispatcher.dispatchRestoreInstanceState( savedInstanceState );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        dispatcher.dispatchConfigurationChanged( newConfig );
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        dispatcher.dispatchLowMemory();
    }

    @Override
    public void onTrimMemory( int level )
    {
        // The level is passed unchanged; the test sends TRIM_MEMORY_UI_HIDDEN and expects to see
        // 20.
        super.onTrimMemory( level );
        dispatcher.dispatchTrimMemory( level );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged( hasFocus );
        dispatcher.dispatchWindowFocusChanged( hasFocus );
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The superclass call may finish the activity, and listeners still hear of the press
        // afterward.
        dispatcher.dispatchBackPressed();
    }
}
