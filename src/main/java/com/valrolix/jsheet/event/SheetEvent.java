package com.valrolix.jsheet.event;

/**
 * An event indicating a sheet is completed.
 * These events originate from JSheetDelegate.
 */
public class SheetEvent {

    private String[] filenames;

    public SheetEvent(String filename) {
        this.filenames = new String[1];
        filenames[0] = filename;
    }

    public SheetEvent(String[] filenames) {
        // Kept without copying; getFilenames returns this same array.
        this.filenames = filenames;
    }

    public String[] getFilenames() {
        return filenames;
    }

    public String getFilename() {
        // Fails on a null or empty array.
        return filenames[0];
    }
}
