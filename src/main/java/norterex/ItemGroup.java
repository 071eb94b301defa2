/*
 * Groups grid slots and collects their own components, plus any extra items, into one list. The
 * list is built on the first getAllItems call and reused until invalidateCache clears it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;

public final class ItemGroup {
    private transient Collection cachedItems;
    private final Collection items = new ArrayList(4);
    private Collection extraItems;

    Collection getAllItems() {
        if (this.cachedItems == null) {
            this.cachedItems = new ArrayList();
            for (GridSlot item : (Collection<GridSlot>) this.items) {
                this.cachedItems.addAll(item.getOwnComponents());
            }
            if (this.extraItems != null) {
                this.cachedItems.addAll(this.extraItems);
            }
        }
        return this.cachedItems;
    }

    /**
     * Adding a slot leaves any cached list unchanged.
     */
    void addItem(GridSlot item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.items.add(item);
    }

    void invalidateCache() {
        this.cachedItems = null;
    }
}
