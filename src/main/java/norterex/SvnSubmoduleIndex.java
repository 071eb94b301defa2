/*
 * Snapshot of the svn submodule entries read from the working-tree file and from up to four index
 * stages, plus a conflicted flag. The constructor replaces null lists with empty ones and wraps
 * the rest read-only, so the getters never hand out null. getSubmodules picks the list in force:
 * the working-tree list normally, and the stage 2 list when conflicted. getEntries and getStatuses
 * return that same choice.
 */
package norterex;

import java.util.Collections;
import java.util.List;

public class SvnSubmoduleIndex {
	/**
	 * Every list is null here and becomes empty, so EMPTY is unconflicted and reports no
	 * submodules.
	 */
	public static final SvnSubmoduleIndex EMPTY = new SvnSubmoduleIndex(false, (List)null, (List)null, (List)null, (List)null, (List)null);
	
    private final List workingList;
    private final List stage0List;
    private final List stage1List;
    private final List stage2List;
    private final List stage3List;
    private final boolean conflicted;

    public SvnSubmoduleIndex(boolean conflicted, List workingList, List stage0List, List stage1List, List stage2List, List stage3List) {
        this.conflicted = conflicted;
        this.workingList = unmodifiableOrEmpty(workingList);
        this.stage0List = unmodifiableOrEmpty(stage0List);
        this.stage1List = unmodifiableOrEmpty(stage1List);
        this.stage2List = unmodifiableOrEmpty(stage2List);
        this.stage3List = unmodifiableOrEmpty(stage3List);
    }

    public List getWorkingList() {
        if (this.workingList == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return this.workingList;
    }

    public List getStage2List() {
    	if (this.stage2List == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
    	return this.stage2List;
    }
    
    public boolean isConflicted() {
    	return this.conflicted;
    }

    public List getSubmodules() {
		if( !this.isConflicted() ) {
			List list = this.getWorkingList();
			if(list != null) {
	            return list;
			}
		} else {
			List list = this.getStage2List();
			if(list != null) {
	            return list;
			}			
		}
        
        throw new IllegalStateException("@NotNull method must not return null");
		
    }

	/** The submodule entries in force; see getSubmodules. */
	public List getEntries() {
		return getSubmodules();
	}

	public List getStatuses() {
		return getSubmodules();
	}

	private static List unmodifiableOrEmpty(List list) {
        // unmodifiableList is a read-only view, so later changes to the caller's list still show
        // through.
        List rv = list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
        if (rv == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rv;
    }	

}
