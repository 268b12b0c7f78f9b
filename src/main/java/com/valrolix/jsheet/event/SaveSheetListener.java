package com.valrolix.jsheet.event;

/**
 * SheetListener subinterface that receives notification when
 * a Save Sheet is complete.
 */
public interface SaveSheetListener extends SheetListener {

    /**
     * The event holds exactly one filename, so getFilename returns it.
     */
    public void saveSheetFinished(SheetEvent se);
}
