package norterex;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of a project window's changes model that opens a dialog or queues
 * a background command. It is enabled while the model is neither locked by a dialog nor busy and
 * the subclass accepts the model.
 */
public abstract class ModelAction extends Command
{
	@NotNull
	protected final ChangesModel model;
	/** Where the action runs its commands and opens its dialogs. */
	@NotNull
	protected final Scope scope;
	/** The scope as the action context of the project window, null for other scopes. */
	protected final ActionContext view;
	/** The background commands of the window; a command added to its tasks is run. */
	@NotNull
	protected final TaskList runner;

	protected ModelAction(@NotNull final ChangesModel model, @NotNull final Scope scope)
	{
		super(model);
		this.model = model;
		this.scope = scope;
		this.view = scope instanceof ActionContext ? (ActionContext)scope : null;
		this.runner = new TaskList(scope);
	}

	@NotNull
	protected ModelAction getContext()
	{
		return this;
	}

	/** The owner of the action's dialogs. */
	@NotNull
	protected DialogOwner getConfig()
	{
		return scope.getOwner();
	}

	// check methods

	@Override
	protected boolean isApplicable(final Object data)
	{
		return isApplicable((ActionMap2)data);
	}

	protected boolean isApplicable(final ActionMap2 map)
	{
		return accepts(map);
	}

	protected boolean accepts(final ActionMap2 map)
	{
		return isEnabled((Object)map);
	}

	protected boolean isEnabled(final Object target)
	{
		return accepts((ChangesModel)target);
	}

	protected boolean accepts(@NotNull final ChangesModel model)
	{
		return isSupported(model);
	}

	/** The base condition: the model is neither locked by a dialog nor busy. */
	protected boolean isSupported(@NotNull final ChangesModel model)
	{
		return !model.isLocked() && !model.isBusy();
	}

	// run methods

	@Override
	protected void onEvent(final Object data)
	{
		performAction(data);
	}

	protected void performAction(final Object target)
	{
		handle(target);
	}

	protected void handle(final Object target)
	{
		openDialog((ChangesModel)target);
	}

	/** True if the repository can be worked on; otherwise tells the user why the action can't run. */
	protected boolean confirm(@NotNull final RepositoryEntry2 repository, @NotNull final String title, final java.awt.Window window)
	{
		final RepositoryValidity status = repository.getStatus();
		if (status == RepositoryValidity.VALID)
			return true;
		DialogFacade.showWarning(title, "The repository '" + repository + "' is " + status + ".", null, false, scope.getOwner());
		return false;
	}

	protected void openDialog(@NotNull final ChangesModel model)
	{
	}

	/**
	 * The commands handed to the window's executor: adding one runs it.
	 */
	public static final class TaskList
	{
		@NotNull
		private final Scope scope;

		TaskList(@NotNull final Scope scope)
		{
			this.scope = scope;
		}

		@NotNull
		public java.util.Collection getTasks()
		{
			return new AbstractCollection()
			{
				@Override
				public boolean add(final Object command)
				{
					scope.getExecutor().execute((AbstractCommand)command);
					return true;
				}

				@Override
				public Iterator iterator()
				{
					return Collections.emptyIterator();
				}

				@Override
				public int size()
				{
					return 0;
				}
			};
		}
	}
}
