package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The look the three panes of a merge share.
 */
public final class EditorStyle extends SearchContext {

	public EditorStyle(@NotNull BuiltinComparators options, @NotNull FontSettings fontSettings, @NotNull MergeColorSettings colors) {
		super(options, fontSettings, colors);
	}
}
