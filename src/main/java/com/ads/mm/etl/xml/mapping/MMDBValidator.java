/*
 * Lets a model object report whether it is valid, as MMDBTable does.
 */
package com.ads.mm.etl.xml.mapping;

public interface MMDBValidator {
	boolean isValid();
}
