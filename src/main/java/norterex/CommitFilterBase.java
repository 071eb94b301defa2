package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the changes model of a log window. It is enabled while the model is neither locked
 * by a dialog nor loading; the subclass narrows that and acts through run.
 */
public abstract class CommitFilterBase extends Command {

	@NotNull
	protected final LogHost host;

	protected CommitFilterBase(@NotNull ChangesModel model, @NotNull LogHost host) {
		super(model);
		this.host = host;
	}

	protected abstract void run(Object context);

	@Override
	protected boolean isApplicable(Object data) {
		return isApplicable((ActionMap2) data);
	}

	protected boolean isApplicable(@NotNull ActionMap2 model) {
		return !model.isLocked() && !model.isBusy();
	}

	@Override
	protected void onEvent(Object data) {
		run(data);
	}
}
