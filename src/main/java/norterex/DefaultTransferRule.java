/*
 * Accepts every item list, whatever map comes with it, and reports a limit of zero; DualTablePanel
 * installs one instance on both of its tables.
 */
package norterex;

import java.util.List;
import java.util.Map;

/**
 * A transfer rule that accepts all items.
 *
 */
class DefaultTransferRule implements TransferRule {
    final DualTablePanel owner;

    DefaultTransferRule(DualTablePanel simpletabledualpane2) {
        owner = simpletabledualpane2;
    }

    public int getLimit() {
        return 0;
    }

    public boolean accept(List mlist, Map map2) {
        return true;
    }

}
