// Stand-in for the rule-engine runtime: the working memory, a collection of the objects inserted.
package com.ibm.rules.engine.ruledef.runtime.impl;

import com.ibm.rules.engine.ruledef.runtime.EqualityUsageService;

import java.util.ArrayList;
import java.util.Collection;

public class StandardWorkingMemory extends ArrayList<Object> {

	/** objects may be null, for an empty memory. */
	public static StandardWorkingMemory createWorkingMemory(Collection<Object> objects, EqualityUsageService equality) {
		StandardWorkingMemory memory = new StandardWorkingMemory();
		if (objects != null)
			memory.addAll(objects);
		return memory;
	}

	public Collection<Object> getWorkingMemory() {
		return this;
	}

	/** This stand-in keeps no levels of nested runs. */
	public void decLevel() {
	}
}
