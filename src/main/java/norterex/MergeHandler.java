/*
 * Enables and runs the merge action for a changes model. The action is offered only when the base
 * check passes and the model yields a single repository entry. Running it fills a merge page built
 * from the factory's options for that entry. The user's choice then becomes one of three commands:
 * a merge from a start commit, a reverse merge, or a cherry-pick. That command goes to the owner's
 * command runner.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeHandler extends ChangeActionHandler {

	private final MergeFactory settings;
	private final LogContext graphOptions;

	public MergeHandler(ChangesModel changemodel, MergeFactory mergefactory,
	                    LogContext logcontext, ActionContext changeactionconfig) {
		super(changemodel, changeactionconfig);
		settings = mergefactory;
		graphOptions = logcontext;
		changemodel.register(this);
	}

	protected boolean isMergeable(@NotNull ChangesModel changesmodel) {
		if (!super.isMergeable(changesmodel)) {
			return false;
		} else {
			RepositoryEntry2 taskfile = changesmodel.getSingleChange();
			return taskfile != null;
		}
	}

	protected void performMerge(@NotNull ChangesModel changesmodel) {
		RepositoryEntry2 taskfile = changesmodel.getSingleChange();
		assert taskfile != null;
		DialogOwner config2 = owner.getConfig();
		// If the entry fails the enabled check for the merge label, the action ends without
		// building a page.
		if (!isEnabledFor(taskfile, MergeTexts.getMergeLabel(), owner.getConfig())) {
			return;
		}
		MergePage mergepage = new MergePage(taskfile.createView(), graphOptions, settings.createOptions(taskfile),
				config2);
		mergepage.fill(settings.getUiFactory());
		// If the page is not valid after filling, no command is run.
		if (!mergepage.isValid()) {
			return;
		}
		PerRepositoryCommand perrepositorycommand;
		// A selected start commit takes precedence over revert. When neither is selected, the
		// selected commits are cherry-picked with the chosen parent number.
		if (mergepage.isStartCommitSelected()) {
			// The final false is MergeOperation's commit flag.
			perrepositorycommand = new MergeOperation(taskfile, mergepage.getStartCommitId(), mergepage
					.isFastForwardSelected(), false);
		} else if (mergepage.isRevertSelected()) {
			CommitId2 commitid = mergepage.getStartCommit();
			Integer integer = mergepage.getSelectedParentNumber();
			perrepositorycommand = new ReverseMergeTask(taskfile, commitid, integer);
		} else {
			List list = mergepage.getSelectedCommits();
			Integer integer1 = mergepage.getSelectedParentNumber();
			perrepositorycommand = new CherryPickCommand(taskfile, list, integer1, false);
		}
		// The command runs under a filter with the prefix Merge.
		owner.getCommandRunner().run(perrepositorycommand, new PrefixFilter("Merge"));
	}

	/**
	 * These overloads cast to ChangesModel, so any other target type fails with
	 * ClassCastException.
	 */
	@Override
	protected boolean isMergeable(ActionMap2 target) {
		return isMergeable((ChangesModel) target);
	}

	@Override
	protected void performMerge(Object obj) {
		performMerge((ChangesModel) obj);
	}

	@Override
	protected boolean isMergeable(Object obj) {
		return isMergeable((ChangesModel) obj);
	}
}
