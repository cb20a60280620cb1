package com.ads.forms;

import com.brivonix.mappingmanager.vo.SearchVo;

/** The transformation search form: the texts a transformation's name, intended use, pseudo code and creator are searched for. */
public class TransformationForm extends SearchVo {
}
