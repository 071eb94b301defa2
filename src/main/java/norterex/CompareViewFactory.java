package norterex;

/**
 * Passes the input, text and options through to a plain line unchanged.
 */
public final class CompareViewFactory implements LineFactory {
	@Override
	public ConflictLine create(DiffInput line, String tabSize, DiffOptions2 factoryParams) {
		return new ConflictLine(line, tabSize, factoryParams);
	}
}
