package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Commands run one after the other as one task; each takes its share (weight) of the progress.
 * A command marked "always" runs even when an earlier one was cancelled.
 */
public final class ProgressGroup extends AbstractCommand {

	/** One command of a group. */
	public static final class Entry {
		final AbstractCommand command;
		final double weight;
		final boolean always;

		Entry(AbstractCommand command, double weight, boolean always) {
			this.command = command;
			this.weight = weight;
			this.always = always;
		}
	}

	@NotNull
	public static Entry of(@NotNull AbstractCommand command, double weight, boolean always) {
		return new Entry(command, weight, always);
	}

	private final Entry[] entries;

	public ProgressGroup(@NotNull Entry... entries) {
		super(WindowRegistry.instance.getDefaultHost());
		this.entries = entries;
	}

	@Override
	protected CommandResult perform(@NotNull final ProgressReporter reporter, @NotNull CancelToken cancel, @NotNull DialogOwner owner) throws CommandException {
		double total = 0;
		for (int i = 0; i < entries.length; i++) {
			total += entries[i].weight;
		}
		double done = 0;
		for (int i = 0; i < entries.length; i++) {
			final Entry entry = entries[i];
			if (cancel.isCancelled() && !entry.always) {
				continue;
			}
			final double start = total > 0 ? done / total : 0;
			final double share = total > 0 ? entry.weight / total : 0;
			entry.command.executeWith(new ProgressReporter() {
				public void setStatusText(String text) {
					reporter.setStatusText(text);
				}

				public void setProgress(double fraction) {
					reporter.setProgress(start + share * fraction);
				}
			}, entry.always ? CancelToken.NONE : cancel);
			done += entry.weight;
			reporter.setProgress(total > 0 ? done / total : 1);
		}
		return null;
	}
}
