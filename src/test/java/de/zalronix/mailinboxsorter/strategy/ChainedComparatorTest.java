/*
 * Checks a single comparator, then a chain of two levels, and then that a clone keeps its own
 * chain when the original is changed.
 */
package de.zalronix.mailinboxsorter.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChainedComparatorTest {

    private final List<Object> annaRechnung = Arrays.asList("anna", "Rechnung");
    private final List<Object> annaAngebot = Arrays.asList("anna", "Angebot");
    private final List<Object> bernd = Arrays.asList("bernd", "Angebot");

    @Test
    public void tieGoesToNextLevelDescendingReversesAndCloneCopiesTheChain() throws Exception {
        final ChainedComparator sorter = new ChainedComparator();
        assertTrue(sorter.compare(annaRechnung, bernd) < 0);
        // By default the comparator sorts column 0 ascending with no next level, so two rows from
        // the same sender tie at 0.
        assertEquals(0, sorter.compare(annaRechnung, annaAngebot));

        sorter.setNextComparator(new ChainedComparator());
        sorter.getNextComparator().setSortColumn(1);
        sorter.getNextComparator().setAscending(false);
        // The tie on column 0 falls through to column 1 descending, which puts Rechnung before
        // Angebot.
        assertTrue(sorter.compare(annaRechnung, annaAngebot) < 0);

        final ChainedComparator copy = (ChainedComparator) sorter.clone();
        sorter.getNextComparator().setAscending(true);
        sorter.setAscending(false);
        assertTrue(sorter.compare(annaRechnung, bernd) > 0);
        // The copy was made before the changes, so it still sorts column 0 ascending and column 1
        // descending.
        assertTrue(copy.compare(annaRechnung, bernd) < 0);
        assertTrue(copy.compare(annaRechnung, annaAngebot) < 0);
    }
}
