// Stand-in for the rule-engine runtime: the equality service that every engine needs.
package com.ibm.rules.engine.ruledef.runtime;

import com.ibm.rules.engine.service.EngineService;

public interface EqualityUsageService extends EngineService {
}
