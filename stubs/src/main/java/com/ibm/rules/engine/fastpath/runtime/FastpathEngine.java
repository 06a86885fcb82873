// Stand-in for the rule-engine runtime: a sequential fast-path rule engine.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.RuleEngine;

public interface FastpathEngine extends RuleEngine {
}
