package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A working tree update was cancelled; it carries what was updated so far and the paths that were
 * left out.
 */
public final class ScanCancelledException extends Exception {

	@NotNull
	private final Set result;
	@NotNull
	private final Set cancelledPaths;

	public ScanCancelledException(@NotNull Set result, @NotNull Set cancelledPaths) {
		super("Scan cancelled");
		this.result = result;
		this.cancelledPaths = cancelledPaths;
	}

	@NotNull
	public Set getResult() {
		return result;
	}

	@NotNull
	public Set getCancelledPaths() {
		return cancelledPaths;
	}
}
