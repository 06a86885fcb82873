// Stand-in for the rule-engine runtime: an engine that runs on its data.
package com.ibm.rules.engine.runtime;

public interface RunningEngine extends Engine {
}
