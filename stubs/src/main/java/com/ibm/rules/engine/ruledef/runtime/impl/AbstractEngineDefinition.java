// Stand-in for the rule-engine runtime: the base of a generated definition, holding the caller's services.
package com.ibm.rules.engine.ruledef.runtime.impl;

import com.ibm.rules.engine.runtime.EngineDefinition;
import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.internal.EngineServicesImpl;

public abstract class AbstractEngineDefinition extends EngineServicesImpl implements EngineDefinition {

	public AbstractEngineDefinition(boolean sequential, EngineService[] services) {
		super(services, null);
	}
}
