/*
 * Returns the icon for a value, given whether it is selected and expanded.
 */
package norterex;

import javax.swing.Icon;

public interface IconProvider2 {

    public abstract Icon getIcon(Object value, boolean selected, boolean expanded);

}
