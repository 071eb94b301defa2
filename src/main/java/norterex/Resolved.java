package norterex;

/**
 * An EolRule with its SVN values resolved: the git attribute pair and the SVN pair it stands for.
 */
public final class Resolved extends SvnKey {

    private final TextAttribute textAttribute;
    private final EolValue eolAttribute;

    public Resolved(TextAttribute textAttribute, EolValue eolAttribute, SvnEolValue svnEolStyle, SvnMimeType svnMimeType) {
        super(svnEolStyle, svnMimeType);
        this.textAttribute = textAttribute;
        this.eolAttribute = eolAttribute;
    }

    public TextAttribute getTextAttribute() {
        return textAttribute;
    }

    public EolValue getEolAttribute() {
        return eolAttribute;
    }

    public SvnEolValue getSvnEolStyle() {
        return getEolPart();
    }

    public SvnMimeType getSvnMimeType() {
        return getMimePart();
    }
}
