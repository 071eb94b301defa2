package norterex;

/**
 * Passes the input, tab size and options through to DiffView unchanged.
 */
public final class CompareViewFactory implements LineFactory {
	@Override
	public DiffView create(DiffInput line, String tabSize, DiffOptions2 factoryParams) {
		return new DiffView(line, tabSize, factoryParams);
	}
}
