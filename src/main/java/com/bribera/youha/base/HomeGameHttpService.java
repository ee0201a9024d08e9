/*
 * Lazily created, process-wide singleton whose only member is its own instance.
 */
package com.bribera.youha.base;

public class HomeGameHttpService {
	
	private static HomeGameHttpService mInstance = null;
	
	public static HomeGameHttpService getGlobalInstance() {
		if (mInstance != null) {
			return mInstance;
		} else {
			synchronized (HomeGameHttpService.class) {
				// The lock is taken only while the instance is null; this second check stops two
				// threads that both saw null from creating two objects.
				if (mInstance == null) {
					mInstance = new HomeGameHttpService();
				}
			}
			return mInstance;
		}
	}
	

	
}
