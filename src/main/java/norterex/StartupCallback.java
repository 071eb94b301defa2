package norterex;

/**
 * Runs when the first window of the start is shown, in place of the evaluation reminders.
 */
public interface StartupCallback {

	void onStartup(StartupContext context);
}
