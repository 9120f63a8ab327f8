// Stands in for the framework's pending updates: collects the ids of the changed nodes, for the client.
package com.calbetra.updates;

import java.util.LinkedHashSet;

public class PendingUpdates extends LinkedHashSet<String> {
}
