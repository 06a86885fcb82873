// Stand-in for the rule-engine runtime: the channel notification service that every engine needs.
package com.ibm.rules.engine.migration.b2x.runtime;

import com.ibm.rules.engine.service.EngineService;

public interface ChannelNotificationService extends EngineService {
}
