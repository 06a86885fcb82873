// Stand-in for the rule-engine runtime: the channel notification service added when the caller gives none.
package com.ibm.rules.engine.migration.b2x.runtime.impl;

import com.ibm.rules.engine.migration.b2x.runtime.ChannelNotificationService;

public class DefaultChannelNotificationService implements ChannelNotificationService {
}
