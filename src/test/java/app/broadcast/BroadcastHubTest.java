/*
 * Runs BroadcastHub under Robolectric with onReceive overridden to dispatch each broadcast's
 * action, and checks when the hub holds a registered receiver; send() drains the main looper so
 * delivery happens before each assert.
 */
package app.broadcast;

import static org.junit.Assert.*;

import android.content.*;
import appupdate.AppContextHolder;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BroadcastHubTest {

    final List<Object> events = new ArrayList<>();
    final Context ctx = RuntimeEnvironment.getApplication();
    final BroadcastHub hub = new BroadcastHub(new AppContextHolder(), new IntentFilter("ping"), ctx) {
        public void onReceive(Context c, Intent intent) {
            dispatch(intent.getAction());
        }
    };

    void send() {
        ctx.sendBroadcast(new Intent("ping"));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registersOneReceiverWhileListenersRemain() {
        ReceiverListener recorder = events::add;
        hub.listeners.add(recorder);
        hub.updateRegistration();
        // A second call must not add another receiver, or each send would record two pings and the
        // list would hold four.
        hub.updateRegistration();
        send();
        send();
        assertEquals(List.of("ping", "ping"), events);
        hub.listeners.clear();
        hub.updateRegistration();
        // Adding the listener back without calling updateRegistration leaves the hub unregistered,
        // so the next send records nothing and the count stays at two.
        hub.listeners.add(recorder);
        send();
        assertEquals(2, events.size());
    }

    @Test
    public void forcedRegistrationHoldsWithoutListeners() {
        hub.forceRegistered = true;
        hub.updateRegistration();
        assertNotNull(hub.receiver);
        hub.forceRegistered = false;
        hub.updateRegistration();
        assertNull(hub.receiver);
    }

    @Test
    public void dispatchSurvivesListenersRemovingThemselves() {
        for (int i = 0; i < 2; i++) {
            hub.listeners.add(new ReceiverListener() {
                public void onEvent(Object obj) {
                    events.add(obj);
                    // Removing during dispatch must not break iteration: "a" reaches both
                    // listeners, then "b" finds the list empty.
                    hub.listeners.remove(this);
                }
            });
        }
        hub.dispatch("a");
        hub.dispatch("b");
        assertEquals(List.of("a", "a"), events);
    }
}
