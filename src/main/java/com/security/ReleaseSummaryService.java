package com.security;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Release;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The release manager's global search (projects, releases and release objects by name or
 * description) and the summary of a project or release for its Excel export.
 */
public class ReleaseSummaryService {

	private static final String Q = "com.security.releasesummaryservice.";

	/** The projects whose name or description matches (searchOption "exact", "startswith", else contains). */
	public static List<RQMProjectForm> searchProjects(String searchString, String searchOption) {
		List<RQMProjectForm> projects = new ArrayList<>();
		ProjectService projectService = new ProjectService();
		// The pattern is bound twice, once for the name and once for the description.
		for (Map<String, Object> row : DashboardDao.query(Q + "searchprojects", pattern(searchString, searchOption), pattern(searchString, searchOption))) {
			projects.add(projectService.getProject(DashboardDao.intValue(row.get("PROJ_ID"))));
		}
		return projects;
	}

	/** The releases whose name or description matches. */
	public static List<Release> searchReleases(String searchString, String searchOption) {
		List<Release> releases = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "searchreleases", pattern(searchString, searchOption), pattern(searchString, searchOption))) {
			// Each hit is loaded again by id, one query per hit.
			releases.add(new ReleaseService().fetchRelease(DashboardDao.intValue(row.get("RELEASE_ID"))));
		}
		return releases;
	}

	/** The release objects whose name or description matches. */
	public static List<MigrationObject> searchReleaseObjects(String searchString, String searchOption) {
		List<MigrationObject> objects = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "searchobjects", pattern(searchString, searchOption), pattern(searchString, searchOption))) {
			objects.add(MigrationObjectService.getMigrationObject(DashboardDao.intValue(row.get("MO_ID"))));
		}
		return objects;
	}

	/**
	 * What a summary export shows: with mode "release" the release and its objects, else the project,
	 * its releases and all their objects (the project, releases and objects in that order).
	 */
	public List<Object> getReleaseSummaries(int projectId, int releaseId, String mode) {
		List<Object> summary = new ArrayList<>();
		List<Release> releases = new ArrayList<>();
		ReleaseService releaseService = new ReleaseService();
		// An unknown release or project gives an empty list. In release mode no project heads the
		// list.
		if ("release".equalsIgnoreCase(mode)) {
			Release release = releaseService.fetchRelease(releaseId);
			if (release != null) {
				releases.add(release);
			}
		} else {
			RQMProjectForm project = new ProjectService().getProject(projectId);
			if (project != null) {
				summary.add(project);
				releases.addAll(releaseService.listReleases(projectId, null, null));
			}
		}
		summary.addAll(releases);
		for (Release release : releases) {
			summary.addAll(new MigrationObjectService().listMigrationObjects(release.getReleaseId(), null));
		}
		return summary;
	}

	/**
	 * Escapes the LIKE wildcards with brackets, doing "[" first so the brackets added for "%" and
	 * "_" are not escaped again. Example: "5%_x" becomes "5[%][_]x", and with the default contains
	 * option "%5[%][_]x%". A null search gives "%%", which matches everything unless the option is
	 * exact.
	 */
	private static String pattern(String searchString, String searchOption) {
		String text = StringUtils.defaultString(searchString).replace("[", "[[]").replace("%", "[%]").replace("_", "[_]");
		return "exact".equalsIgnoreCase(searchOption) ? text : "startswith".equalsIgnoreCase(searchOption) ? text + "%" : "%" + text + "%";
	}
}
