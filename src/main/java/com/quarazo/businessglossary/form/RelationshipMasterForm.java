package com.quarazo.businessglossary.form;

public class RelationshipMasterForm {
}
