package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the program's Swing actions. Subclasses implement one of the perform hooks
 * (perform, execute, run, ...) and may narrow the enabled state by overriding one of the
 * enablement hooks, each of which defaults to the next one and finally to the flag set with
 * setEnabled. The update methods re-evaluate the state and notify the bound components.
 */
public class Action3 implements ActionListener {

	/** The Swing side of the action that buttons, menu items and key bindings use. */
	private final SwingAction action = new SwingAction();

	private final class SwingAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent event) {
			Action3.this.actionPerformed(event);
		}

		@Override
		public boolean isEnabled() {
			return Action3.this.isEnabled();
		}

		void fire(String property, Object oldValue, Object newValue) {
			firePropertyChange(property, oldValue, newValue);
		}

		Action3 owner() {
			return Action3.this;
		}
	}

	/** The action whose Swing side action is; any other Action fails with ClassCastException. */
	static Action3 of(Action action) {
		return ((SwingAction) action).owner();
	}

	private boolean enabledFlag = true;
	private boolean checkable;
	private boolean current;
	@Nullable
	private ActionKey actionKey;

	public Action3() {
	}

	public Action3(String name) {
		setName(name);
	}

	// perform hooks: each defaults to the next one

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The enabled check may refresh the checked state; the state the clicked item set is kept.
		Object selected = getValue(Action.SELECTED_KEY);
		if (!isEnabled()) {
			return;
		}
		putValue(Action.SELECTED_KEY, selected);
		actionPerformed();
	}

	public void actionPerformed() {
		perform();
	}

	public void perform() {
		execute();
	}

	public void execute() {
		run();
	}

	public void run() {
		performAction();
	}

	public void performAction() {
		runAction();
	}

	public void runAction() {
		openDocument();
	}

	public void openDocument() {
		openOnAction();
	}

	public void openOnAction() {
		selectRepository();
	}

	public void selectRepository() {
		saveAll();
	}

	public void saveAll() {
	}

	// enablement hooks: each narrows the next one

	protected boolean isEnabled() {
		return isEnabledByState();
	}

	protected boolean isEnabledByState() {
		return canExecute();
	}

	protected boolean canExecute() {
		return canRun();
	}

	protected boolean canRun() {
		return canBeEnabled();
	}

	protected boolean canBeEnabled() {
		return canPerform();
	}

	protected boolean canPerform() {
		return isAvailable();
	}

	protected boolean isAvailable() {
		return enabledFlag;
	}

	public void setEnabled(boolean enabled) {
		enabledFlag = enabled;
		refreshState();
	}

	public final void setEnabledState(boolean enabled) {
		setEnabled(enabled);
	}

	public final void setActionEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	/**
	 * Re-evaluates the enabled state, tells the bound components of it (they may have read it
	 * after the last refresh) and calls onRefresh.
	 */
	public final void refreshState() {
		boolean enabled = isEnabled();
		action.fire("enabled", !enabled, enabled);
		onRefresh();
	}

	protected void onRefresh() {
	}

	public final void updateEnabledState() {
		refreshState();
	}

	public final void updateEnabled() {
		refreshState();
	}

	public final void updateState() {
		refreshState();
	}

	public final void refresh() {
		refreshState();
	}

	protected final void initialize() {
		refreshState();
	}

	/** Re-evaluates the enabled state later on the event thread. */
	public final void schedule() {
		SwingUtilities.invokeLater(this::refreshState);
	}

	// properties

	public final void setName(String name) {
		putValue(Action.NAME, name);
	}

	public final void setLabel(String name) {
		setName(name);
	}

	public final void setTitle(String name) {
		setName(name);
	}

	public final void setText(String name) {
		setName(name);
	}

	public final void setOkText(String name) {
		setName(name);
	}

	public final void setMessage(String name) {
		setName(name);
	}

	public final void setMessageOrClear(String name) {
		setName(name);
	}

	public final void setButtonText(@NotNull String name) {
		setName(name);
	}

	public final void setOkEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	public final String getName() {
		return (String) getValue(Action.NAME);
	}

	public final void setToolTip(String text) {
		putValue(Action.SHORT_DESCRIPTION, text);
	}

	public final void setTooltip(String text) {
		setToolTip(text);
	}

	public final void setDescription(String text) {
		setToolTip(text);
	}

	public final String getTooltip() {
		return (String) getValue(Action.SHORT_DESCRIPTION);
	}

	public final void setAccelerator(KeyStroke keyStroke) {
		putValue(Action.ACCELERATOR_KEY, keyStroke);
	}

	public final void setKeyStroke(KeyStroke keyStroke) {
		setAccelerator(keyStroke);
	}

	public final KeyStroke getKeyStroke() {
		return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
	}

	public final void setIcon(Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}

	public final void setSmallIcon(Icon icon) {
		setIcon(icon);
	}

	public final Icon getIcon() {
		return (Icon) getValue(Action.SMALL_ICON);
	}

	public final void setLargeIcon(Icon icon) {
		putValue(Action.LARGE_ICON_KEY, icon);
	}

	public final Icon getLargeIcon() {
		return (Icon) getValue(Action.LARGE_ICON_KEY);
	}

	/** Makes the action a check box or radio item: its selected state is shown. */
	public final void setCheckable(boolean checkable) {
		this.checkable = checkable;
		if (checkable && getValue(Action.SELECTED_KEY) == null) {
			putValue(Action.SELECTED_KEY, Boolean.FALSE);
		}
	}

	public final boolean isCheckable() {
		return checkable || getValue(Action.SELECTED_KEY) != null;
	}

	public void setSelected(boolean selected) {
		putValue(Action.SELECTED_KEY, selected);
	}

	public final void setSelectedState(boolean selected) {
		putValue(Action.SELECTED_KEY, selected);
	}

	public boolean isSelected() {
		return Boolean.TRUE.equals(getValue(Action.SELECTED_KEY));
	}

	/** Marks the item that stands for the current choice (shown in bold by menu builders). */
	public final void setCurrent(boolean current) {
		boolean old = this.current;
		this.current = current;
		action.fire("current", old, current);
	}

	public final boolean isCurrent() {
		return current;
	}

	public final void setId(String id) {
		putValue(Action.ACTION_COMMAND_KEY, id);
	}

	public final String getId() {
		return (String) getValue(Action.ACTION_COMMAND_KEY);
	}

	public final void setActionKey(@Nullable ActionKey key) {
		this.actionKey = key;
	}

	@Nullable
	public final ActionKey getActionKey() {
		return actionKey;
	}

	/** The Swing action that components bind to. */
	@NotNull
	public final Action getAction() {
		return action;
	}

	public final void putValue(String key, Object value) {
		action.putValue(key, value);
	}

	public final Object getValue(String key) {
		return action.getValue(key);
	}

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		action.addPropertyChangeListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		action.removePropertyChangeListener(listener);
	}
}
