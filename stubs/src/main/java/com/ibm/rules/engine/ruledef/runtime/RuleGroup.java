// Stand-in for the rule-engine runtime: a group of rules.
package com.ibm.rules.engine.ruledef.runtime;

public interface RuleGroup {
}
