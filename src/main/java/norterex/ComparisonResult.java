package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.EditList;
import org.eclipse.jgit.diff.Sequence;
import org.eclipse.jgit.diff.SequenceComparator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The line diff of two contents: both are read in their files' encodings into documents, and
 * their lines are compared with the line diff under the comparator options (ignore whitespace,
 * ignore case). Lines of changed blocks are marked in the documents.
 */
public final class ComparisonResult {

	/** The attributes of the lines that belong to a changed block. */
	public static final DiffOptions2 CHANGED = new DiffNode(null, ItemState.MODIFIED);

	@NotNull
	private final SideContent left;
	@NotNull
	private final SideContent right;
	@NotNull
	private final List changes;

	private ComparisonResult(@NotNull SideContent left, @NotNull SideContent right, @NotNull List changes) {
		this.left = left;
		this.right = right;
		this.changes = changes;
	}

	/**
	 * Reads and compares both sides; a side without content is empty. A side that cannot be read
	 * is reported to the user and compared as empty.
	 */
	@NotNull
	public static ComparisonResult create(@NotNull EncodedTextFile leftFile, @NotNull EncodedTextFile rightFile, @Nullable ContentSource leftSource, @Nullable ContentSource rightSource, @NotNull BuiltinComparators settings, @NotNull DialogOwner owner) {
		List<String> leftLines = new ArrayList<String>();
		List<String> rightLines = new ArrayList<String>();
		LineSeparator leftSeparator = read(leftFile, leftSource, leftLines);
		LineSeparator rightSeparator = read(rightFile, rightSource, rightLines);
		List changes = diff(leftLines, rightLines, settings.getComparisonOptions());
		SwingDocument leftDocument = new SwingDocument();
		SwingDocument rightDocument = new SwingDocument();
		fill(leftDocument, leftLines, changes, true);
		fill(rightDocument, rightLines, changes, false);
		return new ComparisonResult(new SideContent(leftDocument, leftSeparator), new SideContent(rightDocument, rightSeparator), changes);
	}

	/**
	 * The blocks of the line diff of both line lists: equal and changed blocks alternating, covering
	 * both lists in order. Lines are compared under the options (JGit's histogram diff on the
	 * normalized lines).
	 */
	@NotNull
	public static List diff(@NotNull final List<String> leftLines, @NotNull final List<String> rightLines, @NotNull final ComparisonOptions options) {
		NormalizedLines left = new NormalizedLines(leftLines, options);
		NormalizedLines right = new NormalizedLines(rightLines, options);
		EditList edits = org.eclipse.jgit.diff.DiffAlgorithm.getAlgorithm(org.eclipse.jgit.diff.DiffAlgorithm.SupportedAlgorithm.HISTOGRAM).diff(NormalizedLines.COMPARATOR, left, right);
		List changes = new ArrayList();
		int leftIndex = 0;
		int rightIndex = 0;
		for (Edit edit : edits) {
			if (edit.getBeginA() > leftIndex || edit.getBeginB() > rightIndex) {
				changes.add(new DiffChange(leftIndex, edit.getBeginA() - leftIndex, rightIndex, edit.getBeginB() - rightIndex, true));
			}
			changes.add(new DiffChange(edit.getBeginA(), edit.getLengthA(), edit.getBeginB(), edit.getLengthB(), false));
			leftIndex = edit.getEndA();
			rightIndex = edit.getEndB();
		}
		if (leftIndex < leftLines.size() || rightIndex < rightLines.size()) {
			changes.add(new DiffChange(leftIndex, leftLines.size() - leftIndex, rightIndex, rightLines.size() - rightIndex, true));
		}
		return changes;
	}

	/** The lines of one side as the options compare them. */
	private static final class NormalizedLines extends Sequence {
		static final SequenceComparator<NormalizedLines> COMPARATOR = new SequenceComparator<NormalizedLines>() {
			@Override
			public boolean equals(NormalizedLines a, int ai, NormalizedLines b, int bi) {
				return a.lines.get(ai).equals(b.lines.get(bi));
			}

			@Override
			public int hash(NormalizedLines seq, int ptr) {
				return seq.lines.get(ptr).hashCode();
			}
		};

		final List<String> lines;

		NormalizedLines(@NotNull List<String> lines, @NotNull ComparisonOptions options) {
			this.lines = new ArrayList<String>(lines.size());
			for (String line : lines) {
				this.lines.add(options.normalize(line));
			}
		}

		@Override
		public int size() {
			return lines.size();
		}
	}

	/** Reads the lines of the content; returns the line separator found, or null. */
	@Nullable
	private static LineSeparator read(@NotNull EncodedTextFile file, @Nullable ContentSource source, @NotNull List<String> lines) {
		if (source == null) {
			return null;
		}
		try {
			InputStream in = source.openStream();
			try {
				Reader reader = file.openReader(in);
				StringBuilder text = new StringBuilder();
				char[] buffer = new char[8192];
				int count;
				while ((count = reader.read(buffer)) > 0) {
					text.append(buffer, 0, count);
				}
				String content = text.toString();
				BufferedReader lineReader = new BufferedReader(new java.io.StringReader(content));
				String line;
				while ((line = lineReader.readLine()) != null) {
					lines.add(line);
				}
				return LineSeparator.parse(content);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new GitRuntimeException("could not read " + source, e);
		}
	}

	private static void fill(@NotNull SwingDocument document, @NotNull List<String> lines, @NotNull List changes, boolean leftSide) {
		int index = 0;
		for (Object each : changes) {
			DiffChange change = (DiffChange) each;
			int start = leftSide ? change.getLeftOffset() : change.getRightOffset();
			int end = leftSide ? change.getLeftEnd() : change.getRightEnd();
			for (; index < start && index < lines.size(); index++) {
				document.insertElement(lines.get(index), ZeroValue.INSTANCE);
			}
			for (; index < end && index < lines.size(); index++) {
				document.insertElement(lines.get(index), change.isEqual() ? ZeroValue.INSTANCE : CHANGED);
			}
		}
		for (; index < lines.size(); index++) {
			document.insertElement(lines.get(index), ZeroValue.INSTANCE);
		}
	}

	/** Whether the sides are equal under the options: no changed block. */
	public boolean isIdentical() {
		for (Object each : changes) {
			if (((DiffChange) each).isChange()) {
				return false;
			}
		}
		return true;
	}

	@NotNull
	public SwingDocument getLeftText() {
		return left.getDocument();
	}

	@NotNull
	public SwingDocument getRightText() {
		return right.getDocument();
	}

	/** The blocks of the diff; they describe both sides. */
	@NotNull
	public List getLeftRange() {
		return Collections.unmodifiableList(changes);
	}

	@NotNull
	public List getRightRange() {
		return Collections.unmodifiableList(changes);
	}

	@NotNull
	public SideContent getLeftView() {
		return left;
	}

	@NotNull
	public SideContent getRightView() {
		return right;
	}
}
