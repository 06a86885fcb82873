// Stand-in for the rule-engine runtime: the equality service that a definition adds when the caller gives none.
package com.ibm.rules.engine.ruledef.runtime.impl;

import com.ibm.rules.engine.ruledef.runtime.EqualityUsageService;

public class JavaEqualityUsageService implements EqualityUsageService {

	public JavaEqualityUsageService(ClassLoader classLoader, String[] valueTypes) {
	}
}
