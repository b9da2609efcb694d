/*
 * Drives the singleton sort dialog over the example's host through its private widgets, which are
 * reached by reflection. It checks the status bar text, the tab order, the inbox order after OK,
 * and what Cancel restores. Every test shares the same dialog, widgets and inbox, so each opens
 * the dialog and closes it again with OK or Cancel. Swing steps run on the event thread through
 * onEdt, while the assertions read from the test thread once each step has finished.
 */
package de.zalronix.mailinboxsorter.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import de.zalronix.mailinboxsorter.example.SorterSelectionExample;
import de.zalronix.mediatrix.client.dialog.Start;
import de.zalronix.mediatrix.client.util.SingleModeTableModel;

public class SorterSelectionViewTest {

    private static JDialog dialog;
    private static JComboBox<?> first, second, third;
    private static JRadioButton asc1, desc1, asc2, desc2, asc3, desc3;
    private static JButton cancel, ok;

    @BeforeClass
    public static void startHost() throws Exception {
        SwingUtilities.invokeAndWait(SorterSelectionExample::startHost);
        SwingUtilities.invokeAndWait(() -> dialog = SorterSelectionView.getInstance().getDialog());
        first = field("firstSorterSelection");
        second = field("secondSorterSelection");
        third = field("thirdSorterSelection");
        asc1 = field("rdbtnSortDir1Asc");
        desc1 = field("rdbtnSortDir1Desc");
        asc2 = field("rdbtnSortDir2Asc");
        desc2 = field("rdbtnSortDir2Desc");
        asc3 = field("rdbtnSortDir3Asc");
        desc3 = field("rdbtnSortDir3Desc");
        // Takes the button panel to be the content pane's last child, with Cancel first and OK
        // second in it.
        final Container buttons = (Container) dialog.getContentPane().getComponent(dialog.getContentPane().getComponentCount() - 1);
        cancel = (JButton) buttons.getComponent(0);
        ok = (JButton) buttons.getComponent(1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(String name) throws Exception {
        final Field field = SorterSelectionView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(SorterSelectionView.getInstance());
    }

    /** Opens the modal dialog as the host does, and goes on while it shows. */
    private static void open() throws Exception {
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        // Polls until the dialog is on screen, because the invokeLater call returns at once.
        while (!dialog.isShowing()) {
            Thread.sleep(10);
        }
    }

    private static void onEdt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    /** Chooses the three columns, "" for none, from the last level to the first. */
    private static void choose(String column1, String column2, String column3) throws Exception {
        onEdt(() -> {
            // The later boxes are emptied before the first box is set, so their old choices can't
            // clash with the new earlier ones; the boxes are then filled from first to third.
            third.setSelectedItem("");
            second.setSelectedItem("");
            first.setSelectedItem(column1);
            second.setSelectedItem(column2);
            third.setSelectedItem(column3);
        });
    }

    private static String statusText() {
        // The status bar's first child is a JLabel, and trim drops any padding around its text.
        return ((JLabel) Start.getInstance().getStartStatuszeile().getComponent(0)).getText().trim();
    }

    private static List<String> inboxDates() {
        final List<String> dates = new ArrayList<>();
        for (int row = 0; row < SingleModeTableModel.getInstance().getRowCount(); row++) {
            // Column 2 holds LocalDate values, whose toString is yyyy-MM-dd, the form of the
            // expected lists.
            dates.add(SingleModeTableModel.getInstance().getValueAt(row, 2).toString());
        }
        return dates;
    }

    @Test
    public void chosenColumnsAndDirectionsShowInTheStatusBarAndOkSortsTheInbox() throws Exception {
        open();
        choose("Betreff", "Von", "Datum");
        onEdt(() -> {
            desc1.doClick();
            asc2.doClick();
            asc3.doClick();
        });
        // With Betreff and Von taken above, the third box offers only "" and Datum.
        assertEquals(2, third.getItemCount());
        assertEquals("Datum", third.getItemAt(1));
        assertEquals("Sortiert nach: Betreff\u2193 \u2192 Von\u2191 \u2192 Datum\u2191", statusText());

        onEdt(ok::doClick);
        assertFalse(dialog.isVisible());
        // Betreff descending puts the three Rechnung rows first; within them Von ascending gives
        // anna, anna, bernd, and the two anna rows tie until Datum ascending orders them 11-25,
        // 12-01. The Angebot rows follow: anna 12-03, then clara 11-28.
        assertEquals(List.of("2026-11-25", "2026-12-01", "2026-12-02", "2026-12-03", "2026-11-28"), inboxDates());
    }

    @Test
    public void tabFollowsTheArrayAndPassesOverWhatCannotTakeFocus() throws Exception {
        open();
        choose("", "", "");
        final FocusTraversalPolicy tabOrder = dialog.getFocusTraversalPolicy();
        // With no column chosen, nothing after the first box in the array can take focus before
        // Cancel, and going back from the first box wraps round to OK.
        assertSame(cancel, tabOrder.getComponentAfter(dialog, first));
        assertSame(ok, tabOrder.getComponentBefore(dialog, first));
        choose("Von", "", "");
        // Once a column is chosen in the first box, the second box can take focus.
        assertSame(second, tabOrder.getComponentAfter(dialog, first));
        onEdt(ok::doClick);
    }

    @Test
    public void cancelPutsBackTheColumnDirectionSorterAndStatusOfTheOpening() throws Exception {
        open();
        choose("Betreff", "Von", "Datum");
        onEdt(() -> {
            desc1.doClick();
            second.setSelectedItem("");
        });
        onEdt(ok::doClick);
        open();
        choose("Datum", "", "");
        onEdt(asc1::doClick);
        onEdt(cancel::doClick);

        assertFalse(dialog.isVisible());
        assertEquals("Betreff", first.getSelectedItem());
        assertTrue(desc1.isSelected());
        // When the second box is emptied, the third level drops too, which is why its direction
        // button stays disabled and the status shows a single level.
        assertFalse(desc3.isEnabled());
        assertEquals("Sortiert nach: Betreff\u2193", statusText());
        // Descending on column 1 puts Rechnung before Angebot, so the comparison is positive.
        assertTrue(SorterSelectionView.getInstance().getSorter().compare(List.of("", "Angebot"), List.of("", "Rechnung")) > 0);
    }

    @Test
    public void clearingAndChoosingTheFirstColumnAgainKeepsTheLaterLevels() throws Exception {
        open();
        choose("Betreff", "Von", "Datum");
        onEdt(() -> {
            asc1.doClick();
            desc2.doClick();
            desc3.doClick();
            first.setSelectedItem("");
            first.setSelectedItem("Betreff");
        });
        // Both later levels keep their columns and directions through the first box being emptied
        // and filled again.
        assertEquals("Sortiert nach: Betreff\u2191 \u2192 Von\u2193 \u2192 Datum\u2193", statusText());

        onEdt(ok::doClick);
        // Betreff ascending puts Angebot first, and Von descending orders it clara 11-28, then
        // anna 12-03. The Rechnung rows follow as bernd 12-02, then the two anna rows by Datum
        // descending: 12-01, 11-25.
        assertEquals(List.of("2026-11-28", "2026-12-03", "2026-12-02", "2026-12-01", "2026-11-25"), inboxDates());
    }

    @Test
    public void choosingAnEarlierColumnAgainLeavesTheSorterAsTheBoxesShowIt() throws Exception {
        final List<String> earlier = List.of("anna", "Rechnung", "2026-12-01");
        final List<String> later = List.of("anna", "Rechnung", "2026-12-02");
        open();
        choose("Betreff", "Von", "Datum");
        onEdt(() -> first.setSelectedItem("Von"));
        // Choosing in the first box the column that the second box held empties the second box.
        assertEquals("", second.getSelectedItem());
        // Only Von is left in the sorter, so the two rows, which differ only in date, compare as
        // equal.
        assertEquals(0, SorterSelectionView.getInstance().getSorter().compare(earlier, later));

        choose("Betreff", "Von", "Datum");
        onEdt(() -> {
            second.setSelectedItem("");
            second.setSelectedItem("Von");
        });
        // The sorter now runs Betreff, Von and Datum, and the two rows that tie on the first two
        // levels are told apart by date.
        assertNotEquals(0, SorterSelectionView.getInstance().getSorter().compare(earlier, later));
        onEdt(ok::doClick);
    }
}
