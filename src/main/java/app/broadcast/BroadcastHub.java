/*
 * Shares one Android broadcast receiver among listeners by registering it on the application
 * context with the stored filter only while listeners exist or registration is forced. Changes to
 * listeners or forceRegistered take effect only when updateRegistration runs. Subclasses handle
 * raw broadcasts in onReceive, and dispatch forwards an object to the listeners.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;

import appupdate.AppContextHolder;

public abstract class BroadcastHub {

    public final AppContextHolder host;
    public final IntentFilter filter;

    public final HashSet listeners;
    public HubReceiver receiver;
    public volatile boolean forceRegistered;
    public final Context appContext;

    public BroadcastHub(AppContextHolder host, IntentFilter filter, Context ctx) {
        this.listeners = new HashSet();
        this.receiver = null;
        this.forceRegistered = false;
        this.host = host;
        this.filter = filter;
        Context app = ctx.getApplicationContext();
        // Falls back to the given context when no application context is returned.
        this.appContext = app != null ? app : ctx;
    }

    public abstract void onReceive(Context ctx, Intent intent);

    // Keeps the receiver registered while there are listeners or registration is forced.
    public final synchronized void updateRegistration() {
        if (this.forceRegistered || !this.listeners.isEmpty()) {
            // The null check keeps the receiver from being registered twice.
            if (this.receiver == null) {
                this.receiver = new HubReceiver(this);
                this.appContext.registerReceiver(this.receiver, this.filter);
            }
        }
        // This condition negates the first one, so at most one branch acts per call.
        if (!this.forceRegistered && this.listeners.isEmpty()) {
            if (this.receiver != null) {
                this.appContext.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        }
    }

    public final synchronized void dispatch(Object obj) {
        // Iterating over a copy lets a listener add or remove listeners during onEvent without a
        // ConcurrentModificationException.
        Iterator iterator = (new HashSet(listeners)).iterator();
        while(iterator.hasNext()) {
            ReceiverListener listener = (ReceiverListener)iterator.next();
            listener.onEvent(obj);
        }
    }
}
