/*
 * Actions of the business glossary's workflows, run by WorkflowActionLogger when an object reaches
 * an action node: each function gets "params", whose WORKFLOW_ACTION_PROPERTIES list holds the
 * workflow node of the object, and answers a RequestStatus.
 */

/* Publishes the custom objects that reached the node. */
function onCustomTypePublish(params) {
	var CustomObjectForm = Java.type("com.ads.businessglossary.form.CustomObjectForm");
	var CustomObjectDao = Java.type("com.security.CustomObjectDao");
	var ArrayList = Java.type("java.util.ArrayList");
	var objects = new ArrayList();
	var nodes = params.get("WORKFLOW_ACTION_PROPERTIES");
	for (var i = 0; i < nodes.size(); i++) {
		var object = new CustomObjectForm();
		object.setId(nodes.get(i).getObjectId());
		object.setPublish(true);
		objects.add(object);
	}
	return CustomObjectDao.updatePublishStatus(objects);
}
