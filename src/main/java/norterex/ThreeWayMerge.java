package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three documents of a merge (left, middle and right) with their views and, when a merged file
 * is solved, its lines. Equal line texts get equal ids across the three documents; the history
 * counts the ids handed out.
 */
public final class ThreeWayMerge {

	@NotNull
	private final SwingDocument leftDocument;
	@NotNull
	private final SwingDocument middleDocument;
	@NotNull
	private final SwingDocument rightDocument;
	@NotNull
	private final DiffNode leftView = new DiffNode(null, ItemState.DEFAULT);
	@NotNull
	private final DiffNode middleView = new DiffNode(null, ItemState.DEFAULT);
	@NotNull
	private final DiffNode rightView = new DiffNode(null, ItemState.DEFAULT);
	@Nullable
	private final MergeTarget merger;
	@NotNull
	private final Counter history = new Counter(0);
	private final Map<String, Integer> lineIds = new HashMap<String, Integer>();

	/**
	 * @param leftEditable   whether the left document can be edited
	 * @param middleEditable whether the middle document can be edited
	 * @param rightEditable  whether the right document can be edited
	 * @param withMerger     whether a merged file is solved, whose lines are kept as well
	 */
	public ThreeWayMerge(boolean leftEditable, boolean middleEditable, boolean rightEditable, boolean withMerger) {
		leftDocument = createDocument(leftEditable);
		middleDocument = createDocument(middleEditable);
		rightDocument = createDocument(rightEditable);
		merger = withMerger ? new MergeTarget(this) : null;
	}

	@NotNull
	private SwingDocument createDocument(boolean editable) {
		SwingDocument document = new SwingDocument();
		document.setEditable(editable);
		document.setLineIds(this);
		return document;
	}

	/** The id of the line text, the same in all three documents. */
	synchronized int getLineId(@NotNull String text) {
		Integer id = lineIds.get(text);
		if (id == null) {
			id = Integer.valueOf(history.getCount());
			lineIds.put(text, id);
			history.increment();
		}
		return id.intValue();
	}

	@NotNull
	public SwingDocument getLeftDocument() {
		return leftDocument;
	}

	@NotNull
	public SwingDocument getMiddleDocument() {
		return middleDocument;
	}

	@NotNull
	public SwingDocument getRightDocument() {
		return rightDocument;
	}

	@NotNull
	public DiffNode getLeftView() {
		return leftView;
	}

	@NotNull
	public DiffNode getMiddleView() {
		return middleView;
	}

	@NotNull
	public DiffNode getRightView() {
		return rightView;
	}

	@Nullable
	public MergeTarget getMerger() {
		return merger;
	}

	/** Counts the line ids handed out so far. */
	@NotNull
	public Counter getHistory() {
		return history;
	}
}
