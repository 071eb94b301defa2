/*
 * Table column showing a row's current accelerator, formatted by KeyStrokeFormat; every row value
 * must be a MenuItemAccelerator, or the cast fails.
 */
package norterex;

final class AcceleratorColumn extends OrderedComparator {

    // construction ~~

    AcceleratorColumn(String title) {
        super(title);
    }

    // actions ~~

    protected String getAcceleratorText(MenuItemAccelerator item) {
        return KeyStrokeFormat.format(item.getKeyStroke());
    }

    protected String getValueText(Object obj) {
        return getAcceleratorText((MenuItemAccelerator) obj);
    }
}
