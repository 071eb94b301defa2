/*
 * Callbacks for the two kinds of toolbar element, separators and buttons.
 */
package norterex;

interface ItemVisitor {
    void visitSeparator(boolean stretching);
    void visitButton(ActionKey itemId);
}
