/*
 * Hooks that WindowManager calls when all frames close and to build the host frame's menu bar.
 */
package norterex;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public interface WindowManagerCallback
{
	void onAllClosed();

	JMenuBar createMenuBar(JFrame frameHost);

}
