/*
 * Callback that the test adds to a hub's listener list to collect dispatched events.
 */
package app.broadcast;

public interface ReceiverListener {

    void onEvent(Object obj);
}
