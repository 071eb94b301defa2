package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A log action whose enabled state the subclass gives through isEnabledFor.
 */
abstract class TdBase extends SelectionActionBase {

	TdBase(@NotNull CommitSelection source) {
		super(source);
	}

	protected abstract boolean isEnabledFor(Object input);

	@Override
	protected boolean isEnabled(final Object data) {
		return isEnabledFor(data);
	}
}
