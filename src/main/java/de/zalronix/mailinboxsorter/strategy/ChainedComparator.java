package de.zalronix.mailinboxsorter.strategy;

import java.util.Comparator;
import java.util.List;

/**
 * Compares two rows of the inbox table (their cell values, as the table model holds them) by one column, in the
 * values' natural order or reversed; on a tie the next comparator of the chain, if any, decides.
 */
@SuppressWarnings("rawtypes")
public class ChainedComparator implements Comparator<List>, Cloneable {

    /**
     * A new comparator sorts by column 0, ascending, with no further level.
     */
    private int sortColumn;
    private boolean ascending = true;
    private ChainedComparator nextComparator;

    @Override
    @SuppressWarnings("unchecked")
    public int compare(List row1, List row2) {
        // Descending swaps the rows instead of negating the result, and -Integer.MIN_VALUE would
        // overflow.
        final List first = ascending ? row1 : row2;
        final List second = ascending ? row2 : row1;
        // Both cells must be non-null and comparable with each other. Otherwise this throws
        // NullPointerException or ClassCastException.
        final int result = ((Comparable) first.get(sortColumn)).compareTo(second.get(sortColumn));
        if (result != 0 || nextComparator == null) {
            return result;
        }
        // The rows are passed on unswapped, because each level applies its own direction.
        return nextComparator.compare(row1, row2);
    }

    /**
     * @return a copy of this comparator and of all that follow it
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final ChainedComparator copy = (ChainedComparator) super.clone();
        if (nextComparator != null) {
            // Copies the whole chain, so changing a level of the original leaves the copy as it
            // was.
            copy.nextComparator = (ChainedComparator) nextComparator.clone();
        }
        return copy;
    }

    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public ChainedComparator getNextComparator() {
        return nextComparator;
    }

    public void setNextComparator(ChainedComparator nextComparator) {
        this.nextComparator = nextComparator;
    }
}
