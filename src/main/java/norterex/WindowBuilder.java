/*
 * View factory that always returns the one SubFrame it was built with, after setting the given
 * MenuWindow as its content; repeated calls replace that content.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class WindowBuilder implements ViewFactory
{
    final SubFrame subFrame;
    final WindowFactory2 factory;

    WindowBuilder(final WindowFactory2 windowFactory2, final SubFrame subFrame)
    {
        factory = windowFactory2;
        this.subFrame = subFrame;
    }

    @NotNull
    public SubFrame createView(@NotNull MenuWindow menuWindow)
    {
        this.subFrame.setContent(menuWindow);
        SubFrame subFrame = this.subFrame;
        return subFrame;
    }
}
