// Stand-in for the rule-engine runtime: an agenda that runs its instances in order of insertion.
package com.ibm.rules.engine.fastpath.runtime;

import com.ibm.rules.engine.ruledef.runtime.RuleInstance;
import com.ibm.rules.engine.ruledef.runtime.agenda.Agenda;
import com.ibm.rules.engine.runtime.Engine;

import java.util.LinkedList;

public class StandardAgenda implements Agenda {

	private final LinkedList<RuleInstance> instances = new LinkedList<>();

	public StandardAgenda(Engine engine) {
	}

	public boolean addInstance(RuleInstance instance) {
		return instances.add(instance);
	}

	public RuleInstance getFirstInstance() {
		return instances.poll();
	}
}
