package ble.command;

/**
 * Runs requests on the band's link.
 */
public interface CommandRunner {
    void run(Request request);
}
