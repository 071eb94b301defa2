package norterex;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Claims svn:mergeinfo, which has no Git file: merges become merge parents when fetching, and a
 * commit sends svn:mergeinfo through its own edits, so the trees neither give nor take it.
 */
public class MergeInfoHandler extends AttributeHandler {

	private static final String MERGEINFO = "svn:mergeinfo";

	private final SvnGitRepository repository;

	public MergeInfoHandler(SvnGitRepository repository) {
		this.repository = repository;
	}

	public boolean handlesProperty(String name) {
		return MERGEINFO.equals(name);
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
