package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.ReferenceColumnValue;

/**
 * The request parameters of the reference data screens (ReferenceColumnValueAction): those of a
 * ReferenceColumnValue, which the action copies them into.
 */
public class ReferenceColumnValueForm extends ReferenceColumnValue {
}
