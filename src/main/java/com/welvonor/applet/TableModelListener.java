/*
 * Receives TableModelEvent notices; getType tells whether a row was inserted, updated or deleted.
 */
package com.welvonor.applet;

/**
* Table model listener interface
*
*/
//--------------------------------------------------------------------------------------------------------------------------------------------
public interface TableModelListener
{
    public void tableChanged(TableModelEvent evt);
}
