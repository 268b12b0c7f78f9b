/*
 * Shows one sheet by hand: builds a frame, finds the delegate's show method by reflection from the
 * argument, and prints what the listener receives before exiting.
 */
package com.valrolix.jsheet;

import com.valrolix.jsheet.event.OpenSheetListener;
import com.valrolix.jsheet.event.SaveSheetListener;
import com.valrolix.jsheet.event.SheetEvent;

import java.awt.Frame;

/**
 * Shows the sheet named by the argument, such as OpenJPG, and prints the chosen path(s) or "cancelled".
 */
public class SheetExample implements OpenSheetListener, SaveSheetListener {

    public static void main(String[] args) throws Exception {
        Frame frame = new Frame("SheetExample");
        frame.setSize(400, 300);
        frame.setVisible(true);
        // An argument such as OpenJPG looks up showOpenJPGSheet(Frame, OpenSheetListener); any
        // argument not starting with Open, such as SavePNG, uses SaveSheetListener.
        Class<?> type = args[0].startsWith("Open") ? OpenSheetListener.class : SaveSheetListener.class;
        JSheetDelegate.class.getMethod("show" + args[0] + "Sheet", Frame.class, type)
                .invoke(null, frame, new SheetExample());
    }

    public void openSheetFinished(SheetEvent se) {
        finish(String.join("\n", se.getFilenames()));
    }

    public void saveSheetFinished(SheetEvent se) {
        finish(se.getFilename());
    }

    public void sheetCancelled() {
        finish("cancelled");
    }

    private static void finish(String result) {
        System.out.println(result);
        // Exits explicitly because the visible frame would otherwise keep the JVM running.
        System.exit(0);
    }
}
