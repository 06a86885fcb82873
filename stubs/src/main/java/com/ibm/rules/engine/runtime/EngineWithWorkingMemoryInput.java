// Stand-in for the rule-engine runtime: the input of an engine with a working memory.
package com.ibm.rules.engine.runtime;

import java.util.Collection;

public interface EngineWithWorkingMemoryInput {

	Collection<Object> getWorkingMemory();
}
