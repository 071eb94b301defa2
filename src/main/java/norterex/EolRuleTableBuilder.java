package norterex;

import java.util.HashMap;

/**
 * Collects rows for EolRuleRegistry. A row whose key equals an earlier one's replaces it.
 */
class EolRuleTableBuilder {
    final HashMap attributeRules;
    final HashMap svnRules;

    public EolRuleRegistry build() {
        return new EolRuleRegistry(this.attributeRules, this.svnRules);
    }

    public EolRuleTableBuilder addAttributeRule(EolRule eolRule) {
        this.attributeRules.put(new AttributeKey(eolRule.getTextAttribute(), eolRule.getEolAttribute()), eolRule);
        return this;
    }

    /**
     * SVN rows are keyed by their own resolved SVN pair, so neither of their SVN values may report
     * isUndecided.
     */
    public EolRuleTableBuilder addSvnRule(EolRule eolRule) {
        Resolved resolved = eolRule.resolveNoSvn();
        SvnKey key = new SvnKey(resolved.getSvnEolStyle(), resolved.getSvnMimeType());
        this.svnRules.put(key, eolRule);
        return this;
    }

    EolRuleTableBuilder() {
        this.attributeRules = new HashMap();
        this.svnRules = new HashMap();
    }
}
