/*
 * Wraps another command output: every stdout and stderr line is forwarded unchanged, while stdout
 * lines of git count-objects -v are scanned for five numeric keys. getStats snapshots the values
 * read so far, so it belongs after the command has finished. A key that never appears, or whose
 * value doesn't parse, keeps 0 or its last parsed value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the "key: value" lines of git count-objects -v; every line is also passed on.
 */
final class CountObjectsParser implements CommandOutput {

	@NotNull
	private final CommandOutput output;
	private long looseObjects;
	private long looseSize;
	private long packedObjects;
	private long packs;
	private long packSize;

	CountObjectsParser(@NotNull CommandOutput output) {
		this.output = output;
	}

	public void printOut(String line) {
		output.printOut(line);
		final int colon = line.indexOf(':');
		// Skips lines without a colon and lines starting with one, whose key would be empty.
		if (colon <= 0) {
			return;
		}
		final String key = line.substring(0, colon).trim();
		final long value;
		try {
			// For "size-pack: 96" the key is "size-pack" and the value 96; a value such as "1.5"
			// fails the parse and leaves the line ignored.
			value = Long.parseLong(line.substring(colon + 1).trim());
		}
		catch (NumberFormatException e) {
			return;
		}
		if (key.equals("count")) {
			looseObjects = value;
		}
		else if (key.equals("size")) {
			looseSize = value;
		}
		else if (key.equals("in-pack")) {
			packedObjects = value;
		}
		else if (key.equals("packs")) {
			packs = value;
		}
		else if (key.equals("size-pack")) {
			packSize = value;
		}
	}

	public void printErr(String line) {
		output.printErr(line);
	}

	@NotNull
	public CountStats getStats() {
		return new CountStats(looseObjects, looseSize, packedObjects, packs, packSize);
	}
}
