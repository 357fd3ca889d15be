/*
 * Links the config view to its host: readiness and each chosen theme.
 */
package com.elvabex.connectedwatchfaces.config;

public interface WearableConfigListener {
	
	public void onConfigCompleted(int theme);
	
	public void onViewReady(FaceConfigView view);
	
}
