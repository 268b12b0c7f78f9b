package com.valrolix.jsheet.event;

/**
 * A listener interface that receive notification when a Sheet
 * contains a result.
 */
public interface SheetListener {

    /**
     * Called when result in sheet is cancelled
     */
    public void sheetCancelled();

}
