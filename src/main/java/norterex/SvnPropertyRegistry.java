package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Keeps SVN properties per path in a nested map, creating each path's map on its first write.
 * getProperties returns null for an unknown path, and getPaths exposes the outer map's live key
 * set.
 */
public class SvnPropertyRegistry {

    public static final SvnPropertyRegistry INSTANCE = new SvnPropertyRegistry();

    private final Map propertiesByPath = new HashMap<>();

    public Set getPaths() {
        return propertiesByPath.keySet();
    }

    public Map getProperties(String path) {
        return (Map) propertiesByPath.get(path);
    }

    public Map getOrCreateProperties(String path) {
        Map props = getProperties(path);
        if (props == null) {
            props = new HashMap<>();
            propertiesByPath.put(path, props);
        }
        return props;
    }

    /**
     * Adds or overwrites names in the path's map, creating it if needed; names absent from props
     * keep their values.
     */
    public void putAllProperties(String path, Map props) {
        getOrCreateProperties(path).putAll(props);
    }

    public void putProperty(String path, String name, SVNPropertyValue value) {
        getOrCreateProperties(path).put(name, value);
    }

    public boolean isEmpty() {
        return propertiesByPath.size() == 0;
    }

}
