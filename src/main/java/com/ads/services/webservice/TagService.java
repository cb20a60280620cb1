/*
 * Exposes tag management as a SOAP service: each operation reads the caller's username and
 * password from SOAP headers and its output format and arguments from the body. It then hands all
 * of them, in a fixed order, to a freshly built TagWebService and returns that delegate's String
 * result as is. The container injects the WebServiceContext into wsctx, and every operation passes
 * that context to the TagWebService constructor, so delegation relies on injection having happened
 * first. The only argument the class itself changes is clearTags' Mode, which is defaulted when
 * blank.
 */
package com.ads.services.webservice;

import com.security.TagWebService;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import org.apache.commons.lang3.StringUtils;

/**
 * Published under the service name TagService; clients call the operationName given in each
 * WebMethod annotation, so renaming a Java method alone does not change the wire contract, while
 * changing an operationName does.
 */
@WebService(serviceName = "TagService")
public class TagService {

    /**
     * Filled in by the container through the Resource annotation and shared by every operation as
     * the sole constructor argument of TagWebService; it is the only state this class holds, and
     * no operation writes to it.
     */
    @Resource
    private WebServiceContext wsctx;

    /**
     * Username and Password are SOAP header parameters rather than body elements, so clients must
     * send them in the envelope header; OutputFormat and Tag are marked required in the generated
     * schema, and the tag text reaches TagWebService.addTag without any parsing here.
     */
    @WebMethod(operationName = "addTag")
    public String addTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Tag")
            String tag) {
        // A new delegate is built for this single call, so nothing from an earlier request carries
        // over through this object apart from the injected context.
        return new TagWebService(wsctx).addTag(userName, password, outputFormat, tag);
    }

    /**
     * Tags is one String rather than a list, so any splitting of several tags happens inside
     * TagWebService.addTags, not in this class.
     */
    @WebMethod(operationName = "addTags")
    public String addTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Tags")
            String tags) {
        return new TagWebService(wsctx).addTags(userName, password, outputFormat, tags);
    }

    /**
     * Same header and body layout as addTag; the two differ only in which TagWebService method
     * receives the four arguments.
     */
    @WebMethod(operationName = "updateTag")
    public String updateTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Tag")
            String tag) {
        return new TagWebService(wsctx).updateTag(userName, password, outputFormat, tag);
    }

    /**
     * Mirrors addTags: the whole Tags string is forwarded untouched to TagWebService.updateTags.
     */
    @WebMethod(operationName = "updateTags")
    public String updateTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Tags")
            String tags) {
        return new TagWebService(wsctx).updateTags(userName, password, outputFormat, tags);
    }

    /**
     * Identifies the tag by the Tag string, while deleteTagById takes a numeric id; both pass the
     * credentials first and the output format third.
     */
    @WebMethod(operationName = "deleteTag")
    public String deleteTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Tag")
            String tag) {
        return new TagWebService(wsctx).deleteTag(userName, password, outputFormat, tag);
    }

    /**
     * Id is a primitive int, so unlike the String parameters it can never reach the delegate as
     * null.
     */
    @WebMethod(operationName = "deleteTagById")
    public String deleteTagById(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Id")
            int id) {
        return new TagWebService(wsctx).deleteTagById(userName, password, outputFormat, id);
    }

    /**
     * Ids is a single String, unlike the int of deleteTagById, so several ids must be encoded in
     * one value that TagWebService.deleteTags interprets.
     */
    @WebMethod(operationName = "deleteTags")
    public String deleteTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Ids")
            String ids) {
        return new TagWebService(wsctx).deleteTags(userName, password, outputFormat, ids);
    }

    /**
     * Looks a tag up by its Name string; the lookup result is returned exactly as
     * TagWebService.getTag produces it.
     */
    @WebMethod(operationName = "getTag")
    public String getTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).getTag(userName, password, outputFormat, name);
    }

    /**
     * Names carries every requested name in one String, forwarded unchanged to
     * TagWebService.getTags.
     */
    @WebMethod(operationName = "getTags")
    public String getTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Names")
            String names) {
        return new TagWebService(wsctx).getTags(userName, password, outputFormat, names);
    }

    /**
     * Numeric counterpart of getTag: an int Id instead of a Name, delegated to
     * TagWebService.getTagById.
     */
    @WebMethod(operationName = "getTagById")
    public String getTagById(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Id")
            int id) {
        return new TagWebService(wsctx).getTagById(userName, password, outputFormat, id);
    }

    /**
     * Ids arrives as one String and goes straight to TagWebService.getTagsByIds, following the
     * same pattern as deleteTags.
     */
    @WebMethod(operationName = "getTagsByIds")
    public String getTagsByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Ids")
            String ids) {
        return new TagWebService(wsctx).getTagsByIds(userName, password, outputFormat, ids);
    }

    /**
     * The only operation whose body takes nothing beyond OutputFormat, so it has no filter
     * argument of its own; the result is whatever TagWebService.getAllTags returns.
     */
    @WebMethod(operationName = "getAllTags")
    public String getAllTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat) {
        return new TagWebService(wsctx).getAllTags(userName, password, outputFormat);
    }

    /**
     * Takes a Name and returns a String from TagWebService.getTagId, which also receives
     * OutputFormat, so the id is not handed back as an int here.
     */
    @WebMethod(operationName = "getTagId")
    public String getTagId(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).getTagId(userName, password, outputFormat, name);
    }

    /**
     * The boolean State is forwarded as is; both true and false go to the same
     * TagWebService.publishTag call, so this method makes no distinction between them.
     */
    @WebMethod(operationName = "publishTag")
    public String publishTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Id")
            int id,
            @XmlElement(required = true)
            @WebParam(name = "State")
            boolean state) {
        return new TagWebService(wsctx).publishTag(userName, password, outputFormat, id, state);
    }

    /**
     * One State value is paired with the whole Ids string, so every id in the request receives the
     * same state in the delegate call.
     */
    @WebMethod(operationName = "publishTags")
    public String publishTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Ids")
            String ids,
            @XmlElement(required = true)
            @WebParam(name = "State")
            boolean state) {
        return new TagWebService(wsctx).publishTags(userName, password, outputFormat, ids, state);
    }

    /**
     * A node is named by the pair NodeType and int NodeId, and the tag by Name; the delegate
     * receives them in the order nodeType, nodeId, name after the credentials and output format.
     */
    @WebMethod(operationName = "associateTag")
    public String associateTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            int nodeId,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).associateTag(userName, password, outputFormat, nodeType, nodeId, name);
    }

    /**
     * NodeId is declared as a String here, unlike the int NodeId of associateTag and
     * dissociateTags, and is forwarded as a String, so the matching TagWebService.associateTags
     * must accept that type.
     */
    @WebMethod(operationName = "associateTags")
    public String associateTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            String nodeId,
            @XmlElement(required = true)
            @WebParam(name = "Names")
            String names) {
        return new TagWebService(wsctx).associateTags(userName, password, outputFormat, nodeType, nodeId, names);
    }

    /**
     * Several nodes of one NodeType, given together in the NodeIds string, are paired with a
     * single tag Name.
     */
    @WebMethod(operationName = "associateTagByIds")
    public String associateTagByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeIds")
            String nodeIds,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).associateTagByIds(userName, password, outputFormat, nodeType, nodeIds, name);
    }

    /**
     * Both NodeIds and Names are single Strings, so the delegate receives two encoded lists and
     * handles their combination itself.
     */
    @WebMethod(operationName = "associateTagsByIds")
    public String associateTagsByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeIds")
            String nodeIds,
            @XmlElement(required = true)
            @WebParam(name = "Names")
            String names) {
        return new TagWebService(wsctx).associateTagsByIds(userName, password, outputFormat, nodeType, nodeIds, names);
    }

    /**
     * Same inputs and argument order as associateTag, forwarded to TagWebService.dissociateTag
     * instead.
     */
    @WebMethod(operationName = "dissociateTag")
    public String dissociateTag(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            int nodeId,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).dissociateTag(userName, password, outputFormat, nodeType, nodeId, name);
    }

    /**
     * Here NodeId is an int while Names is a String, so one node is paired with a Names value
     * holding any number of tags.
     */
    @WebMethod(operationName = "dissociateTags")
    public String dissociateTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            int nodeId,
            @XmlElement(required = true)
            @WebParam(name = "Names")
            String names) {
        return new TagWebService(wsctx).dissociateTags(userName, password, outputFormat, nodeType, nodeId, names);
    }

    /**
     * Mirrors associateTagByIds: NodeIds is one String and Name a single tag, passed to
     * TagWebService.dissociateTagByIds.
     */
    @WebMethod(operationName = "dissociateTagByIds")
    public String dissociateTagByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeIds")
            String nodeIds,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name) {
        return new TagWebService(wsctx).dissociateTagByIds(userName, password, outputFormat, nodeType, nodeIds, name);
    }

    /**
     * Counterpart of associateTagsByIds, forwarding both String lists unchanged to
     * TagWebService.dissociateTagsByIds.
     */
    @WebMethod(operationName = "dissociateTagsByIds")
    public String dissociateTagsByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeIds")
            String nodeIds,
            @XmlElement(required = true)
            @WebParam(name = "Names")
            String names) {
        return new TagWebService(wsctx).dissociateTagsByIds(userName, password, outputFormat, nodeType, nodeIds, names);
    }

    /**
     * The only operation with a Mode argument, and the only one that alters an input before
     * delegating.
     */
    @WebMethod(operationName = "clearTags")
    public String clearTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            int nodeId,
            @XmlElement(required = true)
            @WebParam(name = "Mode")
            String mode) {
        // Although Mode is marked required, it can still arrive empty or as whitespace; isBlank
        // treats null, "" and "  " alike, and each becomes SELF, so the delegate never sees a
        // blank mode. Any other value, in any letter case, passes through unchanged.
        if (StringUtils.isBlank(mode))
            mode = "SELF";
        return new TagWebService(wsctx).clearTags(userName, password, outputFormat, nodeType, nodeId, mode);
    }

    /**
     * Has no Mode parameter, so no default is applied; only the node type and the NodeIds string
     * reach TagWebService.clearTagsByIds.
     */
    @WebMethod(operationName = "clearTagsByIds")
    public String clearTagsByIds(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeIds")
            String nodeIds) {
        return new TagWebService(wsctx).clearTagsByIds(userName, password, outputFormat, nodeType, nodeIds);
    }

    /**
     * The operation name getTagAssociations differs from the delegate method it calls,
     * getAssociations, so a search for either name alone finds only one side of the link.
     */
    @WebMethod(operationName = "getTagAssociations")
    public String getTagAssociations(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Name")
            String name,
            @XmlElement(required = true)
            @WebParam(name = "FillInfo")
            boolean fillInfo) {
        // FillInfo is passed straight through as a primitive boolean, so it always has a definite
        // value when it reaches the delegate.
        return new TagWebService(wsctx).getAssociations(userName, password, outputFormat, name, fillInfo);
    }

    /**
     * Numeric form of getTagAssociations: an int Id replaces Name and is forwarded to
     * TagWebService.getAssociationsById together with FillInfo.
     */
    @WebMethod(operationName = "getTagAssociationsById")
    public String getTagAssociationsById(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "Id")
            int id,
            @XmlElement(required = true)
            @WebParam(name = "FillInfo")
            boolean fillInfo) {
        return new TagWebService(wsctx).getAssociationsById(userName, password, outputFormat, id, fillInfo);
    }

    /**
     * Takes a node, NodeType and int NodeId, instead of a tag, the opposite inputs to
     * getTagAssociations, and has no FillInfo flag.
     */
    @WebMethod(operationName = "getAssociatedTags")
    public String getAssociatedTags(
            @WebParam(header = true, name = "Username") String userName,
            @WebParam(header = true, name = "Password") String password,
            @XmlElement(required = true)
            @WebParam(name = "OutputFormat")
            String outputFormat,
            @XmlElement(required = true)
            @WebParam(name = "NodeType")
            String nodeType,
            @XmlElement(required = true)
            @WebParam(name = "NodeId")
            int nodeId) {
        // The result string from TagWebService.getAssociatedTags is returned without changes, as
        // in every operation of this class.
        return new TagWebService(wsctx).getAssociatedTags(userName, password, outputFormat, nodeType, nodeId);
    }
}
