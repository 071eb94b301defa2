package norterex;

import java.util.Collections;
import java.util.List;

/**
 * Menu action that applies the newest quick stash of a chosen working tree and drops it, then
 * refreshes the quick stash list.
 */
final class CommitAction2 extends Action3
{
	private final QuickStashList model;
	private final RepositoryContext3 context;

	CommitAction2(QuickStashList model, RepositoryContext3 context)
	{
		this.model = model;
		this.context = context;
		buildTitle();
	}

	/** Names the action after the working trees with a quick stash: one is named, several are not. */
	void buildTitle()
	{
		final List stashes = QuickStashList.filterQuickStashes(model.getStashes());
		if (stashes.size() == 1)
			setName("Apply Quick Stash of " + ((SubmoduleLocation) stashes.get(0)).getDirectory().getName());
		else
			setName(DialogStrings.withEllipsis("Apply Quick Stash"));
	}

	@Override
	public void run()
	{
		final List stashes = QuickStashList.filterQuickStashes(model.getStashes());
		final DialogOwner owner = WindowRegistry.instance.getDefaultHost();
		if (stashes.isEmpty())
		{
			DialogFacade.showWarning(StashStrings.getStashLabel(), "No quick stash to apply.", "None of the working trees has a quick stash.", false, owner);
			return;
		}
		SubmoduleLocation selected = (SubmoduleLocation) stashes.get(0);
		if (stashes.size() > 1)
		{
			final StashSelectionDialog dialog = new StashSelectionDialog(stashes, context.getStash().getWorkingTree(), owner);
			if (!dialog.isConfirmed())
				return;
			selected = dialog.getSelectedStash();
		}

		final CommandConfig config = new CommandConfig(owner);
		// The index is not restored and the stash is dropped once applied.
		final ApplyStashTask apply = new ApplyStashTask(Collections.singleton(new Directory(selected.getDirectory())), selected.getCommitId(), false, true);
		final ProgressGroup task = new ProgressGroup(
			ProgressGroup.of(new CommandTask(apply, context, config), 1.0, false),
			ProgressGroup.of(new QuickStashTask(model, config), 0.0, true));
		TaskRunner.runWithProgress(task, context.getRefTools(), "Applying Stash", false, owner);
	}
}
