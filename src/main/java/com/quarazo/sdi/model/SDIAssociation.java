package com.quarazo.sdi.model;

public class SDIAssociation {
}
