package norterex;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

interface PathRegistry {
    boolean isRegistered(File file);

    void register(File file);

    /**
     * A boxed Integer, so null is a possible argument that implementations must handle.
     */
    Collection listEntries(Integer daysToLookBack) throws IOException; 
}
