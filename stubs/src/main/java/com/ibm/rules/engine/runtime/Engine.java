// Stand-in for the rule-engine runtime: an engine answers for its services.
package com.ibm.rules.engine.runtime;

import com.ibm.rules.engine.service.EngineServices;

public interface Engine extends EngineServices {
}
