// Stand-in for the rule-engine runtime: a rule's action in a fast-path engine.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.Rule;
import com.ibm.rules.engine.ruledef.runtime.RuleAction;

public class FastRuleAction implements RuleAction {

	private final int index;

	/** Adds itself to the rule's actions. */
	public FastRuleAction(Rule<?> rule, String name, int index) {
		this.index = index;
		rule.getRuleActions().add(this);
	}

	public int getIndex() {
		return index;
	}
}
