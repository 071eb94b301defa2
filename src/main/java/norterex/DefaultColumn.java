/*
 * Table column that shows a row's default accelerator only when it differs from the current one.
 */
package norterex;

import javax.swing.KeyStroke;

final class DefaultColumn extends OrderedComparator {

    // construction ~~

    DefaultColumn(String title) {
        super(title);
    }

    // actions ~~

    protected String getDefaultText(MenuItemAccelerator item) {
        KeyStroke stroke = item.getKeyStroke();
        KeyStroke defaultStroke = (KeyStroke) item.getDefaults().get(item.getId());
        if (CompareUtils2.equalsNullSafe( stroke, defaultStroke)) {
            return null;
        }
        if (defaultStroke == null)
            return "<none>";
        else
            return KeyStrokeFormat.format(defaultStroke);
    }

    protected String getValueText(Object value) {
        return getDefaultText((MenuItemAccelerator) value);
    }
    
}
