package norterex;

/**
 * Settings of the Java runtime the program needs before its first window: on macOS the menu bar
 * at the top of the screen (MenuBarProvider builds it only there) with the program's name; and a
 * last log line when the process ends.
 */
public final class Startup {

	private Startup() {
	}

	public static void initialize() {
		if (Platform.isMac()) {
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("apple.awt.application.name", ProductInfo.getInstance().getProductName());
		}
		final Logger2 log = LoggerFactory.getLogger("norterex.system");
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				log.info(ProductInfo.getInstance().getProductName() + " exits");
			}
		}, "Shutdown-Log"));
	}
}
