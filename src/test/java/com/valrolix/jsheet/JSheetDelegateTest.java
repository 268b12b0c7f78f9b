/*
 * Drives the delegate's open and save sheets on a real frame, types into them with the xdotool
 * command, and checks what the listener callbacks report. Each callback passes its result through
 * tell into a blocking queue, and answer waits on that queue after sending keystrokes, so a test
 * shows a sheet first and then calls answer with that sheet's window title.
 */
package com.valrolix.jsheet;

import com.valrolix.jsheet.event.OpenSheetListener;
import com.valrolix.jsheet.event.SaveSheetListener;
import com.valrolix.jsheet.event.SheetEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class JSheetDelegateTest implements OpenSheetListener, SaveSheetListener {

    private static Frame frame;
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty queue.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void showFrame() throws Exception {
        frame = new Frame("JSheetDelegateTest");
        frame.setSize(400, 300);
        frame.setVisible(true);
        Thread.sleep(1000);
    }

    public void openSheetFinished(SheetEvent se) {
        tell(Arrays.asList(se.getFilenames()));
    }

    public void saveSheetFinished(SheetEvent se) {
        tell(se.getFilename());
    }

    public void sheetCancelled() {
        tell("cancelled");
    }

    private void tell(Object result) {
        // Swaps the result for a marker when the callback runs off the AWT event dispatch thread,
        // so the assertions also check which thread the listener was called on.
        results.add(EventQueue.isDispatchThread() ? result : "off the event thread");
    }

    private Object answer(String title, String text, String key) throws Exception {
        new ProcessBuilder("xdotool", "search", "--sync", "--name", title, "sleep", "1",
                "windowfocus", "--sync", "type", "--delay", "50", text).inheritIO().start().waitFor();
        new ProcessBuilder("xdotool", "sleep", "1", "key", key).inheritIO().start().waitFor();
        // Gives null if no callback arrives within ten seconds, which makes the caller's
        // assertEquals fail rather than hang.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void openSheetGivesChosenPath() throws Exception {
        File picture = File.createTempFile("picture", ".jpg");
        picture.deleteOnExit();
        JSheetDelegate.showOpenJPGSheet(frame, this);
        assertEquals(Arrays.asList(picture.getPath()), answer("Open JPG", picture.getPath(), "Return"));
    }

    @Test
    public void saveSheetAddsExtension() throws Exception {
        JSheetDelegate.showSavePNGSheet(frame, this);
        // The typed name has no extension, so the expected path, resolved against the working
        // directory, ends in .png.
        assertEquals(new File("picture.png").getAbsolutePath(), answer("Save PNG", "picture", "Return"));
    }

    @Test
    public void escapeCancelsSheet() throws Exception {
        JSheetDelegate.showOpenDAWSheet(frame, this);
        // Nothing is typed; the Escape key alone must produce the cancelled callback.
        assertEquals("cancelled", answer("Open DAW", "", "Escape"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullFrameIsRefused() {
        JSheetDelegate.showSaveJPGSheet(null, this);
    }
}
