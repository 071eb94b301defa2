package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a background Event as a command, so it can be queued and shown with progress like any
 * other command. It leaves nothing to do afterwards.
 */
public final class EventCommand extends AbstractCommand {

	@NotNull
	private final Event event;

	public EventCommand(@NotNull Event event, @NotNull DialogOwner owner) {
		super(owner);
		this.event = event;
	}

	@Override
	protected CommandResult perform(@NotNull ProgressReporter reporter, @NotNull CancelToken target, @NotNull DialogOwner screen) throws DetailedException {
		event.execute(reporter, target);
		return null;
	}
}
