package com.caldanor.lovehealthy;

import com.caldanor.backend.LoveHealthyServer;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.Map;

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

    /** FileProvider keeps the folders it first saw for the whole JVM; each test has folders of its own. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }
}
