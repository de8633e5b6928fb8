/*
 * Wraps a BroadcastHub in an Android BroadcastReceiver and hands every broadcast it receives
 * straight to the hub's own onReceive.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HubReceiver extends BroadcastReceiver {

    private final BroadcastHub hub;

    public HubReceiver(BroadcastHub hub) {
        this.hub = hub;
    }

    public void onReceive(Context ctx, Intent intent) {
        this.hub.onReceive(ctx, intent);
    }
}
