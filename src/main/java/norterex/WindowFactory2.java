/*
 * Each getViewFactory call creates a fresh BoundedWindow from the shared settings and wraps it in
 * a WindowBuilder.
 */
package norterex;

final class WindowFactory2 implements ViewFactoryProvider {

	final FrameGroup settings;

	WindowFactory2(final FrameGroup settings) {
		this.settings = settings;
	}

	public ViewFactory getViewFactory()
	{
		BoundedWindow boundedWindow = new BoundedWindow(settings);
		return new WindowBuilder(this, boundedWindow);
	}
}
