/*
 * A sink that receives an icon to show.
 */
package norterex;

import javax.swing.Icon;

public interface IconTarget {
    void setIcon(final Icon icon);
}
