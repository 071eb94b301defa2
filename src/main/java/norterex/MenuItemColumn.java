/*
 * Table column that shows each row's menu-item label; it is also the only text column a search
 * would naturally match.
 */
package norterex;

final class MenuItemColumn extends OrderedComparator {

    // construction ~~

    MenuItemColumn(String title) {
        super(title);
    }

    protected String getLabel(MenuItemAccelerator item) {
        return item.getLabel();
    }

    protected String getValueText(Object obj) {
        return getLabel((MenuItemAccelerator) obj);
    }
}
