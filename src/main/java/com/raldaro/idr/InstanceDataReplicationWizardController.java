/*
 * Serves the replication wizard's selection tree: the top-level module nodes, the children of a
 * chosen node and the default job options. Both tree calls go to
 * InstanceDataReplicationWizardHelper and return its JSON array as a string.
 */
package com.raldaro.idr;

import com.raldaro.idr.helper.InstanceDataReplicationWizardHelper;
import com.raldaro.idr.vo.IDRJobOptions;
import com.security.BaseSecureController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/IDRWizard")
public class InstanceDataReplicationWizardController extends BaseSecureController {

	@Autowired
	private InstanceDataReplicationWizardHelper wizardHelper;

	@GetMapping("/getTreeDataForSelection.erwin")
	@ResponseBody
	public String getTreeDataForSelection(@RequestParam(name = "nodeKey") String nodeKey) {
		// nodeKey starts with "<id>:<typeId>" before the first backtick; a module root such as
		// "SM:-1" has type -1, so its module's children are listed.
		return wizardHelper.getDataForSelection(nodeKey).toString();
	}

	@GetMapping("/getModulesForTree.erwin")
	@ResponseBody
	public String getModulesForTree() {
		return wizardHelper.getModulesForTree().toString();
	}

	@GetMapping("/getSelectionTreeExportOptions.erwin")
	@ResponseBody
	public IDRJobOptions getSelectionTreeExportOptions() {
		// Each call returns a new default-constructed IDRJobOptions.
		return new IDRJobOptions();
	}

}
