/*
 * Table column that shows a branch's upstream name and how far the branch is ahead of or behind
 * it. getLabel and render both take the name from the item's full ref. For example, with ahead 3
 * and behind 1 the cell reads the name followed by "(3 commits ahead, 1 commit behind)" in the
 * secondary style. When both counts are zero it reads "(identical)".
 */
package norterex;

final class BranchStatusRenderer extends DelegatingComparator {
	
	public BranchStatusRenderer(String emptyLabel) {
		super(emptyLabel);
	}
	
	@Override
	protected String getLabel(BranchItem item) {
		return getUpstreamName(item);
	}

	@Override
	public void render(BranchItem item, TableCellWriter writer) {
		String text = getUpstreamName(item);
		// Without a full ref, only a selected row gets text, shown in the secondary style; other
		// rows stay blank.
		if (text == null) {
			if (item.isSelected()) {
				writer.setStyle(getSecondaryStyle());
				writer.append("Pull will bring changes");
			}
			return;
		}
		
		writer.append(text);
		
		Integer commits;
		String type;
		RefName2 fullRef = item.getFullRef();
		// For a remote ref the diverged count is shown and labelled pushable; for any other ref
		// the ahead count is used.
		if (fullRef != null && fullRef.isRemoteBranch()) {
			commits = item.getDiverged();
			type = "pushable";
		} else {
			commits = item.getAhead();
			type = "ahead";
		}
		if (commits == null) {
			RepoState state = item.getStatus();
			if (state != null && !state.isPushable()) {
				writer.append(" ");
				writer.setStyle(getSecondaryStyle());
				writer.append("(local commit, not pushable)");
			}
			return;
		}
		
		writer.append(" ");
		writer.setStyle(getSecondaryStyle());
		writer.append("(");
		int ahead = commits.intValue();
		// Whenever the ahead or diverged count is non-null, getBehind is expected to be non-null
		// too.
		int behind = ((Integer) Assertions.notNull(item.getBehind())).intValue();
		if (ahead > 0) {
			writer.append(String.valueOf(ahead));
			writer.append(" commit");
			if (ahead > 1) {
				writer.append("s");
			}
			writer.append(" ");
			writer.append(type);
		}
		if (behind > 0) {
			if (ahead > 0) {
				writer.append(", ");
			}
			writer.append(String.valueOf(behind));
			writer.append(" commit");
			if (behind > 1) {
				writer.append("s");
			}
			writer.append(" behind");
		}
		if (ahead == 0 && behind == 0) {
			writer.append("identical");
		}
		writer.append(")");
	}

	private String getUpstreamName(BranchItem item) {
		RefName2 trackingRef = item.getFullRef();
		if (trackingRef == null)
			return null;
		return trackingRef.getName();
	}
}
