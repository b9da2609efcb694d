/*
 * Runs a singleton modal dialog where the user picks up to three sort columns, each with an
 * ascending or descending direction, and keeps the choice as a chain of up to three
 * ChainedComparator links in sorter. Column names and their indices come from the
 * SingleModeTableModel. A change in one combo box rebuilds the lists below it, then runs the
 * handler of the next level, so the chain, the enabled controls and the status label follow the
 * selection top-down. Showing the dialog takes a snapshot of the sorter and control state. Cancel
 * restores that snapshot; OK hides the dialog and fires the main window's refresh action.
 */
package de.zalronix.mailinboxsorter.gui;

import de.zalronix.mailinboxsorter.strategy.ChainedComparator;
import de.zalronix.mediatrix.api.interfaces.singlemode.ISingleModeTableModel;
import de.zalronix.mediatrix.client.dialog.Start;
import de.zalronix.mediatrix.client.util.SingleModeTableModel;
import de.zalronix.mediatrix.modules.tools.logger.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

/**
 * Each level n (1 to 3) has one combo box and one Asc/Desc radio pair, and maps to link n of the
 * chain: sorter, sorter.getNextComparator(), and the next comparator of that.
 */
public class SorterSelectionView {

    /**
     * Static and declared before instance so that it is already set when the constructor, run from
     * the next static initializer, puts it into the status line; swapping the two lines would hand
     * a null label to setComp0.
     */
    private static final JLabel statusLabel = new JLabel();
    /**
     * Created eagerly when the class is first initialized, so Start and SingleModeTableModel must
     * already be able to give their instances at that point.
     */
    private final static SorterSelectionView instance = new SorterSelectionView();
    private final JDialog dialog;
    private final Action okAction = new OKButtonAction();
    private final Action cancelAction = new CancelButtonAction();
    private final JComboBox firstSorterSelection = new JComboBox();
    private final JComboBox secondSorterSelection = new JComboBox();
    private final JComboBox thirdSorterSelection = new JComboBox();
    private final JRadioButton rdbtnSortDir1Asc = new JRadioButton();
    private final JRadioButton rdbtnSortDir2Asc = new JRadioButton();
    private final JRadioButton rdbtnSortDir1Desc = new JRadioButton();
    private final JRadioButton rdbtnSortDir2Desc = new JRadioButton();
    private final JRadioButton rdbtnSortDir3Asc = new JRadioButton();
    private final JRadioButton rdbtnSortDir3Desc = new JRadioButton();
    /**
     * Maps each column name shown in the combo boxes to its table column index. Insertion order is
     * kept, so the lists show columns in table order. A repeated column name keeps its first
     * position but maps to the last index.
     */
    private final LinkedHashMap<String, Integer> sortColumnMap = new LinkedHashMap<String, Integer>();
    /**
     * Head of the sort chain; null means no sort column is chosen. The level handlers and
     * direction actions change it in place.
     */
    private ChainedComparator sorter = new ChainedComparator();
    /**
     * Snapshot of sorter, taken when the dialog is shown, that Cancel puts back.
     */
    public ChainedComparator clonedSorter;
    /**
     * Combo selections, models and Asc states captured with clonedSorter; they stay unchanged when
     * the dialog is shown while sorter is null.
     */
    private Object clonedSelectItem1;
    private Object clonedSelectItem2;
    private Object clonedSelectItem3;
    private boolean clonedDirection1;
    private boolean clonedDirection2;
    private boolean clonedDirection3;
    private ComboBoxModel clonedCBModel1;
    private ComboBoxModel clonedCBModel2;
    private ComboBoxModel clonedCBModel3;


    /**
     * Runs when the first combo changes. It rebuilds levels 2 and 3, sets which controls are
     * enabled, and rebuilds or clears the head of the chain.
     */
    private class FirstSorterSelectionChangedAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final String selectedItem1 = (String) firstSorterSelection.getSelectedItem();


