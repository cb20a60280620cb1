package com.quarazo.businessglossary.form;

public class RelationshipDetailsForm {
}
