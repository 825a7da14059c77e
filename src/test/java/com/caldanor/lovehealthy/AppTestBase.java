package com.caldanor.lovehealthy;

import com.caldanor.backend.LoveHealthyServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests that run the app against the backend stand-in: the server runs from before the
 * application starts, and each test's screens are closed after it.
 */
public abstract class AppTestBase {
    protected static LoveHealthyServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer(server);
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }
}
