package norterex;

/**
 * Tracks the line endings of bytes passed through it: LF, CRLF and lone CR.
 */
public final class LineEndingTracker {

    private boolean lf;
    private boolean crlf;
    private boolean cr;
    /** A CR ended the previous chunk; whether it starts a CRLF depends on the next byte. */
    private boolean pendingCr;
    /** The first line ending found, or null while none has been settled. */
    private EolValue first;

    public void track(byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            byte b = bytes[i];
            if (pendingCr) {
                pendingCr = false;
                if (b == '\n') {
                    crlf = true;
                    if (first == null) {
                        first = EolValue.CRLF;
                    }
                    continue;
                }
                cr = true;
                if (first == null) {
                    first = EolValue.UNSET;
                }
            }
            if (b == '\r') {
                pendingCr = true;
            } else if (b == '\n') {
                lf = true;
                if (first == null) {
                    first = EolValue.LF;
                }
            }
        }
    }

    private boolean cr() {
        // A CR at the very end counts as a lone CR.
        return cr || pendingCr;
    }

    public boolean hasLineEnding() {
        return lf || crlf || cr();
    }

    public boolean hasMixedLineEndings() {
        int kinds = (lf ? 1 : 0) + (crlf ? 1 : 0) + (cr() ? 1 : 0);
        return kinds > 1;
    }

    /** LF, CRLF, UNSET for a lone CR, UNDEF without line endings; the first found when mixed. */
    public EolValue getDetectedEol() {
        if (first != null) {
            return first;
        }
        if (lf) {
            return EolValue.LF;
        }
        if (crlf) {
            return EolValue.CRLF;
        }
        if (cr()) {
            return EolValue.UNSET;
        }
        return EolValue.UNDEF;
    }
}
