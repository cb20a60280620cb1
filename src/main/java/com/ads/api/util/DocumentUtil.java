/*
 * Each typed call (NodeType, Document, RequestStatus) and each string call maps to one
 * DocumentService method, often under a different name. The one exception is getDocuments(List),
 * which loops itself. The instance holds only the token inherited from BaseUtil, so calls do not
 * depend on each other and need no order.
 */
package com.ads.api.util;

import com.ads.api.beans.common.APIConstants.FilePathType;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node.NodeType;
import com.brivonix.util.RequestStatus;
import com.security.DocumentService;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade over DocumentService for the documents of a node (project, mapping, specification,
 * environment, business asset, ...); every call builds a new DocumentService bound to this
 * instance. The ...As calls take and give the web service's JSON (or XML when the format is "xml").
 */
public class DocumentUtil extends BaseUtil {

	/**
	 * With one argument the token is taken as a USER_SESSION token.
	 */
	public DocumentUtil(String authToken) {
		super(authToken);
	}

	/**
	 * tokenType must spell a TokenType constant exactly, "USER_DETAILS" or "USER_SESSION". Any
	 * other text, for example "user_session", makes Enum.valueOf throw IllegalArgumentException,
	 * and null makes it throw NullPointerException, both at construction.
	 */
	public DocumentUtil(String tokenType, String authToken) {
		super(tokenType, authToken);
	}

	/**
	 * The typed calls go to service methods ending in 2 (addDocument2, updateDocument2,
	 * getDocument2, deleteDocument2) or to named variants. The string calls go to the ...Json
	 * methods.
	 */
	public RequestStatus addDocument(NodeType nodeType, int nodeId, Document document) {
		return new DocumentService(this).addDocument2(nodeType, nodeId, document);
	}

	public RequestStatus addDocuments(NodeType nodeType, int nodeId, List<Document> documents) {
		return new DocumentService(this).addDocuments2(nodeType, nodeId, documents);
	}

	/**
	 * The document is located from its own fields. The overload below locates it by node and
	 * document name instead.
	 */
	public RequestStatus updateDocument(Document document) {
		return new DocumentService(this).updateDocument2(document);
	}

	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String docName, Document document) {
		return new DocumentService(this).updateDocumentWithPath(nodeType, nodeId, docName, document);
	}

	/** Replaces the file of the named document by the file at an absolute path. */
	public RequestStatus updateDocument(NodeType nodeType, int nodeId, String docName, String absoluteFilePath) {
		// The path type is fixed to ABSOLUTE. updateDocumentFileByTypeAs lets the caller pass the
		// path type as text.
		return new DocumentService(this).updateDocumentFile(nodeType, nodeId, docName, absoluteFilePath,
				FilePathType.ABSOLUTE);
	}

	public RequestStatus updateDocuments(List<Document> documents) {
		return new DocumentService(this).updateDocuments(documents);
	}

	public Document getDocument(int docId) {
		return new DocumentService(this).getDocument2(docId);
	}

	public Document getDocument(NodeType nodeType, int nodeId, String docName) {
		return new DocumentService(this).getDocumentByName(nodeType, nodeId, docName);
	}

	public List<Document> getDocuments(NodeType nodeType, int nodeId) {
		return new DocumentService(this).getDocuments(nodeType, nodeId);
	}

	/** The documents of the given ids, in that order; the first one not found or not permitted throws. */
	public List<Document> getDocuments(List<Integer> docIds) {
		// One service serves the whole loop. An empty id list returns an empty list without any
		// lookup. A repeated id is fetched again and appears twice in the result.
		DocumentService documentService = new DocumentService(this);
		List<Document> documents = new ArrayList<>();
		for (Integer docId : docIds) {
			documents.add(documentService.getDocument2(docId));
		}
		return documents;
	}

	public RequestStatus deleteDocument(int docId) {
		return new DocumentService(this).deleteDocument2(docId);
	}

	public RequestStatus deleteDocument(NodeType nodeType, int nodeId, String docName) {
		return new DocumentService(this).deleteDocumentByName(nodeType, nodeId, docName);
	}

	public RequestStatus deleteDocuments(NodeType nodeType, int nodeId) {
		return new DocumentService(this).deleteDocuments(nodeType, nodeId);
	}

	/**
	 * Deletes by document ids. deleteDocuments(NodeType, int) instead deletes every document of
	 * one node.
	 */
	public RequestStatus deleteDocuments(List<Integer> docIds) {
		return new DocumentService(this).deleteDocumentsByIds(docIds);
	}

	/**
	 * The string variants take the node type as text rather than NodeType, and pass format
	 * through, which picks JSON or XML output.
	 */
	public String addDocumentAs(String nodeType, int nodeId, String documentJson, String format) {
		return new DocumentService(this).addDocumentJson(nodeType, nodeId, documentJson, format);
	}

	public String addDocumentsAs(String nodeType, int nodeId, String documentsJson, String format) {
		return new DocumentService(this).addDocumentsJson(nodeType, nodeId, documentsJson, format);
	}

	public String updateDocumentAs(String documentJson, String format) {
		return new DocumentService(this).updateDocumentJson(documentJson, format);
	}

	public String updateDocumentAs(String nodeType, int nodeId, String docName, String documentJson, String format) {
		return new DocumentService(this).updateDocumentByNodeJson(nodeType, nodeId, docName, documentJson, format);
	}

	public String updateDocumentFileAs(String nodeType, int nodeId, String docName, String absoluteFilePath,
			String format) {
		return new DocumentService(this).updateDocumentFilePathJson(nodeType, nodeId, docName, absoluteFilePath,
				format);
	}

	/**
	 * filePath is read according to the filePathType text. The earlier method always treats the
	 * path as absolute.
	 */
	public String updateDocumentFileByTypeAs(String nodeType, int nodeId, String docName, String filePath,
			String filePathType, String format) {
		return new DocumentService(this).updateDocumentFileJson(nodeType, nodeId, docName, filePath, filePathType,
				format);
	}

	public String updateDocumentsAs(String documentsJson, String format) {
		return new DocumentService(this).updateDocumentsJson(documentsJson, format);
	}

	public String getDocumentAs(int docId, String format) {
		return new DocumentService(this).getDocumentJson(docId, format);
	}

	public String getDocumentAs(String nodeType, int nodeId, String docName, String format) {
		return new DocumentService(this).getDocumentByNodeJson(nodeType, nodeId, docName, format);
	}

	public String getDocumentsAs(String nodeType, int nodeId, String format) {
		return new DocumentService(this).getDocumentsJson(nodeType, nodeId, format);
	}

	/** documentIdsJson: a JSON array of document ids. */
	public String getDocumentsAs(String documentIdsJson, String format) {
		return new DocumentService(this).getDocumentsByListJson(documentIdsJson, format);
	}

	public String deleteDocumentAs(int docId, String format) {
		return new DocumentService(this).deleteDocumentJson(docId, format);
	}

	public String deleteDocumentAs(String nodeType, int nodeId, String docName, String format) {
		return new DocumentService(this).deleteDocumentByNodeJson(nodeType, nodeId, docName, format);
	}

	/**
	 * This overload, with node type, node id and format, removes every document of that node. The
	 * two-argument one below removes by a JSON id list.
	 */
	public String deleteDocumentsAs(String nodeType, int nodeId, String format) {
		return new DocumentService(this).deleteDocumentsJson(nodeType, nodeId, format);
	}

	/** documentIdsJson: a JSON array of document ids. */
	public String deleteDocumentsAs(String documentIdsJson, String format) {
		return new DocumentService(this).deleteDocumentsByListJson(documentIdsJson, format);
	}
}
