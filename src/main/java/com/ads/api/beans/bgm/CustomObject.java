/*
 * A BusinessObject whose constructor fixes the node type to BGM_CUSTOM and adds a numeric rating
 * and a data value score kept as text; its toString prints only these two.
 */
package com.ads.api.beans.bgm;

public class CustomObject extends BusinessObject {

	public CustomObject() {
		super(NodeType.BGM_CUSTOM);
	}

	private double rating;
	private String dataValueScore;

	public double getRating() {
		return this.rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public String getDataValueScore() {
		return this.dataValueScore;
	}

	public void setDataValueScore(String dataValueScore) {
		this.dataValueScore = dataValueScore;
	}

	@Override
	public String toString() {
		return "CustomObject ["
				+ "rating=" + this.rating
				+ ", dataValueScore=" + this.dataValueScore
				+ "]";
	}
}
