/*
 * One combo entry: its text, a checked flag that is null for the non-checkable other-branches
 * entry, and the root it selects.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class BranchMenuItem {
    final String text;
    final Boolean checked;
    final GraphRoot selection;

    BranchMenuItem(@NotNull String text, Boolean checked, GraphRoot selection) {
        this.text = text;
        this.checked = checked;
        this.selection = selection;
    }
}
