/*
 * Fans activity lifecycle, result and memory callbacks out to a list of listeners. The constructor
 * gives each listener the activity first, so every listener already has it when any dispatch
 * method runs. Each dispatch method then walks the list in order and calls the matching listener
 * callback with its arguments unchanged, collecting no results. An exception thrown by a listener
 * leaves the loop, so listeners after it miss that event.
 */
package com.jalsarex.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;

class CustomActivityDispatcher {

    /**
     * This is the caller's own list, not a copy, so later changes to that list change who receives
     * events, and list order is call order.
     */
    private List<CustomActivityListener> listeners;

    /**
     * The list must not be null, since the loop below would throw; an empty list turns every
     * dispatch method into a no-op.
     */
    public CustomActivityDispatcher(CustomActivity custom_activity, List<CustomActivityListener> l)
    {
    	listeners = l;

        // Every listener gets the activity before any dispatch can run.
        for( CustomActivityListener listener : listeners )
        {
            listener.SetCustomActivity( custom_activity );
        }
    }

    /**
     * Every listener receives every result, so each one has to check requestCode itself to pick
     * out its own requests.
     */
    public void dispatchActivityResult( int requestCode, int resultCode, Intent data )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onActivityResult( requestCode, resultCode, data );
        }
    };

    public void dispatchBackPressed()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onBackPressed();
        }
    };

    public void dispatchConfigurationChanged( Configuration newConfig )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onConfigurationChanged( newConfig );
        }
    };

    public void dispatchCreate( Bundle bundle )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onCreate( bundle );
        }
    };

    public void dispatchDestroy()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onDestroy();
        }
    };

    public void dispatchLowMemory()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onLowMemory();
        }
    };

    public void dispatchNewIntent( Intent intent )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onNewIntent( intent );
        }
    };

    public void dispatchPause()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onPause();
        }
    };

    /**
     * As with activity results, all listeners see each permission result and must match
     * requestCode themselves; both arrays are passed on as they are.
     */
    public void dispatchRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    };

    public void dispatchRestart()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onRestart();
        }
    };

    public void dispatchRestoreInstanceState( Bundle bundle )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onRestoreInstanceState( bundle );
        }
    };

    public void dispatchResume()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onResume();
        }
    };

    public void dispatchSaveInstanceState( Bundle bundle )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onSaveInstanceState( bundle );
        }
    };

    public void dispatchStart()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onStart();
        }
    };

    public void dispatchStop()
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onStop();
        }
    };

    /**
     * The level is passed through untouched, so each listener decides which levels it reacts to.
     */
    public void dispatchTrimMemory( int level )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onTrimMemory( level );
        }
    };

    /**
     * This is kept separate from dispatchCreate, and nothing here enforces which runs first; the
     * calling activity sets that order.
     */
    public void dispatchWillCreate( Bundle bundle )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onWillCreate( bundle );
        }
    };

    public void dispatchWindowFocusChanged( boolean hasFocus )
    {
        for( CustomActivityListener listener : listeners )
        {
            listener.onWindowFocusChanged( hasFocus );
        }
    };
}
