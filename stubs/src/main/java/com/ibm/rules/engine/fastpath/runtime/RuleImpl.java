// Stand-in for the rule-engine runtime: a rule of a compiled ruleset.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.Rule;
import com.ibm.rules.engine.ruledef.runtime.RuleAction;

import java.util.ArrayList;
import java.util.List;

public class RuleImpl<P> implements Rule<P> {

	private final String name;

	private final List<RuleAction> actions = new ArrayList<>();

	public RuleImpl(String name, P properties, Object group, int priority, int index) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<RuleAction> getRuleActions() {
		return actions;
	}
}
