/*
 * Names the two persistence provider kinds and offers string checks against them.
 */
package com.pelvinor.sbm.util.extbo;

import java.util.ArrayList;
import java.util.List;

public enum ProviderType {
	DXSI, JPA;

	/**
	 * Matching is exact and case-sensitive: "JPA" is valid, "jpa" is not, and null returns false
	 * without error.
	 */
	public static boolean isValidProviderType(String provider) {
		ProviderType[] actualProviders = ProviderType.values();
		for (ProviderType actualProvider : actualProviders) {
			if (actualProvider.name().equals(provider)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDXSI(String provider) {
		return DXSI.name().equals(provider);
	}

	public static boolean isJPA(String provider) {
		return JPA.name().equals(provider);
	}

	public static List<String> getAllProviderTypes() {
		List<String> providerTypes = new ArrayList<String>();
		ProviderType[] pTypes = ProviderType.values();
		for (ProviderType providerType : pTypes) {
			providerTypes.add(providerType.name());
		}
		return providerTypes;
	}
}
