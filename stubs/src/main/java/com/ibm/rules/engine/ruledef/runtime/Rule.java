// Stand-in for the rule-engine runtime: a rule, with its actions.
package com.ibm.rules.engine.ruledef.runtime;

import java.util.List;

public interface Rule<P> {

	String getName();

	List<RuleAction> getRuleActions();
}
