/*
 * A callback that repaints the owner's table whenever it receives a value, casting that value to
 * ColorScheme2.
 */
package norterex;

class RepaintListener implements ValueCallback {

    final ListTable owner;

    RepaintListener(ListTable owner) {
        this.owner = owner;
    }

    public void repaint3(ColorScheme2 style) {
        owner.table.getTable().repaint();
    }

    public void accept(Object obj) {
        repaint3((ColorScheme2) obj);
    }
}
