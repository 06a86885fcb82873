// Stand-in for the rule-engine runtime: the services registered here, then those of a parent.
package com.ibm.rules.engine.service.internal;

import com.ibm.rules.engine.service.EngineService;
import com.ibm.rules.engine.service.EngineServices;

import java.util.HashMap;
import java.util.Map;

public class EngineServicesImpl implements EngineServices {

	private final Map<String, EngineService> services = new HashMap<>();

	private final EngineServices parent;

	/** The given services are found first, then those of parent, which may be null. */
	public EngineServicesImpl(EngineService[] services, EngineServices parent) {
		this.parent = parent;
		for (EngineService service : services)
			addService(service);
	}

	/** Registers the service under the fully qualified name of each interface it implements. */
	public void addService(EngineService service) {
		for (Class<?> type = service.getClass(); type != null; type = type.getSuperclass())
			for (Class<?> implemented : type.getInterfaces())
				services.put(implemented.getName(), service);
	}

	public EngineService getServiceByName(String name) {
		EngineService service = services.get(name);
		return service == null && parent != null ? parent.getServiceByName(name) : service;
	}
}
