package com.security;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.LandingModule;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The modules a user can land on after sign-in. Each has its key (the module's permission id),
 * its display name, the sign-in target the login servlet redirects to, and the entry path of
 * its screens (LandingModuleResolver reads paths back to keys).
 */
public class LandingTargetResolver {

	/**
	 * One landing module: permission key, display name, sign-in target and entry path.
	 */
	static final class Module {
		final String key;
		final String name;
		final String target;
		final String path;

		Module(String key, String name, String target, String path) {
			this.key = key;
			this.name = name;
			this.target = target;
			this.path = path;
		}
	}

	/**
	 * Order matters: resolveTarget falls back to the first permitted module, and
	 * LandingModuleResolver takes the first matching path. Entry paths do not always follow the
	 * name, e.g. "/referenceDataset".
	 */
	static final List<Module> MODULES = Collections.unmodifiableList(Arrays.asList(
			new Module("com.ads.mm.permission.mm", "Mapping Manager", "mappingmanager", "/mappingManager"),
			new Module("com.ads.mm.permission.sm", "Metadata Manager", "systemmanager", "/systemManager"),
			new Module("com.ads.mm.permission.bgm", "Business Glossary Manager", "businessglossarymanager", "/businessGlossaryManager"),
			new Module("com.ads.mm.permission.cm", "Codeset Manager", "codesetmanager", "/codesetManager"),
			new Module("com.ads.mm.permission.rdm", "Reference Data Manager", "referencedatamanager", "/referenceDataset"),
			new Module("com.ads.mm.permission.tcm", "Test Manager", "testmanager", "/testManager"),
			new Module("com.ads.mm.permission.rqm", "Requirements Manager", "requirementsmanager", "/requirementsManager"),
			new Module("com.ads.mm.permission.rpm", "Reporting Manager", "reportingmanager", "/reportingManager"),
			new Module("com.ads.mm.permission.rsm", "Resource Manager", "resourcemanager", "/resourceManager"),
			new Module("com.ads.mm.permission.datamarketplace", "Data Marketplace", "datamarketplace", "/dataMarketplace"),
			new Module("com.ads.mm.permission.discoverassets", "Discover Assets", "discoverassets", "/discoverAssets"),
			new Module("com.ads.mm.permission.myactioncenter", "My Action Center", "myactioncenter", "/myactioncenter")));

	/** Keys of the modules meant for business users. */
	private static final List<String> BUSINESS_UNIT_KEYS = Collections.unmodifiableList(Arrays.asList(
			"com.ads.mm.permission.bgm", "com.ads.mm.permission.datamarketplace",
			"com.ads.mm.permission.discoverassets", "com.ads.mm.permission.myactioncenter"));

	private LandingTargetResolver() {
	}

	public static List<LandingModule> getAdsModules() {
		// A new list is built on every call.
		List<LandingModule> modules = new ArrayList<>();
		for (Module module : MODULES) {
			modules.add(new LandingModule(module.key, module.name));
		}
		return modules;
	}

	public static List<String> getBusinessUnitKeys() {
		// The list is unmodifiable, so callers cannot add keys.
		return BUSINESS_UNIT_KEYS;
	}

	/** Display name of the module with this key; empty when the key is unknown. */
	public static String getLandingModuleName(String moduleKey) {
		for (Module module : MODULES) {
			if (module.key.equalsIgnoreCase(moduleKey)) {
				return module.name;
			}
		}
		// An unknown or null key gives "", never null.
		return "";
	}

	/**
	 * Display name of a module given by key, target or name in any spelling ("MAPPING_MANAGER",
	 * "mappingmanager", ...); the given text when no module matches.
	 */
	public static String resolve(String module) {
		if (module == null) {
			return null;
		}
		// Removes whitespace, '_' and '-', so "MAPPING_MANAGER" becomes "MAPPINGMANAGER" and
		// matches target "mappingmanager" ignoring case. The key is compared with the unstripped
		// text.
		String wanted = module.replaceAll("[\\s_-]", "");
		for (Module m : MODULES) {
			if (m.key.equalsIgnoreCase(module) || m.target.equalsIgnoreCase(wanted)
					|| m.name.replace(" ", "").equalsIgnoreCase(wanted)) {
				return m.name;
			}
		}
		// Unmatched text comes back unchanged.
		return module;
	}

	/**
	 * The sign-in target of the user: the chosen landing module when the user holds its
	 * permission, else the first module the user holds; "view" (the welcome page) when none.
	 */
	public static String resolveTarget(UserDetails userDetails) {
		// A null or unknown choice matches nothing here and falls through to the first permitted
		// module.
		String chosen = userDetails.getLandingModulekey();
		for (Module module : MODULES) {
			// The chosen module is used only if the user holds its permission.
			if (module.key.equalsIgnoreCase(chosen) && AppSecurity.isPermitted(module.key, userDetails)) {
				return module.target;
			}
		}
		for (Module module : MODULES) {
			if (AppSecurity.isPermitted(module.key, userDetails)) {
				return module.target;
			}
		}
		// Reached only when the user holds no module's permission.
		return "view";
	}
}
