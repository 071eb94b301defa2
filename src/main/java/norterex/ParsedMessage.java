package norterex;

/**
 * Two values: a commit message split into its text and its SVN trailer, or any other pair.
 */
public final class ParsedMessage {

	private final Object first;
	private final Object second;

	public ParsedMessage(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirst() {
		return first;
	}

	public Object getSecond() {
		return second;
	}

	/** The message text, the same as getFirst. */
	public Object getHeader() {
		return first;
	}

	/** The trailer after the message text, the same as getSecond. */
	public Object getBody() {
		return second;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
