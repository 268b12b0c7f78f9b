package com.valrolix.jsheet;

import com.valrolix.jsheet.event.OpenSheetListener;
import com.valrolix.jsheet.event.SaveSheetListener;
import com.valrolix.jsheet.event.SheetEvent;
import com.valrolix.jsheet.event.SheetListener;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;

/**
 * This class contains static methods for displaying common dialogs.
 */
public class JSheetDelegate {

    /**
     * These codes reach nativeShowSheet unchanged as sheetType: open sheets use 0 to 2, save
     * sheets 3 to 7.
     */
    static final int OPEN_JPG = 0;
    static final int OPEN_DAW = 1;
    static final int OPEN_DGP = 2;

    static final int SAVE_DAW = 3;
    static final int SAVE_EPS = 4;
    static final int SAVE_PSD = 5;
    static final int SAVE_PNG = 6;
    static final int SAVE_JPG = 7;


    /**
     * Loads the native library upon initialisation.
     */
    static {
        // The library must load before initMethodIDs, which is itself native; if loading fails,
        // class initialisation fails and no sheet method can be used.
        System.loadLibrary("SheetDelegate");
        initMethodIDs();
    }

    /**
     * Displays an "Open" panel for selecting a JPG File
     * attached to a Frame.
     * @param parent    The parent Frame
     * @param osl    An OpenSheetListener to be notified when the
     *                  sheet is finished or cancelled
     */
    public static void showOpenJPGSheet(Frame parent, OpenSheetListener osl) {
        showSheet(OPEN_JPG, parent, osl);
    }

    /**
     * Displays an "Open" panel for selecting a DAW file
     * attached to a frame.
     * @param parent    The parent Frame
     * @param osl    An OpenSheetListener to be notified when the
     *                  sheet is finished or cancelled
     */
    public static void showOpenDAWSheet(Frame parent, OpenSheetListener osl) {
        showSheet(OPEN_DAW, parent, osl);
    }

    public static void showOpenDGPSheet(Frame parent, OpenSheetListener osl) {
        showSheet(OPEN_DGP, parent, osl);
    }

    public static void showSaveDAWSheet(Frame parent, SaveSheetListener ssl) {
        showSheet(SAVE_DAW, parent, ssl);
    }

    public static void showSaveEPSSheet(Frame parent, SaveSheetListener ssl) {
        showSheet(SAVE_EPS, parent, ssl);
    }

    public static void showSavePSDSheet(Frame parent, SaveSheetListener ssl) {
        showSheet(SAVE_PSD, parent, ssl);
    }

    public static void showSavePNGSheet(Frame parent, SaveSheetListener ssl) {
        showSheet(SAVE_PNG, parent, ssl);
    }

    public static void showSaveJPGSheet(Frame parent, SaveSheetListener ssl) {
        showSheet(SAVE_JPG, parent, ssl);
    }

    /**
     * Displays a native sheet.
     */
    private static void showSheet(int sheetType, Frame parent, SheetListener sl) {

        // Checked here so null never reaches the native call.
        if (parent == null || sl == null) {
            throw new IllegalArgumentException("Need a valid parent Frame and SheetListener");
        }

        nativeShowSheet(sheetType, parent, sl);
    }

    private static void fireOpenSheetFinished(final OpenSheetListener osl, final String[] filenames) {
        boolean workaroundDeadlock = false;
        if (workaroundDeadlock) {
            osl.openSheetFinished(new SheetEvent(filenames));
        } else {
            // The listener runs later on the AWT event dispatch thread, not on the calling thread,
            // so Swing code in it needs no extra hand-off.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    osl.openSheetFinished(new SheetEvent(filenames));
                }
            });
        }
    }

    /**
     * Wraps the single filename in a one-element event, delivered on the event dispatch thread.
     */
    private static void fireSaveSheetFinished(final SaveSheetListener ssl, final String filename) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ssl.saveSheetFinished(new SheetEvent(filename));
            }
        });
    }

    /**
     * Cancellation is delivered the same way, on the event dispatch thread, for open and save
     * listeners alike.
     */
    private static void fireSheetCancelled(final SheetListener sl) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                sl.sheetCancelled();
            }
        });
    }

    private static native void initMethodIDs();

    /**
     *
     * @param sheetType The type of sheet (e.g., save file)
     * @param parent The parent Component
     * @param sl The callback listener for finished event
     */
    private static native void nativeShowSheet(int sheetType, Component parent, SheetListener sl);

    /**
     * Only static members are used, so instances are never created.
     */
    private JSheetDelegate () {
        // Empty
    }
}
