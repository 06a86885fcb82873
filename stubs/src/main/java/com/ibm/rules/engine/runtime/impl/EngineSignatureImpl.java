// Stand-in for the rule-engine runtime: a ruleset signature; the ruleset's data reads its parameters by name.
package com.ibm.rules.engine.runtime.impl;

import com.ibm.rules.engine.runtime.EngineSignature;
import com.ibm.rules.engine.runtime.InoutModifier;

public class EngineSignatureImpl implements EngineSignature {

	public EngineSignatureImpl(Parameter[] parameters) {
	}

	public static class ParameterImpl implements Parameter {

		public ParameterImpl(String name, String type, InoutModifier modifier, Object defaultValue, Object properties, int flags) {
		}
	}
}
