package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on a project window's changes model whose checks and run method take the model as
 * an object: isEnabledFor defaults to isAvailableFor, which defaults to the base condition.
 */
public abstract class ChangesModelAction extends ChangesAction<ChangesModel>
{
	/** Where the action runs its commands and opens its dialogs. */
	@NotNull
	protected final ActionContext context;

	protected ChangesModelAction(@NotNull final ChangesModel model, @NotNull final ActionContext context)
	{
		super(model, context);
		this.context = context;
	}

	@Override
	protected boolean isEnabledFor(final ChangesModel model)
	{
		return isEnabledFor((Object)model);
	}

	protected boolean isEnabledFor(final Object model)
	{
		return isAvailableFor(model);
	}

	/** The base condition: the model is neither locked by a dialog nor busy. */
	protected boolean isAvailableFor(final Object model)
	{
		final ChangesModel changes = (ChangesModel)model;
		return !changes.isLocked() && !changes.isBusy();
	}
}
