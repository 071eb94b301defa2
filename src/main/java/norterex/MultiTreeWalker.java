/*
 * Walks several TreeEditors in lockstep, depth first, through a WalkState that tracks the entries
 * at each level. Each visited entry is bracketed by observer.enter and observer.leave, while
 * pushPath and popPath keep currentPath and depth in step with those calls. The listener decides
 * whether to descend when any input has a directory at the current position. With keepHistory set,
 * the whole walk is wrapped in one extra enter/leave pair for the detached root entries.
 */
package norterex;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;

import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

/**
 * Iterates over several TreeEditors in a symmetric way.
 */
public class MultiTreeWalker implements RepoEntry {
	/**
	 * The same comparator that WorkingTreeEditor.refresh sorts with, so editors and the walker
	 * agree on entry order.
	 */
	public static final Comparator entryOrder = new EntryPathComparator();
	
	protected final ArrayList inputs = new ArrayList();
	WalkListener listener;
	Comparator order;
	protected WalkState state;
	protected String currentPath;
	private final ArrayList pathStack = new ArrayList();
	
	private boolean keepHistory = false;
	private int depth;
	private EntryVisitor observer;
	
	public MultiTreeWalker() {
		reset();
	}
	
	public int inputCount() {
		return inputs.size();
	}
	
	public int getDepth() {
		return depth;
	}
	
	public String getPath() {
		return currentPath;
	}
	
	public void setObserver(EntryVisitor observer) {
		this.observer = observer;
	}
	
	public void setListener(WalkListener listener) {
		this.listener = listener;
	}
	
	public void setKeepHistory(boolean keep) {
		keepHistory = keep;
	}
	
	public void addInput(TreeEditor editor) {
		inputs.add(editor);
	}
	
	public void walk() throws CommitException {
		if(inputs.size() == 0)
			return;
		
		state = new WalkState(this, inputs);
		WalkState history = null;
		if(keepHistory) {
			// The root state detaches each editor and records its whole-tree entry, so the
			// observer's first enter and last leave see the roots.
			history = new WalkState(this, inputs.size(), null);
			initState(history);
			observer.enter(this);
		}
		do {
			if(!state.hasNext()) {
				// When a level is used up, its directory is left only after control returns to the
				// parent state; a null parent ends the walk.
				state = state.pop();
				if(state == null)
					break;
				observer.leave(this);
				popPath();
			} else {
				pushPath();
				observer.enter(this);
				
				boolean isDir = false;
				// A position counts as a directory if any one input has a directory there.
				for(int i = 0; i < inputs.size(); i++)
					if(getEntry(i).getType().isDirectory()) {
						isDir = true;
						break;
					}

				if(isDir && listener.shouldDescend(this))
					state = state.descend();
				else {
					// Files, and directories the listener declines, are left at once, so every
					// enter is matched by exactly one leave.
					observer.leave(this);
					popPath();
				}
			}
		} while(true);
		if(keepHistory) {
			state = history;
			observer.leave(this);
		}
		state = null;
	}

	private void popPath() {
		depth--;
		currentPath = (String)pathStack.remove(pathStack.size() - 1);
	}
	
	private void pushPath() {
		pathStack.add(currentPath);
		for(int i = 0; i < inputs.size(); i++)
			if(!getEntry(i).isPending()) {
				currentPath = PathUtils.join(currentPath, getEntry(i).getName());
				break;
			}

		depth++;
	}
	
	private WalkState initState(WalkState history) {
		for(int treeNum = 0; treeNum < inputs.size(); treeNum++) {
			TreeEditor tree = (TreeEditor)inputs.get(treeNum);
			tree.detach();
			// Both states get the same entries with present and ready set, so the history state
			// can stand in for the root at the end.
			state.entries[treeNum] = history.entries[treeNum] = tree.getEntry();
			history.present[treeNum] = state.present[treeNum] = true;
			history.ready[treeNum] = state.ready[treeNum] = true;
		}

		return history;
	}
	
	public void reset() {
		inputs.clear();
		order = entryOrder;
		listener = WalkListener.NONE;
		observer = EntryVisitor.NONE;
		state = null;
		depth = 0;
		currentPath = "";
	}
	
	public EntryHalf getEntry(int rNum) {
		// An input that has no entry at this position reads as EntryHalf.EMPTY.
		if(state.present[rNum])
			return state.entries[rNum];
		else
			return EntryHalf.EMPTY;
	}
	
	public InputStream openStream(int rNum) {
		InputStream ret;
		if(state.present[rNum])
			ret = state.editors[rNum].openStream();
		else
			ret = SVNFileUtil.DUMMY_IN;
		return ret;
	}
	
	/**
	 * A dummy request returns TreeEditor.EMPTY instead of opening the subtree of this input's
	 * current entry.
	 */
	protected TreeEditor getEditor(int rNum, boolean dummy) {
		TreeEditor ret;
		if(dummy)
			ret = TreeEditor.EMPTY;
		else
			ret = state.editors[rNum].openSubtree();
		
		return ret;
	}

}
