// Stand-in for the rule-engine runtime: a rule instance of a fast-path engine.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.Rule;
import com.ibm.rules.engine.ruledef.runtime.RuleAction;
import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.runtime.EngineData;

public class RuleInstanceImpl implements RuleInstance {

	private final Rule rule;

	private final Object[] tuple;

	private RuleAction action;

	public RuleInstanceImpl(Rule rule, EngineData data, Object[] tuple) {
		this.rule = rule;
		this.tuple = tuple;
	}

	public Rule getRule() {
		return rule;
	}

	public Object[] getTuple() {
		return tuple;
	}

	public RuleAction getRuleAction() {
		return action;
	}

	public void setRuleAction(RuleAction action) {
		this.action = action;
	}
}
