/*
 * Holds the end-of-line conversion table in two read-only maps and answers lookups in either
 * direction: one map goes from text and eol attribute pairs to rules, the other from resolved SVN
 * eol-style and mime-type pairs to rules. The default table is built once when the class loads,
 * and the constructor verifies it at once, so a missing combination fails while the table is built
 * rather than at a later lookup. The matches methods test a round trip: the attribute row is
 * looked up, its SVN values are resolved with the caller's flag, and the result must equal the
 * given SVN pair.
 */
package norterex;

import java.util.Collections;
import java.util.Map;

public class EolRuleRegistry {
    /**
     * There are fifteen SVN rows, five eol styles times three mime types, and twenty attribute
     * rows, four text values times five eol values. The SVN rows are keyed by their resolved SVN
     * pair, so their SVN values must not report isUndecided. The attribute rows may use combined
     * values such as NATIVE_OR_UNSET. A later row with an equal key replaces an earlier one in the
     * builder's HashMap.
     */
    private static final EolRuleRegistry DEFAULT_RULES = new EolRuleTableBuilder().addSvnRule(EolRule.create(SvnEolValue.UNSET, SvnMimeType.TEXT, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.UNSET, SvnMimeType.UNSET, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.UNSET, SvnMimeType.BINARY, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.LF, SvnMimeType.TEXT, TextAttribute.SET, EolValue.LF)).addSvnRule(EolRule.create(SvnEolValue.LF, SvnMimeType.UNSET, TextAttribute.SET, EolValue.LF)).addSvnRule(EolRule.create(SvnEolValue.LF, SvnMimeType.BINARY, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.CR, SvnMimeType.TEXT, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.CR, SvnMimeType.UNSET, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.CR, SvnMimeType.BINARY, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.CRLF, SvnMimeType.TEXT, TextAttribute.SET, EolValue.CRLF)).addSvnRule(EolRule.create(SvnEolValue.CRLF, SvnMimeType.UNSET, TextAttribute.SET, EolValue.CRLF)).addSvnRule(EolRule.create(SvnEolValue.CRLF, SvnMimeType.BINARY, TextAttribute.UNSET, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.NATIVE, SvnMimeType.TEXT, TextAttribute.AUTO, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.NATIVE, SvnMimeType.UNSET, TextAttribute.AUTO, EolValue.UNDEF)).addSvnRule(EolRule.create(SvnEolValue.NATIVE, SvnMimeType.BINARY, TextAttribute.UNSET, EolValue.UNDEF)).addAttributeRule(EolRule.create(TextAttribute.UNSET, EolValue.UNDEF, SvnEolValue.UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.UNSET, EolValue.UNSET, SvnEolValue.UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.UNSET, EolValue.SET, SvnEolValue.NATIVE, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.UNSET, EolValue.LF, SvnEolValue.LF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.UNSET, EolValue.CRLF, SvnEolValue.CRLF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.UNDEF, EolValue.UNDEF, SvnEolValue.UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.UNDEF, EolValue.UNSET, SvnEolValue.UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.UNDEF, EolValue.SET, SvnEolValue.NATIVE, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.UNDEF, EolValue.LF, SvnEolValue.LF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.UNDEF, EolValue.CRLF, SvnEolValue.CRLF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.SET, EolValue.UNDEF, SvnEolValue.NATIVE, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.SET, EolValue.UNSET, SvnEolValue.NATIVE, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.SET, EolValue.SET, SvnEolValue.NATIVE, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.SET, EolValue.LF, SvnEolValue.LF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.SET, EolValue.CRLF, SvnEolValue.CRLF, SvnMimeType.UNSET)).addAttributeRule(EolRule.create(TextAttribute.AUTO, EolValue.UNDEF, SvnEolValue.NATIVE_OR_UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.AUTO, EolValue.UNSET, SvnEolValue.NATIVE_OR_UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.AUTO, EolValue.SET, SvnEolValue.NATIVE_OR_UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.AUTO, EolValue.LF, SvnEolValue.LF_OR_UNSET, SvnMimeType.UNSET_OR_BINARY)).addAttributeRule(EolRule.create(TextAttribute.AUTO, EolValue.CRLF, SvnEolValue.CRLF_OR_UNSET, SvnMimeType.UNSET_OR_BINARY)).build();
    /**
     * These are raw maps with AttributeKey and SvnKey keys and EolRule values, so each lookup
     * casts and depends on the keys' equality.
     */
    private final Map byAttributes;
    private final Map bySvnValues;

    public static EolRuleRegistry getDefault() {
        return DEFAULT_RULES;
    }

    EolRuleRegistry(Map byAttributes, Map bySvnValues) {
        // The registry keeps unmodifiable views that wrap the builder's maps rather than copying
        // them.
        this.byAttributes = Collections.unmodifiableMap(byAttributes);
        this.bySvnValues = Collections.unmodifiableMap(bySvnValues);
        // This runs after both fields are set because the checks call getRule on this instance; a
        // missing row throws IllegalStateException from the lookup and aborts construction.
        verifyTable();
    }

