/*
 * Menu visitor that turns each button into its menu path text and passes that text, with the key,
 * to emit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ReferenceWriter extends MenuVisitor {
    private final List prefixes = new ArrayList();
    private final KeyResolver resolver;

    protected abstract void emit(String action, ActionKey key);

    /**
     * Yields null if the key is never reached during the visit.
     */
    public static String resolveText(ActionKey key, MenuBarBuilder menuBar, KeyResolver resolver) {
        String[] result = new String[1];
        ReferenceWriter writer = new CapturingWriter(resolver, key, result);
        menuBar.visit(writer);
        return result[0];
    }

    public ReferenceWriter(@NotNull KeyResolver resolver) {
        this.resolver = resolver;
    }

    public void visitButton(@NotNull ActionKey key) {
        StringBuilder text = new StringBuilder();
        // The list holds one "label | " entry per enclosing menu, outermost first.
        for (Iterator iterator = this.prefixes.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            text.append(s);
        }

        String label = this.resolver.resolve(key);
        // The resolver must return a non-null label; a trailing ellipsis string is removed so the
        // path reads as plain text.
        if (label.endsWith(DialogStrings.ellipsis))
            label = label.substring(0, label.length() - DialogStrings.ellipsis.length());

        text.append(label);
        this.emit(text.toString(), key);
    }

    public void visitMenu(@NotNull MenuDefinition menu) {
        // The prefix is pushed before descending and popped after, so a button "PNG" inside menus
        // "File" then "Export" emits "File | Export | PNG".
        prefixes.add(menu.getLabel() + " | ");
        super.visitMenu(menu);
        prefixes.remove(prefixes.size() - 1);
    }
}
