// Stand-in for the rule-engine runtime's inspection visitor: the verdicts known so far, method by method.
package com.ibm.rules.engine.inspection.visitor;

import java.util.HashMap;
import java.util.Map;

public class MethodsRepository {

	private final Map<String, Boolean> verdicts = new HashMap<>();

	/** TRUE or FALSE for a method whose verdict is recorded, null for any other. */
	public Boolean isAPureFunction(String packageName, String identifier) {
		return verdicts.get(packageName + "." + identifier);
	}

	public void setPureFunction(String packageName, String identifier, boolean pure) {
		verdicts.put(packageName + "." + identifier, pure);
	}
}
