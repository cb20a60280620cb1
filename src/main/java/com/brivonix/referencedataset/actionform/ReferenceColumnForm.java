package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.ReferenceColumn;

/**
 * The request parameters of the reference column screens (ReferenceColumnAction): those of a
 * ReferenceColumn, which the action copies them into.
 */
public class ReferenceColumnForm extends ReferenceColumn {
}
