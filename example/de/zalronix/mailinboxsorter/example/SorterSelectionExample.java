/*
 * Builds an inbox of five mails in the host window's table, registers a refresh action that sorts
 * it with the dialog's comparator, and opens the sort dialog over it. The refresh reads the
 * dialog's comparator anew each time it runs, so it sorts by whatever the dialog holds at that
 * moment.
 */
package de.zalronix.mailinboxsorter.example;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.time.LocalDate;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import de.zalronix.mailinboxsorter.gui.SorterSelectionView;
import de.zalronix.mailinboxsorter.strategy.ChainedComparator;
import de.zalronix.mediatrix.client.dialog.Start;
import de.zalronix.mediatrix.client.util.SingleModeTableModel;

/**
 * Plays the host's part: an inbox in Start's table, the host's refresh, and the sort dialog opened over it.
 */
public class SorterSelectionExample {

    public static void main(String[] args) throws Exception {
        // invokeAndWait has the host fully built on the event thread before the dialog singleton
        // is first asked for.
        SwingUtilities.invokeAndWait(SorterSelectionExample::startHost);
        // The dialog is modal, so setVisible blocks until it closes; invokeLater keeps that wait
        // off the main thread.
        SwingUtilities.invokeLater(() -> SorterSelectionView.getInstance().getDialog().setVisible(true));
    }

    /** Fills the inbox, shows Start with a table on it and registers the refresh that sorts it. */
    public static void startHost() {
        final SingleModeTableModel inbox = SingleModeTableModel.getInstance();
        inbox.setColumnIdentifiers(new Object[] { "Von", "Betreff", "Datum" });
        inbox.addRow(new Object[] { "bernd@example.de", "Rechnung", LocalDate.of(2026, 12, 2) });
        inbox.addRow(new Object[] { "anna@example.de", "Angebot", LocalDate.of(2026, 12, 3) });
        inbox.addRow(new Object[] { "anna@example.de", "Rechnung", LocalDate.of(2026, 12, 1) });
        inbox.addRow(new Object[] { "clara@example.de", "Angebot", LocalDate.of(2026, 11, 28) });
        // The dates differ on every row, so a sort whose last level is Datum puts the rows in one
        // order whatever order they start in.
        inbox.addRow(new Object[] { "anna@example.de", "Rechnung", LocalDate.of(2026, 11, 25) });

        final Start start = Start.getInstance();
        start.getContentPane().add(new JScrollPane(new JTable(inbox)), BorderLayout.CENTER);
        // The action goes into Start's root-pane ActionMap under the key "jButtonRefresh"; the
        // tests show that OK in the dialog ends in this sort.
        start.getRootPane().getActionMap().put("jButtonRefresh", new AbstractAction() {

            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                final ChainedComparator sorter = SorterSelectionView.getInstance().getSorter();
                // A null comparator leaves the rows in their current order.
                if (sorter != null) {
                    // The row vector is sorted in place, so fireTableDataChanged must follow or
                    // the JTable keeps painting the old order.
                    inbox.getDataVector().sort(sorter);
                    inbox.fireTableDataChanged();
                }
            }
        });
        start.setDefaultCloseOperation(Start.EXIT_ON_CLOSE);
        start.setSize(700, 500);
        start.setVisible(true);
    }
}
