// Stand-in for the rule-engine runtime: makes the rule groups of a definition.
package com.ibm.rules.engine.ruledef.runtime;

public interface RuleGroupFactory {

	RuleGroup createFullRuleGroup();
}
