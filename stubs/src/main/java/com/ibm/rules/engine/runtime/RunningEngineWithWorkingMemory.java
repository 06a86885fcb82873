// Stand-in for the rule-engine runtime: a running engine with a working memory.
package com.ibm.rules.engine.runtime;

public interface RunningEngineWithWorkingMemory extends RunningEngine {
}