            // Both lower lists drop the level-1 column, so one column can't be chosen twice; a
            // lower selection equal to it falls back to "".
            reinitComboBox(selectedItem1, "", secondSorterSelection);
            reinitComboBox(selectedItem1, "", thirdSorterSelection);
            // Level 2 is usable only when level 1 has a column, and level 3 only when levels 1 and
            // 2 both do; the direction radios below follow the same rule through their actions.
            secondSorterSelection.setEnabled(StringUtils.isNotEmpty(selectedItem1));
            final String selectedItem2 = (String) secondSorterSelection.getSelectedItem();
            thirdSorterSelection.setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2));
            final String selectedItem3 = (String) thirdSorterSelection.getSelectedItem();


            rdbtnSortDir1Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1));
            rdbtnSortDir1Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1));

            rdbtnSortDir2Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2));
            rdbtnSortDir2Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2));

            rdbtnSortDir3Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2) && StringUtils.isNotEmpty(selectedItem3));
            rdbtnSortDir3Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2) && StringUtils.isNotEmpty(selectedItem3));
            // An empty first selection turns off sorting completely: sorter becomes null, and the
            // status text becomes empty.
            if (StringUtils.isNotEmpty(selectedItem1)) {
                final Integer sortColumnNumber = sortColumnMap.get(selectedItem1);
                // The head is recreated after it was nulled, and it must exist before the level-2
                // handler runs, because that handler dereferences sorter.
                if (sorter == null) {
                    sorter = new ChainedComparator();
                }
                // Calling the level-2 handler directly rebuilds level 3 against the new level-1
                // column and updates links 2 and 3; the head's own column and direction are set
                // afterwards.
                new SecondSorterSelectionChangedAction().actionPerformed(e);
                sorter.setSortColumn(sortColumnNumber);
                sorter.setAscending(rdbtnSortDir1Asc.isSelected());
            } else {
                sorter = null;
            }
            setStatusLineText();
        }
    }

    /**
     * Runs when the second combo changes or when the level-1 handler calls it. It rebuilds the
     * level-3 list and sets or removes link 2.
     */
    private class SecondSorterSelectionChangedAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final String selectedItem1 = (String) firstSorterSelection.getSelectedItem();
            final String selectedItem2 = (String) secondSorterSelection.getSelectedItem();
            // Level 3 drops both higher columns. Example with columns A, B, C: level 1 = A and
            // level 2 = C leaves level 3 with "" and B.
            reinitComboBox(selectedItem1, selectedItem2, thirdSorterSelection);
            thirdSorterSelection.setEnabled(StringUtils.isNotEmpty(selectedItem2));
            rdbtnSortDir2Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem2));
            rdbtnSortDir2Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem2));
            final String selectedItem3 = (String) thirdSorterSelection.getSelectedItem();

            rdbtnSortDir3Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2) && StringUtils.isNotEmpty(selectedItem3));
            rdbtnSortDir3Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem1) && StringUtils.isNotEmpty(selectedItem2) && StringUtils.isNotEmpty(selectedItem3));
            // Reached with a non-empty level 2 only while level 1 has a column, so sorter is
            // non-null here.
            if (StringUtils.isNotEmpty(selectedItem2)) {
                final Integer sortColumnNumber = sortColumnMap.get(selectedItem2);
                // An existing link 2 is reused, and the level-3 handler then updates link 3 under
                // it.
                if (sorter.getNextComparator() == null) {
                    sorter.setNextComparator(new ChainedComparator());
                }
                sorter.getNextComparator().setSortColumn(sortColumnNumber);
                sorter.getNextComparator().setAscending(rdbtnSortDir2Asc.isSelected());
                new ThirdSorterSelectionChangedAction().actionPerformed(e);
            } else {
                // Removing link 2 also drops link 3, because link 3 hangs off it. The null check
                // covers runs while no head exists.
                if (sorter != null) {
                    sorter.setNextComparator(null);
                }
            }
            setStatusLineText();
        }
    }

    /**
     * Sets or removes link 3. The enabled check keeps a stale selection in a disabled third combo
     * from adding a link.
     */
    private class ThirdSorterSelectionChangedAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            final String selectedItem3 = (String) thirdSorterSelection.getSelectedItem();

            rdbtnSortDir3Asc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem3) && thirdSorterSelection.isEnabled());
            rdbtnSortDir3Desc.getAction().setEnabled(StringUtils.isNotEmpty(selectedItem3) && thirdSorterSelection.isEnabled());
            if (StringUtils.isNotEmpty(selectedItem3) && thirdSorterSelection.isEnabled()) {
                final Integer sortColumnNumber = sortColumnMap.get(selectedItem3);
                // When level 3 is enabled, levels 1 and 2 have columns, so links 1 and 2 exist
                // here.
                if (sorter.getNextComparator().getNextComparator() == null) {
                    sorter.getNextComparator().setNextComparator(new ChainedComparator());
                }
                sorter.getNextComparator().getNextComparator().setSortColumn(sortColumnNumber);
                sorter.getNextComparator().getNextComparator().setAscending(rdbtnSortDir3Asc.isSelected());
            } else {
                // Cuts the chain after link 2, if that link exists.
                if (sorter != null && sorter.getNextComparator() != null) {
                    sorter.getNextComparator().setNextComparator(null);
                }
            }
            setStatusLineText();
        }
    }

    /**
     * Direction actions set the ascending flag on their level's link. Each one is enabled only
     * while its level has a column, so the link it dereferences exists when it can fire.
     */
    private class SortDir1AscAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir1AscAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.2")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.2")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            sorter.setAscending(true);
            setStatusLineText();
        }
    }

    /**
     * Sets link 2 to ascending.
     */
    private class SortDir2AscAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir2AscAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.4")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.14")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            sorter.getNextComparator().setAscending(true);
            setStatusLineText();
        }
    }

    /**
     * Sets link 3 to ascending.
     */
    private class SortDir3AscAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir3AscAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.6")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.16")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            sorter.getNextComparator().getNextComparator().setAscending(true);
            setStatusLineText();
        }
    }

    /**
     * Sets the head to descending.
     */
    private class SortDir1DescAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir1DescAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.3")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.18")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            sorter.setAscending(false);
            setStatusLineText();
        }
    }

    /**
     * Sets link 2 to descending.
     */
    private class SortDir2DescAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir2DescAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.5")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.20")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            sorter.getNextComparator().setAscending(false);
            setStatusLineText();
        }
    }

    /**
     * Sets link 3 to descending.
     */
    private class SortDir3DescAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public SortDir3DescAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.7")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.22")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            sorter.getNextComparator().getNextComparator().setAscending(false);
            setStatusLineText();
        }
    }

    /**
     * Keeps the edited chain. The snapshot is left as it is and is replaced the next time the
     * dialog is shown.
     */
    private class OKButtonAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public OKButtonAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.10")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.24")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
            // Looks up the main window's "jButtonRefresh" action by key and invokes it with the
            // dialog as event source, so the view is refreshed with the current sorter.
            final ActionMap actionMap = Start.getInstance().getRootPane().getActionMap();
            final Action action = actionMap.get("jButtonRefresh");
            action.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "jButtonRefresh"));
        }
    }

    /**
     * Puts back the state captured by the last setVisible(true) that found a non-null sorter, then
     * hides the dialog.
     */
    private class CancelButtonAction extends AbstractAction {

        private static final long serialVersionUID = 1L;

        public CancelButtonAction() {
            putValue(NAME, Messages.getString("SorterSelectionView.9")); //$NON-NLS-1$
            putValue(SHORT_DESCRIPTION, Messages.getString("SorterSelectionView.26")); //$NON-NLS-1$
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            sorter = clonedSorter;

            // Models are restored before directions, and directions before selections.
            // JComboBox.setSelectedItem fires the combo's action listeners, so the level handlers
            // run again and rebuild the chain from the restored radios on top of the restored
            // sorter.
            firstSorterSelection.setModel(clonedCBModel1);
            secondSorterSelection.setModel(clonedCBModel2);
            thirdSorterSelection.setModel(clonedCBModel3);
            (clonedDirection1 ? rdbtnSortDir1Asc : rdbtnSortDir1Desc).setSelected(true);
            (clonedDirection2 ? rdbtnSortDir2Asc : rdbtnSortDir2Desc).setSelected(true);
            (clonedDirection3 ? rdbtnSortDir3Asc : rdbtnSortDir3Desc).setSelected(true);
            firstSorterSelection.setSelectedItem(clonedSelectItem1);
            secondSorterSelection.setSelectedItem(clonedSelectItem2);
            thirdSorterSelection.setSelectedItem(clonedSelectItem3);
            dialog.setVisible(false);
        }
    }

    /**
     * Steps run in order: the column map is needed by createComboBoxModel, the dialog must exist
     * before components are added, and models are set before listeners are attached so setup
     * doesn't run the level handlers.
     */
    private SorterSelectionView() {
        initSortColumnMapper();
        // Modal dialog with no owner frame; its title uses the same message as the first level's
        // label.
        dialog = new JDialog((JFrame) null, Messages.getString("SorterSelectionView.0"), true) {

            private static final long serialVersionUID = -481723352456052826L;

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.Dialog#setVisible(boolean)
             */
            @Override
            public void setVisible(final boolean visible) {
                // Since setVisible(true) on a modal dialog blocks until it is hidden, the snapshot
                // must be taken before the super call. Hiding takes no snapshot.
                if (visible) {
                    if (sorter != null) {
                        try {
                            clonedSorter = (ChainedComparator) sorter.clone();
                            clonedCBModel1 = firstSorterSelection.getModel();
                            clonedCBModel2 = secondSorterSelection.getModel();
                            clonedCBModel3 = thirdSorterSelection.getModel();
                            clonedSelectItem1 = firstSorterSelection.getSelectedItem();
                            clonedSelectItem2 = secondSorterSelection.getSelectedItem();
                            clonedSelectItem3 = thirdSorterSelection.getSelectedItem();
                            clonedDirection1 = rdbtnSortDir1Asc.isSelected();
                            clonedDirection2 = rdbtnSortDir2Asc.isSelected();
                            clonedDirection3 = rdbtnSortDir3Asc.isSelected();
                        } catch (CloneNotSupportedException e) {
                            // A failed clone is only logged; clonedSorter and the other snapshot
                            // fields keep their earlier values.
                            Log.exception(e);
                        }
                    }
                }
                super.setVisible(visible);
            }
        };
        // Puts the shared status label into slot 0 of the main window's status line, where
        // setStatusLineText shows the current sort.
        Start.getInstance().getStartStatuszeile().setComp0(statusLabel);
        initialize();
        initializeComboBoxModels();
        initializeComboBoxListeners();
        initializeRadioButtons();
    }

    /**
     * All three start at "", so levels 2 and 3 start disabled.
     */
    private void initializeComboBoxModels() {
        firstSorterSelection.setModel(createComboBoxModel());
        secondSorterSelection.setEnabled(false);
        secondSorterSelection.setModel(createComboBoxModel());
        thirdSorterSelection.setEnabled(false);
        thirdSorterSelection.setModel(createComboBoxModel());
    }

    /**
     * All three levels start as ascending, with every direction action disabled until a column is
     * chosen. Disabling an action also disables the radio bound to it.
     */
    private void initializeRadioButtons() {
        rdbtnSortDir1Asc.setSelected(true);
        rdbtnSortDir2Asc.setSelected(true);
        rdbtnSortDir3Asc.setSelected(true);
        rdbtnSortDir1Asc.setAction(new SortDir1AscAction());
        rdbtnSortDir2Asc.setAction(new SortDir2AscAction());
        rdbtnSortDir3Asc.setAction(new SortDir3AscAction());

        rdbtnSortDir1Desc.setAction(new SortDir1DescAction());
        rdbtnSortDir2Desc.setAction(new SortDir2DescAction());
        rdbtnSortDir3Desc.setAction(new SortDir3DescAction());

        rdbtnSortDir1Asc.getAction().setEnabled(false);
        rdbtnSortDir2Asc.getAction().setEnabled(false);
        rdbtnSortDir3Asc.getAction().setEnabled(false);
        rdbtnSortDir1Desc.getAction().setEnabled(false);
        rdbtnSortDir2Desc.getAction().setEnabled(false);
        rdbtnSortDir3Desc.getAction().setEnabled(false);

    }

    /**
     * One listener per level; each handler also calls the handler of the level below it directly.
     */
    private void initializeComboBoxListeners() {
        firstSorterSelection.addActionListener(new FirstSorterSelectionChangedAction());
        secondSorterSelection.addActionListener(new SecondSorterSelectionChangedAction());
        thirdSorterSelection.addActionListener(new ThirdSorterSelectionChangedAction());
    }

    /**
     * Builds a fresh list of "" followed by every mapped column name. DefaultComboBoxModel selects
     * the first element added, so a new model starts at "", which stands for no column.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private DefaultComboBoxModel createComboBoxModel() {
        final DefaultComboBoxModel defModel = new DefaultComboBoxModel();
        defModel.addElement("");

        for (String listEntry : sortColumnMap.keySet()) {
            defModel.addElement(listEntry);
        }
        return defModel;
    }

    /**
     * Example: table columns A, B, C give the map {A=0, B=1, C=2}.
     */
    private void initSortColumnMapper() {
        final ISingleModeTableModel tableModel = SingleModeTableModel.getInstance();
        final int count = tableModel.getColumnCount();
        for (int i = 0; i < count; i++) {
            final String columnName = tableModel.getColumnName(i);
            sortColumnMap.put(columnName, i);
        }
    }

    /**
     * Lays out a grid of three levels, each two rows high: label in column 0, combo in column 1
     * and the Asc radio above the Desc radio in column 2. Rows 0 to 5 hold the levels, and row 6
     * holds the Cancel/OK panel.
     */
    private void initialize() {
        dialog.setBounds(100, 100, 607, 334);
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
        // Column 1 and row 6 get all extra space, so the combos widen and the button panel takes
        // extra height. The trailing Double.MIN_VALUE entries pad the grid's last column and row.
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
        dialog.getContentPane().setLayout(gridBagLayout);

        JLabel lblFirstSorterSelection = new JLabel(Messages.getString("SorterSelectionView.0")); //$NON-NLS-1$
        GridBagConstraints gbc_lblFirstSorterSelection = new GridBagConstraints();
        gbc_lblFirstSorterSelection.gridheight = 2;
        gbc_lblFirstSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_lblFirstSorterSelection.anchor = GridBagConstraints.EAST;
        gbc_lblFirstSorterSelection.gridx = 0;
        gbc_lblFirstSorterSelection.gridy = 0;
        dialog.getContentPane().add(lblFirstSorterSelection, gbc_lblFirstSorterSelection);

        GridBagConstraints gbc_firstSorterSelection = new GridBagConstraints();
        gbc_firstSorterSelection.gridheight = 2;
        gbc_firstSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_firstSorterSelection.fill = GridBagConstraints.HORIZONTAL;
        gbc_firstSorterSelection.gridx = 1;
        gbc_firstSorterSelection.gridy = 0;
        dialog.getContentPane().add(firstSorterSelection, gbc_firstSorterSelection);

        rdbtnSortDir1Desc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir1Desc = new GridBagConstraints();
        gbc_rdbtnSortDir1Desc.fill = GridBagConstraints.HORIZONTAL;
        gbc_rdbtnSortDir1Desc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir1Desc.insets = new Insets(0, 0, 5, 5);
        gbc_rdbtnSortDir1Desc.gridx = 2;
        gbc_rdbtnSortDir1Desc.gridy = 1;
        dialog.getContentPane().add(rdbtnSortDir1Desc, gbc_rdbtnSortDir1Desc);

        JLabel lblSecondSorterSelection = new JLabel(Messages.getString("SorterSelectionView.1")); //$NON-NLS-1$
        GridBagConstraints gbc_lblSecondSorterSelection = new GridBagConstraints();
        gbc_lblSecondSorterSelection.gridheight = 2;
        gbc_lblSecondSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_lblSecondSorterSelection.anchor = GridBagConstraints.EAST;
        gbc_lblSecondSorterSelection.gridx = 0;
        gbc_lblSecondSorterSelection.gridy = 2;
        dialog.getContentPane().add(lblSecondSorterSelection, gbc_lblSecondSorterSelection);

        GridBagConstraints gbc_secondSorterSelection = new GridBagConstraints();
        gbc_secondSorterSelection.gridheight = 2;
        gbc_secondSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_secondSorterSelection.fill = GridBagConstraints.HORIZONTAL;
        gbc_secondSorterSelection.gridx = 1;
        gbc_secondSorterSelection.gridy = 2;
        dialog.getContentPane().add(secondSorterSelection, gbc_secondSorterSelection);

        rdbtnSortDir1Asc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir1Asc = new GridBagConstraints();
        gbc_rdbtnSortDir1Asc.fill = GridBagConstraints.HORIZONTAL;
        gbc_rdbtnSortDir1Asc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir1Asc.insets = new Insets(0, 0, 0, 5);
        gbc_rdbtnSortDir1Asc.gridx = 2;
        gbc_rdbtnSortDir1Asc.gridy = 0;
        dialog.getContentPane().add(rdbtnSortDir1Asc, gbc_rdbtnSortDir1Asc);

        rdbtnSortDir2Asc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir2Asc = new GridBagConstraints();
        gbc_rdbtnSortDir2Asc.fill = GridBagConstraints.HORIZONTAL;
        gbc_rdbtnSortDir2Asc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir2Asc.insets = new Insets(0, 0, 0, 5);
        gbc_rdbtnSortDir2Asc.gridx = 2;
        gbc_rdbtnSortDir2Asc.gridy = 2;
        dialog.getContentPane().add(rdbtnSortDir2Asc, gbc_rdbtnSortDir2Asc);

        rdbtnSortDir2Desc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir2Desc = new GridBagConstraints();
        gbc_rdbtnSortDir2Desc.fill = GridBagConstraints.VERTICAL;
        gbc_rdbtnSortDir2Desc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir2Desc.insets = new Insets(0, 0, 5, 5);
        gbc_rdbtnSortDir2Desc.gridx = 2;
        gbc_rdbtnSortDir2Desc.gridy = 3;
        dialog.getContentPane().add(rdbtnSortDir2Desc, gbc_rdbtnSortDir2Desc);

        rdbtnSortDir3Asc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir3Asc = new GridBagConstraints();
        gbc_rdbtnSortDir3Asc.fill = GridBagConstraints.VERTICAL;
        gbc_rdbtnSortDir3Asc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir3Asc.insets = new Insets(0, 0, 0, 5);
        gbc_rdbtnSortDir3Asc.gridx = 2;
        gbc_rdbtnSortDir3Asc.gridy = 4;
        dialog.getContentPane().add(rdbtnSortDir3Asc, gbc_rdbtnSortDir3Asc);

        JLabel lblThirdSorterSelection = new JLabel(Messages.getString("SorterSelectionView.8")); //$NON-NLS-1$
        GridBagConstraints gbc_lblThirdSorterSelection = new GridBagConstraints();
        gbc_lblThirdSorterSelection.gridheight = 2;
        gbc_lblThirdSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_lblThirdSorterSelection.anchor = GridBagConstraints.EAST;
        gbc_lblThirdSorterSelection.gridx = 0;
        gbc_lblThirdSorterSelection.gridy = 4;
        dialog.getContentPane().add(lblThirdSorterSelection, gbc_lblThirdSorterSelection);

        rdbtnSortDir3Desc.setFont(new Font("Dialog", Font.PLAIN, 9)); //$NON-NLS-1$
        GridBagConstraints gbc_rdbtnSortDir3Desc = new GridBagConstraints();
        gbc_rdbtnSortDir3Desc.fill = GridBagConstraints.VERTICAL;
        gbc_rdbtnSortDir3Desc.anchor = GridBagConstraints.WEST;
        gbc_rdbtnSortDir3Desc.insets = new Insets(0, 0, 5, 5);
        gbc_rdbtnSortDir3Desc.gridx = 2;
        gbc_rdbtnSortDir3Desc.gridy = 5;
        dialog.getContentPane().add(rdbtnSortDir3Desc, gbc_rdbtnSortDir3Desc);

        GridBagConstraints gbc_thirdSorterSelection = new GridBagConstraints();
        gbc_thirdSorterSelection.gridheight = 2;
        gbc_thirdSorterSelection.insets = new Insets(0, 0, 5, 5);
        gbc_thirdSorterSelection.fill = GridBagConstraints.HORIZONTAL;
        gbc_thirdSorterSelection.gridx = 1;
        gbc_thirdSorterSelection.gridy = 4;
        dialog.getContentPane().add(thirdSorterSelection, gbc_thirdSorterSelection);

        JPanel panel = new JPanel();
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 4;
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 6;
        dialog.getContentPane().add(panel, gbc_panel);

        // setAction replaces the button text with the action's NAME, so the label passed here is
        // overridden.
        JButton btnCancelButton = new JButton(Messages.getString("SorterSelectionView.9")); //$NON-NLS-1$
        btnCancelButton.setAction(cancelAction);
        panel.add(btnCancelButton);

        JButton btnOkButton = new JButton(Messages.getString("SorterSelectionView.10")); //$NON-NLS-1$
        btnOkButton.setAction(okAction);
        panel.add(btnOkButton);

        // Fixes the keyboard focus order of the dialog's components.
        dialog.getContentPane().setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[] { lblSecondSorterSelection, firstSorterSelection, secondSorterSelection, thirdSorterSelection, rdbtnSortDir1Asc, rdbtnSortDir1Desc, rdbtnSortDir2Asc, rdbtnSortDir2Desc, rdbtnSortDir3Asc, rdbtnSortDir3Desc, lblFirstSorterSelection, lblThirdSorterSelection, panel, btnCancelButton, btnOkButton }));
        dialog.getContentPane().setFocusTraversalPolicyProvider(true);

        // One group per level makes Asc and Desc exclusive, so the isSelected() of the Asc radio
        // alone gives the level's direction.
        final ButtonGroup sortDirection1 = new ButtonGroup();
        sortDirection1.add(rdbtnSortDir1Desc);
        sortDirection1.add(rdbtnSortDir1Asc);
        
        final ButtonGroup sortDirection2 = new ButtonGroup();
        sortDirection2.add(rdbtnSortDir2Asc);
        sortDirection2.add(rdbtnSortDir2Desc);
        
        final ButtonGroup sortDirection3 = new ButtonGroup();
        sortDirection3.add(rdbtnSortDir3Asc);
        sortDirection3.add(rdbtnSortDir3Desc);

    }

    /**
     * Builds a new full list without the columns chosen at higher levels and keeps the box's
     * current choice unless it was removed; then it becomes "". Both names must be non-null
     * because equals is called on them, so callers pass "" for an unused level.
     */
    private void reinitComboBox(String selectedItem1, String selectedItem2,
            JComboBox aComboBox) {
        final DefaultComboBoxModel comboBoxModel = createComboBoxModel();
        final Object currentSelectedItem = aComboBox.getSelectedItem();
        if (StringUtils.isNotEmpty(selectedItem1)) {
            comboBoxModel.removeElement(selectedItem1);
        }
        if (StringUtils.isNotEmpty(selectedItem2)) {
            comboBoxModel.removeElement(selectedItem2);
        }
        // Example: current choice C with higher choices A and C gives "". Current choice B keeps
        // B.
        if (selectedItem1.equals(currentSelectedItem) || selectedItem2.equals(currentSelectedItem)) {
            comboBoxModel.setSelectedItem("");
        } else {
            comboBoxModel.setSelectedItem(currentSelectedItem);
        }
        // The model is replaced, not edited, so the earlier model objects stay intact for Cancel's
        // snapshot.
        aComboBox.setModel(comboBoxModel);
    }

    /**
     * Builds the status text from the enabled combos and Asc radios, not from the chain. A
     * disabled combo counts as empty even if it still holds a name.
     */
    private void setStatusLineText() {
        final String noSortString = " "; //$NON-NLS-1$
        final String ascendString = "\u2191"; //$NON-NLS-1$
        final String descendString = "\u2193"; //$NON-NLS-1$
        final String nextSortColumnMarker = " \u2192 ";

        final boolean firstEnabled = firstSorterSelection.isEnabled();
        final String statusText1 = firstEnabled ? (String) firstSorterSelection.getSelectedItem() : ""; //$NON-NLS-1$
        final boolean ascending1 = rdbtnSortDir1Asc.isSelected();
        // The arrow shows only for a level with a column; an empty level contributes a single
        // space.
        final String ascendingMarker1 = StringUtils.isNotEmpty(statusText1) ? (ascending1 ? ascendString : descendString) : noSortString;

        final boolean secondEnabled = secondSorterSelection.isEnabled();
        final String statusText2 = secondEnabled ? (String) secondSorterSelection.getSelectedItem() : ""; //$NON-NLS-1$
        final boolean ascending2 = rdbtnSortDir2Asc.isSelected();
        final String ascendingMarker2 = StringUtils.isNotEmpty(statusText2) && secondEnabled ? (ascending2 ? ascendString : descendString) : noSortString;

        final boolean thirdEnabled = thirdSorterSelection.isEnabled();
        final String statusText3 = thirdEnabled ? (String) thirdSorterSelection.getSelectedItem() : ""; //$NON-NLS-1$
        final boolean ascending3 = rdbtnSortDir3Asc.isSelected();
        final String ascendingMarker3 = StringUtils.isNotEmpty(statusText3) && thirdEnabled ? (ascending3 ? ascendString : descendString) : noSortString;

        final StringBuilder statusText = new StringBuilder();
        // Example: level 1 B ascending, level 2 A descending, level 3 disabled gives the prefix,
        // then "B↑ → A↓" plus two trailing spaces. With a null sorter the label is cleared.
        if (sorter != null) {
            statusText
                    .append(Messages.getString("SorterSelectionView.27")).append( //$NON-NLS-1$
                            statusText1.trim()).append(ascendingMarker1)
                    .append(StringUtils.isNotEmpty(statusText2) ? nextSortColumnMarker : noSortString)
                    .append(statusText2.trim()).append(ascendingMarker2)
                    .append(StringUtils.isNotEmpty(statusText3) ? nextSortColumnMarker : noSortString)
                    .append(statusText3.trim()).append(ascendingMarker3);
        }
        statusLabel.setText(statusText.toString());
        statusLabel.setForeground(Color.RED);
    }

    /**
     * Returns the instance built at class initialization; there is no lazy creation.
     */
    public static SorterSelectionView getInstance() {
        return instance;
    }

    public JDialog getDialog() {
        return dialog;
    }

    /**
     * @return the sorter
     */
    public ChainedComparator getSorter() {
        // The live head, not a copy; null when no column is chosen.
        return sorter;
    }

    /**
     * @param sorter
     *            the sorter to set
     */
    public void setSorter(ChainedComparator sorter) {
        // Replaces only the reference; the combo boxes, radios and status label keep their current
        // state.
        this.sorter = sorter;
    }
}
