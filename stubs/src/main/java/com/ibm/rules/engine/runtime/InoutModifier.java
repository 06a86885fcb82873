// Stand-in for the rule-engine runtime: the direction of a ruleset parameter.
package com.ibm.rules.engine.runtime;

public enum InoutModifier {
	IN, OUT
}
