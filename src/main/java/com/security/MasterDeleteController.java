package com.security;

/**
 * Starts the deletion of master objects (catalog categories and what hangs under them); the
 * deleters are built with its handler, the controller itself.
 */
public class MasterDeleteController {

	/**
	 * The controller serves as its own handler, handed to the deleters.
	 */
	public final MasterDeleteController handler = this;
}
