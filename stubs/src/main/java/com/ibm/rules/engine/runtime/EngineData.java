// Stand-in for the rule-engine runtime: the data of a run.
package com.ibm.rules.engine.runtime;

import com.ibm.decision.run.RunContext;

public interface EngineData {

	RunContext getRunContext();
}
