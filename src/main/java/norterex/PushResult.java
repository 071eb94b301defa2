package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What git push reported, one line per ref in its porcelain form ("flag\tfrom:to\tsummary").
 */
public final class PushResult {

	@NotNull
	private final List lines;

	public PushResult(@NotNull List lines) {
		this.lines = Collections.unmodifiableList(lines);
	}

	@NotNull
	public List getLines() {
		return lines;
	}

	/**
	 * True when git rejected at least one ref.
	 */
	public boolean isRejected() {
		for (int i = 0; i < lines.size(); i++) {
			if (((String) lines.get(i)).startsWith("!")) {
				return true;
			}
		}
		return false;
	}
}
