package norterex;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Claims every property and does nothing with it, so that no later handler receives property
 * changes; entries get no properties from it and their content passes unchanged.
 */
public class NoopHandler extends AttributeHandler {

	public boolean handlesProperty(String name) {
		return true;
	}

	public void updateAttributes(TreeEditor ctx, String path) {
	}

	public Map getProperties(TreeEditor ctx, String path) {
		return Collections.EMPTY_MAP;
	}

	public void onFileAdded(TreeEditor ctx, String path) {
	}

	public void setProperty(TreeEditor ctx, String path, String name, SVNPropertyValue value) {
	}

	public void clearProperties(TreeEditor ctx, String path) {
	}

	public void addAttributes(TreeEditor ctx, String path) {
	}

	public void removeAttributes(TreeEditor ctx, String path) {
	}

	public void setEnabled(boolean enabled) {
	}

	public void forgetPath(TreeEditor ctx, String path) {
	}

	public InputStream convertStream(TreeEditor ctx, String path, InputStream stream) {
		return stream;
	}
}
