// Stand-in for the host app's plug-in API.
package com.lt.plugin;

public interface PayPlugin {
}
