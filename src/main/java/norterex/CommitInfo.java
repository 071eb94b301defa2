package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A node of the commit graph. The id is null for the merge indicator; info stays null until the
 * commit is loaded. Parents and children are kept in both directions by linkTo.
 */
public final class CommitInfo {
	private final CommitId2 commitId;
	private final String label;
	private final List parents = new ArrayList();
	private final List children = new ArrayList();
	private CommitInfo2 info;
	private boolean refTip;
	private List markers = Collections.emptyList();
	private int index = -1;

	public CommitInfo(@Nullable CommitId2 commitId, String label) {
		this.commitId = commitId;
		this.label = label;
	}

	@Nullable
	public CommitId2 getCommitId() {
		return this.commitId;
	}

	@Nullable
	public CommitId2 getId() {
		return this.commitId;
	}

	/**
	 * The full id, or "" for a node without id.
	 */
	public String getSha() {
		return this.commitId != null ? this.commitId.getName() : "";
	}

	/**
	 * The commit's short message once loaded, else the label the node was created with.
	 */
	public String getSubject() {
		return this.info != null ? this.info.getShortMessage() : this.label;
	}

	public String getLabel() {
		return this.label;
	}

	@Nullable
	public CommitInfo2 getInfo() {
		return this.info;
	}

	void setInfo(CommitInfo2 info) {
		this.info = info;
	}

	/**
	 * Commit time in milliseconds, 0 while the commit is not loaded.
	 */
	public long getTime() {
		return this.info != null ? this.info.getCommitTime().getTime() : 0L;
	}

	/**
	 * The id's name, or null for a node without id.
	 */
	@Nullable
	public String getSortKey() {
		return this.commitId != null ? this.commitId.getName() : null;
	}

	public boolean isRefTip() {
		return this.refTip;
	}

	void setRefTip(boolean refTip) {
		this.refTip = refTip;
	}

	/**
	 * The ref markers shown on this commit, in display order.
	 */
	public List getMarkers() {
		return this.markers;
	}

	public void setMarkers(List markers) {
		this.markers = Collections.unmodifiableList(new ArrayList(markers));
	}

	/**
	 * Position in graph order, children before parents; -1 until the graph is laid out.
	 */
	public int getIndex() {
		return this.index;
	}

	void setIndex(int index) {
		this.index = index;
	}

	public List getParents() {
		return Collections.unmodifiableList(this.parents);
	}

	public List getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	/**
	 * Adds parent as a parent of this node and this node as its child; linking twice has no effect.
	 */
	public void linkTo(CommitInfo parent) {
		if (!this.parents.contains(parent)) {
			this.parents.add(parent);
			parent.children.add(this);
		}
	}

	@Override
	public String toString() {
		return this.commitId != null ? this.commitId.getName() : this.label;
	}
}
