/*
 * Combines several path filters with logical OR: matches asks each added filter in insertion order
 * and stops at the first one that accepts the path.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompositeFilter extends PathFilter2 {
    private final List filters;

    public CompositeFilter() {
        filters = new ArrayList();
    }

    @Override
    public boolean matches( EntryContent root, String path, boolean isDirectory ) {
        // An empty composite matches nothing, because the loop never runs and false is returned.
        Iterator it = filters.iterator();
        while( it.hasNext() ) {
            PathFilter2 filter = ( PathFilter2 )it.next();
            if( filter.matches( root, path, isDirectory ) ) {
                return true;
            }
        }
        return false;
    }

    public boolean add( PathFilter2 filter ) {
        return filters.add( filter );
    }

}
