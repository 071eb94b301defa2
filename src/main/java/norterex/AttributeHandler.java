/*
 * Defines the operations a property handler supplies to a TreeEditor: claiming certain SVN
 * property names, caching property changes, reading properties back from attributes, writing
 * attribute rules for a directory, and converting file content streams. Implementations share one
 * AttributesFileCollector held in a protected field.
 */
package norterex;

import java.io.InputStream;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * An SVN property registry adapter.
 */
public abstract class AttributeHandler {

    protected AttributesFileCollector attributes;

    public abstract boolean handlesProperty(String name);

    public abstract void updateAttributes(TreeEditor ctx, String path);

    public abstract Map getProperties(TreeEditor ctx, String path);

    public abstract void onFileAdded(TreeEditor ctx, String path);

    public abstract void setProperty(TreeEditor ctx, String path, String name, SVNPropertyValue value);

    public abstract void clearProperties(TreeEditor ctx, String path);

    public abstract void addAttributes(TreeEditor ctx, String path);

    public abstract void removeAttributes(TreeEditor ctx, String path);

    public abstract void setEnabled(boolean enabled);

    /**
     * Replaces the collector that all later calls of the subclass read and register into.
     */
    public void setAttributes(AttributesFileCollector attributes) {
        this.attributes = attributes;
    }

    public abstract void forgetPath(TreeEditor ctx, String path);

    public abstract InputStream convertStream(TreeEditor ctx, String path, InputStream stream);

}
