package com.security;

/** The average rating of an asset and how many ratings it has (one row of the ratings query). */
public class BupRating {

	/**
	 * The average. numberOfRatings is how many ratings went into it.
	 */
	public float rating;

	public int numberOfRatings;
}
