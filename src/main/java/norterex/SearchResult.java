package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A found diff block: its lines, the document it belongs to (null when none), the offsets of its
 * first change and where in the visible area it is to be shown (0 top, 0.5 middle, 1 bottom).
 */
public final class SearchResult {

	@NotNull
	private final LineRange range;
	private final double fraction;
	@Nullable
	private final DiffDocument document;
	private final int start;
	private final int end;

	public SearchResult(@NotNull LineRange range, double fraction, @Nullable DiffDocument document, int start, int end) {
		this.range = range;
		this.fraction = fraction;
		this.document = document;
		this.start = start;
		this.end = end;
	}

	@NotNull
	public LineRange getRange() {
		return range;
	}

	public double getFraction() {
		return fraction;
	}

	@Nullable
	public DiffDocument getDocument() {
		return document;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
