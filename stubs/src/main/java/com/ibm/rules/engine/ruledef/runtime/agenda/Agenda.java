// Stand-in for the rule-engine runtime: the rule instances waiting to run.
package com.ibm.rules.engine.ruledef.runtime.agenda;

import com.ibm.rules.engine.ruledef.runtime.RuleInstance;

public interface Agenda {

	/** Removes and returns the next instance, or null when there is none. */
	RuleInstance getFirstInstance();
}
