/*
 * A FrameGroup built on a LogView that also keeps that view in a package-private field.
 */
package norterex;

final class ViewHelper extends FrameGroup {
    final LogView view;

    ViewHelper(LogView view) {
        super(view);
        this.view = view;
    }
}
