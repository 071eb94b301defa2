package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

/**
 * The Commit Message tool window: the message being written for the next commit. While typing, the
 * word before the caret is completed from the names of the listed items (the files of the window)
 * and the titles of the repository tabs.
 */
abstract class ItemSourceBase {
	/** The frame key the layouts use. */
	public static final String FRAME_ID = "commitMessage";

	private final TabRegistry tabs;
	private final JTextArea textArea = new JTextArea();
	private DockableFrameContent content;
	private Set names = new TreeSet(String.CASE_INSENSITIVE_ORDER);

	protected ItemSourceBase(@NotNull TabRegistry tabs) {
		this.tabs = tabs;
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		new WordCompletion(this.textArea);
	}

	/** The items whose names are offered for completion. */
	protected abstract List getItems();

	/** The docked frame, created on first use. */
	@NotNull
	public DockableFrameContent getComponent() {
		if (this.content == null) {
			this.content = new MessageFrame(this);
			PopupScrollPane.create(this.textArea, new Dimension(150, 50), this.content.getPanel());
		}
		return this.content;
	}

	@NotNull
	public String getMessage() {
		return this.textArea.getText();
	}

	public void setMessage(String message) {
		this.textArea.setText(message);
		this.textArea.setCaretPosition(0);
	}

	/** Reads the completion names again from the items and tabs. */
	public void refresh() {
		Set result = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		List items = this.getItems();
		if (items != null) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				Object item = iterator.next();
				result.add(item instanceof ChangeEntry2 ? ((ChangeEntry2)item).getPath().getName() : String.valueOf(item));
			}
		}
		for (Iterator iterator = this.tabs.getTabs().iterator(); iterator.hasNext();) {
			result.add(((RepositoryTab)iterator.next()).getTitle());
		}
		this.names = result;
	}

	/** The tool window holding the message text. */
	private static final class MessageFrame extends DockableFrameContent {
		private final ItemSourceBase owner;

		MessageFrame(ItemSourceBase owner) {
			super(FRAME_ID, "Commit Message");
			this.owner = owner;
		}

		public Set getFocusComponents() {
			return java.util.Collections.singleton(this.owner.textArea);
		}

		@Override
		public JComponent createComponent(Container parent) {
			if (parent == null) {
				throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
			}
			JToolBar toolBar = ComponentFactory3.addToolBar("commitMessage", parent);
			this.configureTitleBar(ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT));
			return toolBar;
		}
	}

	/** Completes the word before the caret from the names. */
	private final class WordCompletion extends CompletionPopupBase {
		private int wordStart;

		WordCompletion(JTextArea textArea) {
			super(textArea);
		}

		public boolean updateHints(Object selectedItem) {
			String text = String.valueOf(selectedItem);
			int caret = Math.min(this.getTextComponent().getCaretPosition(), text.length());
			int start = caret;
			while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
				start--;
			}
			String prefix = text.substring(start, caret);
			if (prefix.length() < 2) {
				return false;
			}
			List hints = new java.util.ArrayList();
			for (Iterator iterator = ItemSourceBase.this.names.iterator(); iterator.hasNext();) {
				String name = (String)iterator.next();
				if (name.regionMatches(true, 0, prefix, 0, prefix.length()) && !name.equals(prefix)) {
					hints.add(name);
				}
			}
			this.wordStart = start;
			this.setListData(hints.toArray());
			return !hints.isEmpty();
		}

		protected int getCaretPositionForPopup() {
			return this.wordStart;
		}

		public void acceptHint(Object hint) {
			int caret = this.getTextComponent().getCaretPosition();
			try {
				this.getTextComponent().getDocument().remove(this.wordStart, caret - this.wordStart);
				this.getTextComponent().getDocument().insertString(this.wordStart, String.valueOf(hint), null);
			} catch (BadLocationException e) {
				// The text changed meanwhile; the hint is dropped.
			}
		}
	}
}
