/*
 * Supplies a page's content component, built in a given container, and its title;
 * TreeNavigationPage.addPageFrom reads both.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

public interface PageProvider {

    JComponent createComponent(Container container);

    String getTitle();
}
