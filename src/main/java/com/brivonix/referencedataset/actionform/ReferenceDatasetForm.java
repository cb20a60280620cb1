package com.brivonix.referencedataset.actionform;

import com.brivonix.referencedataset.dto.ReferenceDataset;

/**
 * The request parameters of the reference table screens (ReferenceDatasetAction): those of a
 * ReferenceDataset, which the action copies them into.
 */
public class ReferenceDatasetForm extends ReferenceDataset {
}
