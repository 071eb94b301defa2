package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iterates a copy of a list taken when the iterator was created, so the list may change meanwhile.
 */
final class SnapshotIterator implements Iterator {

    private final Iterator delegate;

    SnapshotIterator(List list) {
        this.delegate = new ArrayList(list).iterator();
    }

    public boolean hasNext() {
        return delegate.hasNext();
    }

    public Object next() {
        return delegate.next();
    }

    public void remove() {
        throw new IllegalStateException("The snapshot can't be changed");
    }
}
