/*
 * Stand-in for the main window of the Mediatrix client, the host program, which can't be had here.
 * Only what the sort dialog calls: the singleton, its status bar and its root pane, whose ActionMap holds the host's actions.
 */
package de.zalronix.mediatrix.client.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Start extends JFrame {

    private static final long serialVersionUID = 1L;
    private static final Start instance = new Start();
    private final StartStatuszeile startStatuszeile = new StartStatuszeile();

    private Start() {
        super("Mediatrix");
        getContentPane().add(startStatuszeile, BorderLayout.SOUTH);
    }

    public static Start getInstance() {
        return instance;
    }

    public StartStatuszeile getStartStatuszeile() {
        return startStatuszeile;
    }

    /** The status bar at the bottom of the window. */
    public static class StartStatuszeile extends JPanel {

        private static final long serialVersionUID = 1L;

        public StartStatuszeile() {
            super(new FlowLayout(FlowLayout.LEFT));
        }

        /** Shows the component in the bar's first slot. */
        public void setComp0(Component component) {
            removeAll();
            add(component);
            revalidate();
        }
    }
}
