/*
 * One commit in ChangeTracker2's graph: parent and child links kept in pairs, plus visit order,
 * change flag, record data, rename and tracked path.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class GraphNode2 {

	public final List parents;
	public final List children;
	public final CommitId2 id;
	public int order;
	public boolean changed;
	public ChangeSpec info;
	public TransferSpec rename;
	public FilePath ref;

	public GraphNode2(CommitId2 id) {
		this.parents = new ArrayList();
		this.children = new ArrayList();
		this.id = id;
	}

	@Override
	public String toString() {
		return (this.changed?"*":"") + this.id + " " + this.ref;
	}
}
