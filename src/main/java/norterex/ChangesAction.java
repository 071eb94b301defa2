package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on what is selected in a project window. It is enabled while the model is neither
 * locked by a dialog nor busy, and a subclass narrows that through one of the check methods
 * (accept, isApplicable, canRun, canPerform, isEnabled, isEnabledFor), each of which defaults to
 * that base condition, and acts through one of the run methods (perform, performAction), each of
 * which defaults to the next one.
 */
public abstract class ChangesAction<M extends ChangesModel> extends Command
{
	/** Where the action runs its commands and opens its dialogs. */
	@NotNull
	protected final ActionContext host;
	/** The same context, under the name some actions use. */
	@NotNull
	protected final ActionContext context;

	protected ChangesAction(@NotNull final ChangesModel model, @NotNull final ActionContext host)
	{
		super(model);
		this.host = host;
		this.context = host;
	}

	/** True if the repository can be worked on; otherwise tells the user why the action can't run. */
	protected boolean checkRepository(@NotNull final RepositoryEntry2 repository, @NotNull final String title, @NotNull final DialogOwner owner)
	{
		final RepositoryValidity status = repository.getStatus();
		if (status == RepositoryValidity.VALID)
			return true;
		DialogFacade.showWarning(title, "The repository '" + repository + "' is " + status + ".", null, false, owner);
		return false;
	}

	protected boolean canOpenDialog(@NotNull final RepositoryEntry2 repository, @NotNull final String title, @NotNull final DialogOwner owner)
	{
		return checkRepository(repository, title, owner);
	}

	protected boolean confirm(@NotNull final RepositoryEntry2 repository, @NotNull final String title, @NotNull final DialogOwner owner)
	{
		return checkRepository(repository, title, owner);
	}

	// check methods: each defaults to the base condition, and all of them must hold

	@Override
	protected boolean isApplicable(final Object data)
	{
		final M model = (M)data;
		return isApplicable((ActionMap2)model) && isEnabled((Object)model) && accept((Object)model) && accept((ActionMap2)model)
			&& accept(model) && isApplicable(model) && canRun(model) && canPerform(model) && isEnabled(model) && isEnabledFor(model);
	}

	protected boolean isApplicable(final ActionMap2 model)
	{
		return isAvailable(model);
	}

	protected boolean isEnabled(final Object data)
	{
		return isAvailable(data);
	}

	protected boolean accept(final Object data)
	{
		return isAvailable(data);
	}

	protected boolean accept(final ActionMap2 model)
	{
		return isAvailable(model);
	}

	protected boolean accept(final M model)
	{
		return isAvailable(model);
	}

	protected boolean isApplicable(final M model)
	{
		return isAvailable(model);
	}

	protected boolean canRun(final M model)
	{
		return isAvailable(model);
	}

	protected boolean canPerform(final M model)
	{
		return isAvailable(model);
	}

	protected boolean isEnabled(final M model)
	{
		return isAvailable(model);
	}

	protected boolean isEnabledFor(final M model)
	{
		return isAvailable(model);
	}

	/** The base condition: the model is neither locked by a dialog nor busy. */
	private boolean isAvailable(final Object data)
	{
		final M model = (M)data;
		return !model.isLocked() && !model.isBusy();
	}

	// run methods

	@Override
	protected void onEvent(final Object data)
	{
		perform(data);
	}

	protected void perform(final Object data)
	{
		perform((M)data);
	}

	protected void perform(final M model)
	{
		performAction(model);
	}

	protected void performAction(final M model)
	{
	}
}
