/*
 * Declares what a host needs from each loaded module: an ordering priority and a handler for host
 * events.
 */
package cn.gartaren.app;

/**
 * A module loaded by a Host. Modules with a higher priority get each host event first.
 */
public interface ClientModuleInterface {
    int getPriority();

    void handleHostEvent(String eventName, Object... args);
}
