/*
 * Builds, at most once per JVM, a headless emulator device and an in-memory record store, so that
 * lcdui fonts, images, canvases and record stores work in tests. It also opens a local socket for
 * the program's Dialogs to connect to, so a test can read the lines the program sends. setUp must
 * run before any code that needs the device; connect does not depend on it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * lcdui fonts, images and canvases need the emulator's device; record stores its record store
 * manager (here one in memory).
 */
public class TestDevice {

    /**
     * Set on the first call, so each later setUp returns without replacing the device or the
     * emulator.
     */
    private static boolean done;

    public static void setUp() throws Exception {
        if (done)
            return;
        done = true;
        // Set before the J2SE display and font manager are built, so AWT needs no screen.
        System.setProperty("java.awt.headless", "true");
        // A one-element array lets the context return the display even though the display is built
        // afterwards, since its constructor takes the context.
        final DeviceDisplay[] display = new DeviceDisplay[1];
        final FontManager fonts = new J2SEFontManager();
        final InputMethod input = new J2SEInputMethod();
        EmulatorContext context = new EmulatorContext() {
            public DisplayComponent getDisplayComponent() { return null; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return display[0]; }
            public FontManager getDeviceFontManager() { return fonts; }
            public java.io.InputStream getResourceAsStream(String name) { return TestDevice.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        display[0] = new J2SEDeviceDisplay(context);
        DeviceFactory.setDevice(DeviceImpl.create(context, TestDevice.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        final MemoryRecordStoreManager records = new MemoryRecordStoreManager();
        // The proxy returns the memory store for getRecordStoreManager and null for every other
        // MicroEmulator method.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(TestDevice.class.getClassLoader(),
                new Class[]{MicroEmulator.class}, (proxy, method, args) ->
                        method.getName().equals("getRecordStoreManager") ? records : null));
    }

    /**
     * Connects the program's Dialogs to a socket of the test's own; what the program sends is read
     * from the reader returned.
     */
    public static BufferedReader connect() throws Exception {
        // Port 0 lets the system choose a free port, which is then passed to Dialogs.
        ServerSocket server = new ServerSocket(0);
        Dialogs.connect("localhost:" + server.getLocalPort(), null);
        Socket client = server.accept();
        // A read waiting for a line that never comes times out after 3000 ms instead of hanging
        // the test.
        client.setSoTimeout(3000);
        // Closing the listening socket leaves the accepted connection open.
        server.close();
        return new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
    }
}
