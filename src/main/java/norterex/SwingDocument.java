package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text document of a compare or merge editor: a plain text document whose lines carry
 * attributes (DiffOptions2), with a version that counts its changes, an editable flag and one
 * listener told about changes of its text and of its editable flag.
 */
public final class SwingDocument extends PlainDocument {

	@NotNull
	private final DiffInput root = new DiffInput(this);
	@NotNull
	private final LineFactory lineFactory;
	private final Map<Element, DiffOptions2> lineOptions = new WeakHashMap<Element, DiffOptions2>();
	private final Map<Element, Boolean> selectedLines = new WeakHashMap<Element, Boolean>();
	private final Map<String, Integer> ownLineIds = new HashMap<String, Integer>();
	@Nullable
	private ThreeWayMerge lineIds;
	private volatile long version;
	private boolean editable = true;
	private boolean loading;
	@Nullable
	private PropertyChangeListener propertyListener;

	public SwingDocument() {
		this(DefaultLineFactory.instance);
	}

	public SwingDocument(@NotNull LineFactory lineFactory) {
		this.lineFactory = lineFactory;
	}

	public SwingDocument(@Nullable Object handlerFactory, @Nullable Object elementSource, @NotNull LineFactory lineFactory) {
		this(lineFactory);
	}

	/** The lines of the document. */
	@NotNull
	public DiffInput getRoot() {
		return root;
	}

	/** Counts the changes of the text; equal versions mean equal text. */
	public long getVersion() {
		return version;
	}

	public boolean isEditable() {
		return editable;
	}

	/** A document that is not editable ignores edits from the user; its content can still be loaded. */
	public void setEditable(boolean editable) {
		boolean old = this.editable;
		this.editable = editable;
		firePropertyChange("editable", Boolean.valueOf(old), Boolean.valueOf(editable));
	}

	public void setPropertyListener(@Nullable PropertyChangeListener listener) {
		this.propertyListener = listener;
	}

	/**
	 * Appends a line with its attributes. The line is built by the document's line factory.
	 */
	@NotNull
	public ConflictLine insertElement(@NotNull String text, @NotNull DiffOptions2 options) {
		synchronized (root) {
			int offset = getLength();
			String content = text;
			// The previous line gets its break when a line follows it.
			if (offset > 0 && !endsWithBreak()) {
				content = "\n" + content;
			}
			boolean wasLoading = loading;
			loading = true;
			try {
				super.insertString(offset, content + "\n", null);
			} catch (BadLocationException e) {
				throw new AssertionFailure(e);
			} finally {
				loading = wasLoading;
			}
			Element element = getDefaultRootElement().getElement(getDefaultRootElement().getElementIndex(getLength() - 1));
			lineOptions.put(element, options);
			ConflictLine line = lineFactory.create(root, text, options);
			return line;
		}
	}

	private boolean endsWithBreak() {
		try {
			return getLength() == 0 || "\n".equals(getText(getLength() - 1, 1));
		} catch (BadLocationException e) {
			throw new AssertionFailure(e);
		}
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (!editable && !loading) {
			return;
		}
		synchronized (root) {
			super.insertString(offset, text, attributes);
		}
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		if (!editable && !loading) {
			return;
		}
		synchronized (root) {
			super.remove(offset, length);
		}
	}

	@Override
	protected void fireInsertUpdate(DocumentEvent e) {
		version++;
		super.fireInsertUpdate(e);
		firePropertyChange("version", null, Long.valueOf(version));
	}

	@Override
	protected void fireRemoveUpdate(DocumentEvent e) {
		version++;
		super.fireRemoveUpdate(e);
		firePropertyChange("version", null, Long.valueOf(version));
	}

	/** The attributes of the line element; lines edited since they were loaded have none. */
	@NotNull
	DiffOptions2 getLineOptions(@NotNull Element element) {
		DiffOptions2 options = lineOptions.get(element);
		return options != null ? options : ZeroValue.INSTANCE;
	}

	/** Gives the line new attributes, as the merge highlighting does after a comparison. */
	void setLineOptions(@NotNull Element element, @NotNull DiffOptions2 options) {
		lineOptions.put(element, options);
	}

	/** Shares the line ids of the merge, so that equal lines of its documents have equal ids. */
	void setLineIds(@Nullable ThreeWayMerge merge) {
		this.lineIds = merge;
	}

	/** The id of a line text: equal texts have equal ids. */
	int getLineId(@NotNull String text) {
		ThreeWayMerge merge = lineIds;
		if (merge != null) {
			return merge.getLineId(text);
		}
		synchronized (ownLineIds) {
			Integer id = ownLineIds.get(text);
			if (id == null) {
				id = Integer.valueOf(ownLineIds.size());
				ownLineIds.put(text, id);
			}
			return id.intValue();
		}
	}

	boolean isSelected(@NotNull Element element) {
		return Boolean.TRUE.equals(selectedLines.get(element));
	}

	void setSelected(@NotNull Element element, boolean selected) {
		if (selected) {
			selectedLines.put(element, Boolean.TRUE);
		} else {
			selectedLines.remove(element);
		}
	}

	void clearText() {
		synchronized (root) {
			boolean wasLoading = loading;
			loading = true;
			try {
				super.remove(0, getLength());
			} catch (BadLocationException e) {
				throw new AssertionFailure(e);
			} finally {
				loading = wasLoading;
			}
		}
	}

	void resetLineOptions() {
		lineOptions.clear();
		selectedLines.clear();
	}

	private void firePropertyChange(String name, Object oldValue, Object newValue) {
		PropertyChangeListener listener = propertyListener;
		if (listener != null) {
			listener.propertyChange(new PropertyChangeEvent(this, name, oldValue, newValue));
		}
	}
}
