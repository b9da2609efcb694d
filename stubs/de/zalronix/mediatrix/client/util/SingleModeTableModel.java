/*
 * Stand-in for the Mediatrix client's inbox table model (the host program, which can't be had here): a plain
 * DefaultTableModel singleton.
 */
package de.zalronix.mediatrix.client.util;

import javax.swing.table.DefaultTableModel;

import de.zalronix.mediatrix.api.interfaces.singlemode.ISingleModeTableModel;

public class SingleModeTableModel extends DefaultTableModel implements ISingleModeTableModel {

    private static final long serialVersionUID = 1L;
    private static final SingleModeTableModel instance = new SingleModeTableModel();

    public static SingleModeTableModel getInstance() {
        return instance;
    }
}
