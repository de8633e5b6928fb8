/*
 * Holds no members; the test only constructs one to pass into BroadcastHub.
 */
package appupdate;

public class AppContextHolder {
}
