/*
 * Holds the components of a group. setComponents can fill the list once, with at least one
 * component, and copies the array's elements into the list, so later changes to the caller's array
 * do not affect the group.
 */
package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentGroup {
    private final List components;
    private final List entries;
    private final Map indexMap;

    public ComponentGroup() {
        super();
        components = new ArrayList();
        entries = new ArrayList();
        indexMap = new HashMap();
    }

    public void setComponents(Component... components) {
        Assertions.check(this.components.isEmpty());
        Assertions.check(components.length > 0);

        this.components.addAll(Arrays.asList(components));
    }

}
