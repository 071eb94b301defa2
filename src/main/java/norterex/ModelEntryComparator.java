/*
 * Orders ModelEntry values by handing their wrapped models to ModelPartOrder's node comparison;
 * the root flag has no effect on the order.
 */
package norterex;

import java.util.Comparator;

class ModelEntryComparator implements Comparator<ModelEntry> {

    static final ModelEntryComparator INSTANCE = new ModelEntryComparator();

    private ModelEntryComparator(){}

    public int compareEntries(ModelEntry ml, ModelEntry ml1) {
        return ModelPartOrder.INSTANCE.compareNodes(ml.model, ml1.model);
    }

    public int compare(ModelEntry de, ModelEntry de1) {
        return compareEntries((ModelEntry)de, (ModelEntry)de1);
    }
}
