package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the log actions that copy a text about the selection to the clipboard, and the
 * factory of the copy actions of the log window.
 */
abstract class TdActionFactory extends TdBase {

	TdActionFactory(@NotNull CommitSelection source) {
		super(source);
	}

	/**
	 * The text to copy; called only while the action is enabled.
	 */
	protected abstract String describe(CommitSelection input);

	protected final void performFor(@NotNull CommitSelection input) {
		final String text = describe(input);
		if (text != null) {
			DialogLayout.copyToClipboard(text);
		}
	}

	/** Copies the details text (message) of the selected commit. */
	@NotNull
	public static TdActionFactory forNodes(@NotNull CommitSelection selection) {
		return new RefNameOperation(selection);
	}

	/** Copies the path of the selected file as stored in the repository. */
	@NotNull
	public static TdActionFactory forRemotes(@NotNull CommitSelection selection) {
		return new FileNameOperation(selection);
	}

	/** Copies the path of the selected file as shown to the user. */
	@NotNull
	public static TdActionFactory forTags(@NotNull CommitSelection selection) {
		return new FilePathOperation(selection);
	}

	/** Copies the ids of the selected commits, one per line. */
	@NotNull
	public static TdActionFactory forBranches(@NotNull CommitSelection selection) {
		return new ShaOperation(selection);
	}

	private static final class ShaOperation extends TdActionFactory {
		ShaOperation(CommitSelection source) {
			super(source);
		}

		private boolean hasCommits(CommitSelection input) {
			return super.isApplicable(input) && !input.getCommits(true).isEmpty();
		}

		@Override
		protected String describe(CommitSelection input) {
			final StringBuilder text = new StringBuilder();
			final List commits = input.getCommits(true);
			for (Iterator it = commits.iterator(); it.hasNext(); ) {
				final RowItem row = (RowItem) it.next();
				final CommitId2 id = row != null ? row.getCommitId() : null;
				if (id == null) {
					continue;
				}
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(id.getName());
			}
			return text.toString();
		}

		@Override
		protected boolean isApplicable(ActionMap2 input) {
			return this.hasCommits((CommitSelection) input);
		}

		@Override
		protected void perform(Object input) {
			performFor((CommitSelection) input);
		}

		@Override
		protected boolean isEnabledFor(Object input) {
			return this.hasCommits((CommitSelection) input);
		}
	}
}
