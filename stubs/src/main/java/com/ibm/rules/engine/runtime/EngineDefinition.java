// Stand-in for the rule-engine runtime: a definition hands its services on to the engines it creates.
package com.ibm.rules.engine.runtime;

import com.ibm.rules.engine.service.EngineServices;

public interface EngineDefinition extends EngineServices {
}
