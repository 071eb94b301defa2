/*
 * View behind a MenuWindow, which forwards its show, hide and attach calls here.
 */
package norterex;

import java.awt.Container;

interface MenuWindowView
{
	MainWindow getWindow();

	void show();

	void hide();

	void attach(Container mainPanel);

}
