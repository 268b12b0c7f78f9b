package com.valrolix.jsheet.event;

/**
 * SheetListener subinterface that receives notification when
 * an Open Sheet is complete.
 */
public interface OpenSheetListener extends SheetListener {

    /**
     * The event holds the array of chosen filenames; read it with getFilenames.
     */
    public void openSheetFinished(SheetEvent se);

}
