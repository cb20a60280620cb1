package com.quarazo.resourcemanager.form;

import com.ads.api.beans.rsm.Role;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A group of roles (governance responsibilities): its id, name, description, whether it is active, the roles in it and the users holding them.
 */
public class RolesGroup {

	private int id;
	private String name;
	private String description;
	private boolean active;
	private List<Role> selectedRoles;
	/**
	 * The element type is open; toString() and the rest of this class never read it.
	 */
	private List<?> users;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<Role> getSelectedRoles() {
		return selectedRoles;
	}

	public void setSelectedRoles(List<Role> selectedRoles) {
		this.selectedRoles = selectedRoles;
	}

	public List<?> getUsers() {
		return users;
	}

	public void setUsers(List<?> users) {
		this.users = users;
	}

	/** The group as the audit history records it. */
	@Override
	public String toString() {
		// Description and roles appear only when non-empty. Roles are listed by id, comma-joined
		// without spaces, and users never appear, e.g. "Roles Group: Stewards, Roles: 3,7".
		return "Roles Group: " + name + (description == null || description.isEmpty() ? "" : ", Description: " + description)
				+ (selectedRoles == null || selectedRoles.isEmpty() ? "" : ", Roles: " + selectedRoles.stream().map(Role::getId).collect(Collectors.joining(",")));
	}

}
