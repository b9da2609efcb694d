package de.zalronix.mailinboxsorter.gui;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Tab order along an array of components, wrapping round. Components that can't take focus now are passed over, by
 * the rule of Swing's own {@link LayoutFocusTraversalPolicy}; the default component is the first.
 */
public class FocusTraversalOnArray extends LayoutFocusTraversalPolicy {

    private static final long serialVersionUID = 1L;
    private final List<Component> order;

    /**
     * Arrays.asList wraps the given array, so later changes to that array change the tab order.
     */
    public FocusTraversalOnArray(Component[] components) {
        order = Arrays.asList(components);
    }

    /**
     * Tries each slot once, starting one step from index and wrapping with floorMod, so
     * floorMod(-1, 3) = 2. Gives null when nothing accepts focus.
     */
    private Component next(int index, int step) {
        for (int i = 1; i <= order.size(); i++) {
            final Component component = order.get(Math.floorMod(index + i * step, order.size()));
            if (accept(component)) {
                return component;
            }
        }
        return null;
    }

    @Override
    public Component getComponentAfter(Container container, Component component) {
        // A component not in the array gives index -1, so the search starts at the first slot.
        return next(order.indexOf(component), 1);
    }

    @Override
    public Component getComponentBefore(Container container, Component component) {
        return next(order.indexOf(component), -1);
    }

    @Override
    public Component getFirstComponent(Container container) {
        // Starting from -1 makes slot 0 the first one tried.
        return next(-1, 1);
    }

    @Override
    public Component getLastComponent(Container container) {
        // Starting from size makes the last slot the first one tried.
        return next(order.size(), -1);
    }
}
