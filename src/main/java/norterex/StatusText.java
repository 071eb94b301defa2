/*
 * Holds the fixed status text returned by getReadyText.
 */
package norterex;

public class StatusText {

    public static String getReadyText() {
        return "Ready";
    }
}