    /**
     * Throws IllegalStateException when the pair has no attribute row; verifyTable has already
     * looked up every pair of enum constants.
     */
    public EolRule getRule(TextAttribute textAttribute, EolValue eolAttribute) {
        AttributeKey key = this.attributeKey(textAttribute, eolAttribute);
        EolRule rule = this.findByAttributes(key);
        if (rule == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rule;
    }

    /**
     * The key is used as given, without resolving, while the map holds only the resolved pairs of
     * the SVN rows; this is why checkSvnPair resolves its values before calling here.
     */
    public EolRule getRule(SvnEolValue svnEolStyle, SvnMimeType svnMimeType) {
        if (svnEolStyle == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (svnMimeType == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        SvnKey svnKey = this.svnKey(svnEolStyle, svnMimeType);
        EolRule rule = this.findBySvn(svnKey);
        if (rule == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return rule;
    }

    /**
     * This is the round trip from the SVN side: the SVN row gives an attribute pair, that pair's
     * row is resolved with the flag, and the result must equal the starting pair. For LF and TEXT
     * the SVN row is SET and LF, whose attribute row holds LF and UNSET, so the answer is true
     * only if those resolve to LF and TEXT.
     */
    public boolean matchesSvn(SvnEolValue svnEolStyle, SvnMimeType mimeType, boolean unspecifiedToNativeEol) {
        SvnKey key = this.svnKey(svnEolStyle, mimeType);
        return this.matchesSvnKey(key, unspecifiedToNativeEol);
    }

    /**
     * Makes the same comparison, but the attribute pair comes from the caller instead of from the
     * SVN row.
     */
    public boolean matches(SvnEolValue svnEolStyle, SvnMimeType svnMimeType, TextAttribute attribute, EolValue eolAttribute, boolean unspecifiedToNativeEol) {
        return this.matchesRule(this.svnKey(svnEolStyle, svnMimeType), this.attributeKey(attribute, eolAttribute), unspecifiedToNativeEol);
    }

    private boolean matchesSvnKey(SvnKey svnKey, boolean unspecifiedToNativeEol) {
        AttributeKey attributeKey = this.attributeKeyOf(this.findBySvn(svnKey));
        return this.matchesRule(svnKey, attributeKey, unspecifiedToNativeEol);
    }

    private boolean matchesRule(SvnKey svnKey, AttributeKey attributeKey, boolean unspecifiedToNativeEol) {
        // A pair with no row throws IllegalStateException here instead of returning false.
        Resolved resolved = this.findByAttributes(attributeKey).resolve(unspecifiedToNativeEol);
        return this.svnKeyOf(resolved).equals(svnKey);
    }

    private EolRule findByAttributes(AttributeKey key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EolRule eolRule = (EolRule)this.byAttributes.get(key);
        // A missing key throws instead of returning null, which is how checkAttributePair and
        // checkSvnPair find gaps just by calling getRule.
        if (eolRule == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return eolRule;
    }

    private EolRule findBySvn(SvnKey key) {
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EolRule eolRule = (EolRule)this.bySvnValues.get(key);
        if (eolRule == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return eolRule;
    }

    private AttributeKey attributeKey(TextAttribute textAttribute, EolValue eolAttribute) {
        return new AttributeKey(textAttribute, eolAttribute);
    }

    private SvnKey svnKey(SvnEolValue svnEolStyle, SvnMimeType svnMimeType) {
        return new SvnKey(svnEolStyle, svnMimeType);
    }

    private AttributeKey attributeKeyOf(EolRule rule) {
        return new AttributeKey(rule.getTextAttribute(), rule.getEolAttribute());
    }

    private SvnKey svnKeyOf(Resolved resolved) {
        return this.svnKey(resolved.getSvnEolStyle(), resolved.getSvnMimeType());
    }

    // Checks that the table covers every combination and that CR and unset SVN styles map to an unset text attribute.
    private void verifyTable() {
        this.checkCombinations();
        this.verifyUnsetRules();
    }

    private void checkCombinations() {
        this.checkAttributePairs();
        this.checkSvnPairs();
    }

    private void checkAttributePairs() {
        TextAttribute[] texts = TextAttribute.values();
        EolValue[] eols = EolValue.values();
        boolean[] unspecifiedEolValue = {true, false};

        for(TextAttribute text : texts) {
            for(EolValue eol : eols) {
                for(boolean unspecifiedToNativeEol : unspecifiedEolValue) {
                    this.checkAttributePair(text, eol, unspecifiedToNativeEol);
                }
            }
        }

    }

    private void checkSvnPairs() {
        SvnEolValue[] eols = SvnEolValue.values();
        SvnMimeType[] mimes = SvnMimeType.values();
        boolean[] unspecifiedEolValue = {true, false};

        for(SvnEolValue eol : eols) {
            for(SvnMimeType mime : mimes) {
                for(boolean unspecifiedToNativeEol : unspecifiedEolValue) {
                    this.checkSvnPair(eol, mime, unspecifiedToNativeEol);
                }
            }
        }

    }

    private void checkAttributePair(TextAttribute attribute, EolValue eol, boolean unspecifiedToNativeEol) {
        Preconditions.checkNotNull(getRule(attribute, eol));
    }

    private void checkSvnPair(SvnEolValue eol, SvnMimeType mime, boolean unspecifiedToNativeEol) {
        // Each SVN value is resolved with both flag values, so every pair that resolution can
        // produce needs an SVN row, not just the pairs written in the table.
        Preconditions.checkNotNull(getRule(eol.resolve(unspecifiedToNativeEol), mime.resolve(unspecifiedToNativeEol)));
    }

    private void verifyUnsetRules() {
        this.checkCrUnset();
        this.checkUnsetUnset();
    }

    private void checkCrUnset() {
        for(SvnMimeType mimeValue : SvnMimeType.values()) {
            // Only the mime types resolved with the flag false are tried here.
            EolRule rule = this.getRule(SvnEolValue.CR, mimeValue.resolve(false));
            Preconditions.check(TextAttribute.UNSET.equals(rule.getTextAttribute()));
        }

    }

    private void checkUnsetUnset() {
        for(SvnMimeType mimeValue : SvnMimeType.values()) {
            // This uses the same loop as checkCrUnset, for the unset SVN eol style.
            EolRule rule = this.getRule(SvnEolValue.UNSET, mimeValue.resolve(false));
            Preconditions.check(TextAttribute.UNSET.equals(rule.getTextAttribute()));
        }

    }
}
