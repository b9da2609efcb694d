/*
 * Stand-in for the Mediatrix client's table model type (the host program, which can't be had here).
 */
package de.zalronix.mediatrix.api.interfaces.singlemode;

import javax.swing.table.TableModel;

public interface ISingleModeTableModel extends TableModel {
}
