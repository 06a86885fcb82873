// Stand-in for the rule-engine runtime: a sequential engine runs all its rules, so the one group is the full one.
package com.ibm.rules.engine.ruledef.runtime.impl;

import com.ibm.rules.engine.ruledef.runtime.Rule;
import com.ibm.rules.engine.ruledef.runtime.RuleGroup;
import com.ibm.rules.engine.ruledef.runtime.RuleGroupFactory;

public class DefaultRuleGroupFactory implements RuleGroupFactory {

	public DefaultRuleGroupFactory(Rule<?>[] rules, Class<?> definitionClass) {
	}

	public RuleGroup createFullRuleGroup() {
		return new RuleGroup() {
		};
	}
}
