// Stand-in for the rule-engine runtime: a rule matched on a tuple of objects.
package com.ibm.rules.engine.ruledef.runtime;

public interface RuleInstance {

	Rule getRule();

	Object[] getTuple();

	RuleAction getRuleAction();
}
