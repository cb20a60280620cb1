package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.ReferenceCategory;

/**
 * The request parameters of the reference data folders (ReferenceCategoryAction): those of a
 * ReferenceCategory, which the action copies them into.
 */
public class ReferenceCategoryForm extends ReferenceCategory {
}
