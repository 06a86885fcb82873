// Stand-in for the rule-engine runtime: holds observers by the type they observe.
package com.ibm.rules.engine.runtime.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractObservable {

	private final Map<Class<?>, List<Object>> observers = new HashMap<>();

	public List<Object> getObservers(Class<?> type) {
		return observers.getOrDefault(type, new ArrayList<>());
	}

	public void setObservers(List<Object> list, Class<?> type) {
		observers.put(type, new ArrayList<>(list));
	}

	public void addObserver(Object observer, Class<?> type) {
		observers.computeIfAbsent(type, key -> new ArrayList<>()).add(observer);
	}
}
