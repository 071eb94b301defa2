/*
 * Swing text UI for the editor container. It hands view creation and per-line background painting
 * to the container and installs its own caret. It also sets focus traversal keys that depend on
 * whether the text is editable, refreshing them at install time and whenever the "editable"
 * property changes.
 */
package norterex;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.View;

import org.jetbrains.annotations.NotNull;

final class TextAreaUI extends BasicTextUI {
    public TextAreaUI(@NotNull EditorContainer textArea) {
        this.textArea = textArea;
    }

    @Override
    protected String getPropertyPrefix() {
        return "TextArea";
    }

    @Override
    public void installUI(JComponent component) {
        super.installUI(component);
        this.updateFocusKeys();
    }

    @Override
    protected void propertyChange(PropertyChangeEvent event) {
        // Only the editable flag is watched here, because the focus traversal keys depend on it.
        if ("editable".equals(event.getPropertyName())) {
            this.updateFocusKeys();
        }
    }

    @Override
    protected Caret createCaret() {
        return new TextAreaCaret(this);
    }

    @Override
    public View create(Element e) {
        return this.textArea.createView(e);
    }

    @Override
    protected void paintBackground(Graphics graphics) {
        // The whole area is filled with the container's background first, and the line backgrounds
        // are then painted over it. Reversing these steps would hide the line backgrounds.
        graphics.setColor(this.textArea.getBackground());
        graphics.fillRect(0, 0, this.textArea.getWidth(), this.textArea.getHeight());
        this.textArea.paintLineBackgrounds(graphics);
    }

    private void updateFocusKeys() {
        boolean editable = this.textArea.isEditable();
        Set keyStrokes1;
        Set keyStrokes2;
        if (editable) {
            // While editable, a plain Tab (VK_TAB is 9) is left for typing. Only Ctrl+Tab
            // (modifier 2) moves focus forward, and Ctrl+Shift+Tab (modifier 3) moves it back.
            keyStrokes1 = Collections.singleton(KeyStroke.getKeyStroke(9, 2));
            keyStrokes2 = Collections.singleton(KeyStroke.getKeyStroke(9, 3));
        } else {
            // While read-only, both Tab and Ctrl+Tab move focus, and Shift reverses the direction.
            keyStrokes1 = this.createFocusKeys(0);
            keyStrokes2 = this.createFocusKeys(1);
        }

        // installProperty sets these keys only when client code has not already set them on the
        // component.
        LookAndFeel.installProperty(this.textArea, "focusTraversalKeysForward", keyStrokes1);
        LookAndFeel.installProperty(this.textArea, "focusTraversalKeysBackward", keyStrokes2);
    }

    private Set createFocusKeys(int direction) {
        Set set = new HashSet();
        // Direction 0 gives Tab and Ctrl+Tab, while direction 1 gives Shift+Tab and
        // Ctrl+Shift+Tab.
        set.add(KeyStroke.getKeyStroke(9, direction));
        set.add(KeyStroke.getKeyStroke(9, direction | 2));
        return set;
    }

    private final EditorContainer textArea;
}
