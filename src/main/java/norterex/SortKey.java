package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A word of a label that may give the label its mnemonic, with its rank: the position of its
 * first character in the label.
 */
public final class SortKey {
	private final String text;
	private final int rank;

	public SortKey(@NotNull String text, int rank) {
		this.text = text;
		this.rank = rank;
	}

	@NotNull
	public String getText() {
		return this.text;
	}

	public int getRank() {
		return this.rank;
	}

	public boolean isStartsWithLetter() {
		return this.text.length() > 0 && Character.isLetter(this.text.charAt(0));
	}

	public String toString() {
		return this.text + "@" + this.rank;
	}
}
