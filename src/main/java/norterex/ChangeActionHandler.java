package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A project-window action that works on the selected change: enabled through isMergeable and
 * run through performMerge.
 */
public abstract class ChangeActionHandler extends ChangesAction<ChangesModel>
{
	/** Where the action runs its commands and opens its dialogs. */
	@NotNull
	protected final ActionContext owner;

	protected ChangeActionHandler(@NotNull final ChangesModel model, @NotNull final ActionContext owner)
	{
		super(model, owner);
		this.owner = owner;
	}

	protected abstract boolean isMergeable(ActionMap2 target);

	protected abstract boolean isMergeable(Object data);

	protected abstract void performMerge(Object data);

	/** The base condition: the model is neither locked by a dialog nor busy. */
	protected boolean isMergeable(@NotNull final ChangesModel model)
	{
		return super.isEnabledFor(model);
	}

	/** True if the repository can be worked on; otherwise tells the user why the action can't run. */
	protected boolean isEnabledFor(@NotNull final RepositoryEntry2 repository, @NotNull final String title, @NotNull final DialogOwner owner)
	{
		return checkRepository(repository, title, owner);
	}

	@Override
	protected boolean isEnabledFor(final ChangesModel model)
	{
		return isMergeable((Object)model);
	}

	@Override
	protected void performAction(final ChangesModel model)
	{
		performMerge((Object)model);
	}
}
