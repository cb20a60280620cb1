package com.brivonix.codesetmanager.forms;

import com.brivonix.codesetmanager.vo.CodesetMapVO;

/**
 * The request parameters of the code map publish screens (CodeMappingsPublishAction): those of a
 * CodesetMapVO, which the action copies them into.
 */
public class CodesetMapForm extends CodesetMapVO {
}
