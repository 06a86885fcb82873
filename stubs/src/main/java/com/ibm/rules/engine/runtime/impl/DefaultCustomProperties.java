// Stand-in for the rule-engine runtime: the custom properties of a rule; the ruleset sets none.
package com.ibm.rules.engine.runtime.impl;

public class DefaultCustomProperties {
}
