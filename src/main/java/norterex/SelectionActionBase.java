package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the commits selected in a log view. It is enabled while the selection is neither
 * locked by a dialog nor loading, and a subclass narrows that through one of the check methods
 * (isApplicable, canPerform, isEnabled) and acts through one of the run methods (run, perform,
 * executeForCommit, runOn); each method defaults to the next one.
 */
public abstract class SelectionActionBase extends Command implements SelectionListener
{
	protected SelectionActionBase(@NotNull final CommitSelection selection)
	{
		super(selection);
		// refreshed on every selection change
		selection.addListener(this);
	}

	// check methods

	@Override
	protected boolean isApplicable(final Object data)
	{
		return isApplicable((ActionMap2)data);
	}

	protected boolean isApplicable(final ActionMap2 model)
	{
		return isEnabled((Object)model);
	}

	protected boolean isEnabled(final Object data)
	{
		return isApplicable((CommitSelection)data);
	}

	protected boolean isApplicable(final CommitSelection selection)
	{
		return canPerform(selection);
	}

	protected boolean canPerform(final CommitSelection selection)
	{
		return isEnabled(selection);
	}

	protected boolean isEnabled(final CommitSelection selection)
	{
		return isSelectable(selection);
	}

	/** The base condition: the selection is neither locked by a dialog nor loading. */
	protected boolean isSelectable(final CommitSelection selection)
	{
		return !selection.isLocked() && !selection.isBusy();
	}

	// run methods

	@Override
	protected void onEvent(final Object data)
	{
		run(data);
	}

	protected void run(final Object data)
	{
		perform(data);
	}

	protected void perform(final Object data)
	{
		perform((CommitSelection)data);
	}

	protected void perform(final CommitSelection selection)
	{
		executeForCommit(selection);
	}

	protected void executeForCommit(final CommitSelection selection)
	{
		runOn(selection);
	}

	protected void runOn(final CommitSelection selection)
	{
	}

	// label

	@Override
	protected void onRefresh()
	{
		updateLabel();
	}

	/** Adapts the label to the selection; the base label stays. */
	public void updateLabel()
	{
	}

	protected final void setLabelText(final String text)
	{
		setText(text);
	}
}
