/*
 * Holds one row of the end-of-line conversion table: a text and eol attribute pair together with
 * an SVN eol-style and mime-type pair. The SVN values may report isUndecided. resolve turns them
 * into a Resolved using the caller's unspecifiedToNativeEol flag, and the attribute pair passes
 * through unchanged.
 */
package norterex;

public class EolRule {

    private final TextAttribute textAttribute;
    private final EolValue eolAttribute;
    protected final SvnEolValue svnEolStyle;
    protected final SvnMimeType svnMimeType;

    /**
     * Builds the same object as the other create; only the argument order differs, with the SVN
     * pair first.
     */
    public static EolRule create(SvnEolValue svnEol, SvnMimeType svnMime, TextAttribute text, EolValue eol) {
        return new EolRule(text, eol, svnEol, svnMime);
    }

    public static EolRule create(TextAttribute text, EolValue eol, SvnEolValue svnEol, SvnMimeType svnMime) {
        return new EolRule(text, eol, svnEol, svnMime);
    }

    protected EolRule(TextAttribute textAttribute, EolValue eolAttribute, SvnEolValue svnEolStyle, SvnMimeType svnMimeType) {
        this.textAttribute = textAttribute;
        this.eolAttribute = eolAttribute;
        this.svnEolStyle = svnEolStyle;
        this.svnMimeType = svnMimeType;
    }

    @Override
    public String toString() {
        return "GsEolRule{textAttributeValue=" + this.textAttribute + ", eolAttributeValue=" + this.eolAttribute + ", svnEolStyleValue=" + this.svnEolStyle + ", svnMimeTypeValue=" + this.svnMimeType + '}';
    }

    public TextAttribute getTextAttribute() {
        return this.textAttribute;
    }

    public EolValue getEolAttribute() {
        return this.eolAttribute;
    }

    /**
     * A row for which this returns true cannot be keyed by its own SVN pair without the flag.
     */
    public boolean usesSvnSettings() {
        return svnEolStyle.isUndecided() || svnMimeType.isUndecided();
    }

    public Resolved resolve(boolean unspecifiedToNativeEol) {
        return new Resolved(textAttribute, eolAttribute, svnEolStyle.resolve(unspecifiedToNativeEol), svnMimeType.resolve(unspecifiedToNativeEol));
    }

    /**
     * Requires that neither SVN value reports isUndecided. It then resolves with
     * unspecifiedToNativeEol false.
     */
    public Resolved resolveNoSvn() {
        Preconditions.check(!usesSvnSettings());
        return resolve(false);
    }
}
