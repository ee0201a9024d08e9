/*
 * Runs tests under Robolectric after a static block sets two system properties. youha.server is
 * built from a free port the OS picks when a socket binds port 0 and is then closed.
 * youha.location is a fixed position. The block runs once when this runner class loads, before any
 * test or app class reads the properties.
 */
package com.bribera.youha;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric, with the settings that point the app at this machine made before any app class
 * loads: youha.server (the stand-in server, on a free port) and youha.location (the device's position).
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("youha.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("youha.location", "39.9087,116.3975,北京");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
