/*
 * Declares the two directions a host routes events in, each event being a name plus untyped
 * arguments.
 */
package cn.gartaren.app;

/**
 * The host side of the module bridge: host events go out to the modules, client events come back
 * from them.
 */
public interface HostInterface {
    void handleClientEvent(String eventName, Object... args);

    void handleHostEvent(String eventName, Object... args);
}
