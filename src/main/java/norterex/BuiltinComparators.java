package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The options of the built-in line comparison: whether whitespace is ignored (with its mode),
 * whether case is ignored, whether the changed parts within changed lines are highlighted, and, in
 * the three-way view, whether the left and right sides are compared with the base.
 */
public final class BuiltinComparators implements Settings3 {

	/** The settings types, for the settings file. */
	@NotNull
	public static SettingsDescriptor createDescriptor() {
		SettingsRegistry registry = new SettingsRegistry();
		registry.register("ComparatorSettings", BuiltinComparators.class, new SettingsFactory() {
			public Settings3 create() {
				return new BuiltinComparators();
			}
		});
		return registry;
	}

	/** A working copy of the settings for a window, which its options change. */
	@NotNull
	public static ContentSupplier create(@NotNull BuiltinComparators settings) {
		return new ContentSupplier(settings, createDescriptor());
	}

	private boolean ignoreWhitespace;
	@NotNull
	private CompareMode compareMode = CompareMode.TRIM;
	private boolean ignoreCase;
	private boolean inlineChanges = true;
	private int tabWidth = 4;
	private final BooleanFlag left = new BooleanFlag(Boolean.TRUE);
	private final BooleanFlag right = new BooleanFlag(Boolean.TRUE);

	public BuiltinComparators() {
	}

	/** Whether the changed parts within changed lines are highlighted. */
	public boolean isEnabled() {
		return inlineChanges;
	}

	public void setEnabled(boolean enabled) {
		this.inlineChanges = enabled;
	}

	public boolean isIgnoreWhitespace() {
		return ignoreWhitespace;
	}

	public void setIgnoreWhitespace(boolean ignoreWhitespace) {
		this.ignoreWhitespace = ignoreWhitespace;
	}

	@NotNull
	public CompareMode getCompareMode() {
		return compareMode;
	}

	public void setCompareMode(@NotNull CompareMode compareMode) {
		this.compareMode = compareMode;
	}

	/** Whether case is ignored. */
	public boolean isCompareOption() {
		return ignoreCase;
	}

	public void setCompareOption(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	/** Whether the left side is compared with the base in the three-way view. */
	@NotNull
	public BooleanFlag getLeft() {
		return left;
	}

	@NotNull
	public BooleanFlag getRight() {
		return right;
	}

	@NotNull
	public BooleanFlag getLeftSettings() {
		return left;
	}

	@NotNull
	public BooleanFlag getRightSettings() {
		return right;
	}

	/** The line comparison the options describe. */
	@NotNull
	public ComparisonOptions getComparisonOptions() {
		return new ComparisonOptions(ignoreWhitespace, ignoreWhitespace && compareMode == CompareMode.TRIM, ignoreCase);
	}

	/** The options of the text display, such as the tab width. */
	@NotNull
	public BuiltinComparators getOptions() {
		return this;
	}

	/** The settings an editor of a compared file works with: these. */
	@NotNull
	public BuiltinComparators getActionSettings() {
		return this;
	}

	@NotNull
	public BuiltinComparators getTextSettings() {
		return this;
	}

	/** The number of columns a tab stands for. */
	public int getTabWidth() {
		return tabWidth;
	}

	public void setTabWidth(int tabWidth) {
		this.tabWidth = IntervalUtil.clamp(1, tabWidth, 16);
	}

	public void writeSettings(@NotNull SettingsWriter writer) {
		writer.writeBoolean("ignoreWhitespace", ignoreWhitespace);
		writer.writeString("whitespaceMode", compareMode.name());
		writer.writeBoolean("ignoreCase", ignoreCase);
		writer.writeBoolean("inlineChanges", inlineChanges);
		writer.writeInt("tabWidth", tabWidth);
		writer.writeBoolean("compareLeftWithBase", left.get().booleanValue());
		writer.writeBoolean("compareRightWithBase", right.get().booleanValue());
	}

	public void readSettings(@NotNull SettingsReader reader) throws PropertyException {
		ignoreWhitespace = reader.readBoolean("ignoreWhitespace", ignoreWhitespace);
		String mode = reader.readString("whitespaceMode", compareMode.name());
		try {
			compareMode = CompareMode.valueOf(mode);
		} catch (IllegalArgumentException e) {
			throw new PropertyException("unknown whitespace mode " + mode);
		}
		ignoreCase = reader.readBoolean("ignoreCase", ignoreCase);
		inlineChanges = reader.readBoolean("inlineChanges", inlineChanges);
		setTabWidth(reader.readInt("tabWidth", tabWidth));
		left.set(Boolean.valueOf(reader.readBoolean("compareLeftWithBase", left.get().booleanValue())));
		right.set(Boolean.valueOf(reader.readBoolean("compareRightWithBase", right.get().booleanValue())));
	}
}
