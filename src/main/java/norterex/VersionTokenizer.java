/*
 * Scans a version string for successive runs of decimal digits, exposing each run's value in
 * number and whether a run was found in hasNumber.
 */
package norterex;

final class VersionTokenizer {
    private final String input;
    private final int length;
    private int position;
    long number;
    boolean hasNumber;

    public VersionTokenizer(String version) {
        this.input = version;
        this.length = version.length();
        this.nextNumber();
    }

    public void nextNumber() {
        this.number = 0L;
        this.hasNumber = false;

        while (this.position < this.length) {
            char c = this.input.charAt(this.position++);
            if (c >= '0' && c <= '9') {
                // c - 48 is the digit's value; for "1.10" the runs are 1, then 10, then none.
                this.number = this.number * 10L + (c - 48);
                this.hasNumber = true;
            } else if (this.hasNumber) {
                // Stops on the first non-digit after a run, consuming it; non-digits before a run
                // are skipped.
                break;
            }
        }

    }
}
