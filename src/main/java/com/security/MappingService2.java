/*
 * Exposes project, subject and mapping operations as methods that each return a string. Every
 * public method checks the given user name and password against the servlet request captured at
 * construction. Only when the login code counts as successful does it make one MappingManagerUtil
 * call. That call is bracketed by registering a fresh random token for the user with
 * PermissionChecker and removing the token in a finally block. A rejected login returns the status
 * message formatted for the requested output type. A caught exception is logged, and the method
 * returns whatever result holds, normally the initial empty string.
 */
package com.security;

import com.ads.api.beans.common.APIConstants.AuthenticationResponseCode;
import com.ads.api.util.BaseUtil.TokenType;
import com.ads.api.util.MappingManagerUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.xml.ws.WebServiceContext;
import jakarta.xml.ws.handler.MessageContext;

import java.util.Date;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no per-call state besides the captured request, so one instance can serve repeated calls.
 * Each method authenticates again instead of relying on an earlier login.
 */
public class MappingService2 {
	
	/**
	 * One AuthService per instance, created when the object is built; every public method hands it
	 * the credentials and the stored request.
	 */
	private final AuthService authHelper =new AuthService() ;
	/**
	 * Either the servlet request read from the web service context or null. It is passed unchanged
	 * to every authenticate call, so its value is fixed for the life of the instance.
	 */
	private final HttpServletRequest request;
	/**
	 * Shared by all instances. Operation failures are logged here at debug or error level,
	 * depending on the method; a rejected login is not logged but returned to the caller.
	 */
	private static final Logger logger =LogManager.getLogger(MappingService2.class);
	
/**
 * Delegates to the context constructor with null, so authentication then runs without any servlet
 * request.
 */
public MappingService2(){
	// Chaining keeps a single place where the final request field is assigned.
	this(null);
}
	
/**
 * Reads the servlet request from the message context once. Later calls use that request object,
 * not a fresh lookup per call.
 */
public MappingService2(WebServiceContext context) {
		
		// Without this branch a null context would throw as soon as its message context is read.
		// The final field still has to be assigned on both paths for the class to compile.
		if(Objects.isNull(context)) {
			// A null request reaches AuthService as is; how authentication treats it is decided
			// there.
			request=null;
		}else
		request = (HttpServletRequest) context.getMessageContext().get(MessageContext.SERVLET_REQUEST);
	}


	
/**
 * Authenticates, then asks the manager to sync metadata for the project definition in projectDef,
 * with output rendered as outputType. Unlike most methods below, its catch logs at error level.
 */
public final String syncMetadata(final String userName,
		final String password,
		final String outputType, 
		final String projectDef) {
	// Stays empty unless a branch assigns it. A caller that gets an empty string back can only
	// find out which step failed from the log.
	String result = "";
	try {
		// The returned status carries two things: the response code, used to decide whether to
		// continue, and the message, used when the login is rejected.
		final RequestStatus authStatus = this.authHelper.authenticate(userName, password,
				this.request);
		// The cast expects the status user object to be an AuthenticationResponseCode. Any other
		// type raises ClassCastException, which the outer catch turns into an empty reply.
		final AuthenticationResponseCode authCode = (AuthenticationResponseCode) authStatus.getUserObject();
		// Only a code accepted by isLoginSuccessfull leads to a manager being built, so rejected
		// credentials never cause a token to be registered.
		if (ApplicationUtil.isLoginSuccessfull(authCode)) {
			// Registers a token for userName before the operation runs; the finally block below
			// undoes that registration.
			MappingManagerUtil mappingManager = createMappingManager(userName);
			try {
				// The manager output becomes the reply verbatim; this method does no further
				// formatting.
				result= mappingManager.syncMetadataAs(projectDef, outputType);
			} finally {
				// Runs after the operation call, whether it returns or throws, so the token stays
				// registered while the call uses it and is never left behind.
				releaseMappingManager(mappingManager);
			}
		} else {
			// XmlConverter wraps the status message in the caller's outputType, so a rejected
			// login comes back as an ordinary reply string rather than an exception.
			result = XmlConverter.formatMessage(authStatus.getStatusMessage(), outputType);
		}
	} catch (final Exception e) {
		// The exception is passed as the last argument, so Log4j records the stack trace alongside
		// the message.
		logger.error("Exception occured in getsubject() method: " + e.getMessage(), e);
	}
	
	// Returns one of three things: the manager output, the formatted login failure, or the empty
	// string left after an exception.
	return result;
}
	/**
	 * Creates a project named projectName through createProjectAs. Its catch logs only at debug
	 * level, so with debug logging off a failure shows up solely as an empty reply.
	 */
	public final String createProject(
			String userName,
			String password,
			String outputType,
			String projectName) {
		// Initial value returned when authentication or the operation throws before an assignment.
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The manager receives the name first and the output type last; that
							// output-type-last order holds for every manager call in this class.
							result = mappingManager.createProjectAs(projectName, outputType);
						} finally {
							// If createProjectAs throws, the token is removed first and the
							// exception then reaches the outer catch.
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	// Debug level here, so a failed createProject is invisible in logs configured above debug.
	logger.debug("Exception Occured ", e);
		}
	
		// On exception this is still the empty string set at the top.
		return result;
		
	}

	/**
	 * Project lookup by numeric id. Java picks this overload or the name-based one by the type of
	 * the fourth argument: 42 selects this one, "Sales" the other.
	 */
	public final String getProject(
			String userName,
			String password,
			String outputType,
			int projectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int id is forwarded unchanged; range checks, if any, happen in
							// the manager.
							result = mappingManager.getProjectAs(projectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Name-based counterpart of the id lookup above. Its catch logs at error rather than debug
	 * level.
	 */
	public final String getProject(
			String userName,
			String password,
			final String outputType,
			final String projectName) {
		String result ="";
		// Assigned on the first line of the try, so the explicit null initial value is never read.
		RequestStatus status = null;
			try {
				status =  this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Uses the String overload of getProjectAs, matching this method's
							// parameter type.
							result = mappingManager.getProjectAs(projectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	// Error level, unlike the id-based overload directly above, which logs at debug.
	logger.error("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Resolves a project name to its id. The id comes back as text formatted for outputType, not
	 * as an int.
	 */
	public final String getProjectId(
			String userName,
			String password,
			String outputType,
			String projectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The same projectName/outputType pair as getProject(String), but
							// routed to getProjectIdAs.
							result = mappingManager.getProjectIdAs(projectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	    return result;
	}

	/**
	 * Lists projects through getProjectsAs with no filter. The only user context the manager gets
	 * is the token registered for userName.
	 */
	public final String getProjects(
			String userName,
			String password,
			String outputType) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Only outputType is passed; a later overload with an extra String
							// argument reaches a different getProjectsAs.
							result = mappingManager.getProjectsAs(outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	    return result;
	    }
     
	/**
	 * Returns the documents of project projectId as the manager renders them for outputType.
	 */
	public final String getProjectDocuments(
			String userName,
			String password,
			String outputType,
			int projectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// projectId goes first, then outputType, following the usual argument
							// layout.
							result = mappingManager.getProjectDocumentsAs(projectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
	    }

	/**
	 * Passes projectName straight to updateProjectAs, so whatever that string must contain is
	 * decided by the manager.
	 */
	public final String updateProject(
			String userName,
			String password,
			String outputType,
			String projectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The token stays registered for the whole update, since it is removed
							// only in the finally block.
							result = mappingManager.updateProjectAs(projectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Deletes by project id. A rejected login returns before any manager or token exists, so
	 * nothing is deleted.
	 */
	public final String deleteProject(
			String userName,
			String password,
			String outputType,
			int projectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The manager's reply to the delete is returned as is, whether it
							// reports success or an error.
							result = mappingManager.deleteProjectAs(projectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Creates a subject from a single string argument. Later overloads take the project id, parent
	 * subject id and name separately.
	 */
	public final String createSubject(
			String userName,
			String password,
			String outputType,
			String subject) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The String overload of createSubjectAs, chosen by the single String
							// argument before outputType.
							result = mappingManager.createSubjectAs(subject, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
     	}

	/**
	 * Looks up a subject by project id, subject id and name together.
	 */
	public final String getSubject(
			String userName,
			String password,
			String outputType,
			int projectId,
			int subjectId,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The three identifiers reach getSubjectAs in the order they are
							// declared here.
							result = mappingManager.getSubjectAs(projectId, subjectId, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Subject lookup by id only. It shares its leading int with the three-identifier overload
	 * above, and Java tells them apart by argument count.
	 */
	public final String getSubject(
			String userName,
			String password,
			String outputType,
			int subjectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The two-argument getSubjectAs takes only the id and the output type.
							result = mappingManager.getSubjectAs(subjectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists subjects by name. The int overload further down lists them by project id instead, and
	 * Java chooses between them by the type of the fourth argument.
	 */
	public final String getSubjects(
			String userName,
			String password,
			String outputType,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// subjectName is the only filter passed along.
							result = mappingManager.getSubjectsAs(subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Resolves a subject id from project id, subject name and project name.
	 */
	public final String getSubjectId(
			String userName,
			String password,
			String outputType,
			int projectId,
			String subjectName,
			String projectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The manager takes projectName before subjectName, the reverse of
							// this method's parameter order. Keep that swap if either signature
							// changes.
							result = mappingManager.getSubjectIdAs(projectId, projectName, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Resolves a subject id from project name and subjectPath.
	 */
	public final String getSubjectId(
			String userName,
			String password,
			String outputType,
			String projectName,
			String subjectPath) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Both strings are forwarded in the order they are declared.
							result = mappingManager.getSubjectIdAs(projectName, subjectPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists the subjects of project projectId.
	 */
	public final String getSubjects(
			String userName,
			String password,
			String outputType,
			int projectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int overload of getSubjectsAs, selected by projectId's type.
							result = mappingManager.getSubjectsAs(projectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Updates a subject described by the single string subjectName.
	 */
	public final String updateSubject(
			String userName,
			String password,
			String outputType,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The whole update payload is that one string, passed on unchanged.
							result = mappingManager.updateSubjectAs(subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Deletes the subject with id subjectId once the login succeeds.
	 */
	public final String deleteSubject(
			String userName,
			String password,
			String outputType,
			int subjectId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// A failure inside deleteSubjectAs is logged only at debug level by
							// the catch below.
							result = mappingManager.deleteSubjectAs(subjectId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Creates a mapping from the single string in mapping.
	 */
	public final String createMapping(
			String userName,
			String password,
			String outputType,
			String mapping) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Two-argument createMappingAs; the overload below adds the character
							// flag.
							result = mappingManager.createMappingAs(mapping, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}
	
	/**
	 * Same as the one-string createMapping, plus a boolean character flag passed through to the
	 * manager.
	 */
	public final String createMapping(
			String userName,
			String password,
			String outputType,
			String mapping,
			boolean character) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The flag sits between the mapping and outputType in the manager
							// call.
							result = mappingManager.createMappingAs(mapping, character, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Fetches mapping mappingId using the manager's default options.
	 */
	public final String getMapping(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The two-argument getMappingAs, with no flags.
							result = mappingManager.getMappingAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Adds one boolean, getSpecs. A call with one trailing boolean resolves here; a call with two
	 * resolves to the next overload.
	 */
	public final String getMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			boolean getSpecs) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// getSpecs is forwarded between the id and the output type.
							result = mappingManager.getMappingAs(mappingId, getSpecs, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Fetches a mapping together with optional project and subject metadata.
	 */
	public final String getMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			boolean includeProjectMetaData,
			boolean includeSubjectMetaData) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The project flag is passed before the subject flag, matching the
							// parameters. The getMappings overload near the end reverses this
							// order.
							result = mappingManager.getMappingAs(mappingId, includeProjectMetaData, includeSubjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists the mappings under the subject named subjectName, with both metadata flags.
	 */
	public final String getMappingsInSubject(
			String userName,
			String password,
			String outputType,
			String subjectName,
			boolean includeProjectMetaData,
			boolean includeSubjectMetaData) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Name-based getMappingsInSubjectAs; the flags keep their declared
							// order.
							result = mappingManager.getMappingsInSubjectAs(subjectName, includeProjectMetaData, includeSubjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Same listing, with the subject given by id.
	 */
	public final String getMappingsInSubject(
			String userName,
			String password,
			String outputType,
			int subjectId,
			boolean includeProjectMetaData,
			boolean includeSubjectMetaData) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int id picks the id-based getMappingsInSubjectAs.
							result = mappingManager.getMappingsInSubjectAs(subjectId, includeProjectMetaData, includeSubjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists the mappings of project projectId, with optional metadata.
	 */
	public final String getMappingsInProject(
			String userName,
			String password,
			String outputType,
			int projectId,
			boolean includeProjectMetaData,
			boolean includeSubjectMetaData) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Flags are forwarded project first, then subject.
							result = mappingManager.getMappingsInProjectAs(projectId, includeProjectMetaData, includeSubjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Project-name version of the listing above.
	 */
	public final String getMappingsInProject(
			String userName,
			String password,
			String outputType,
			String projectName,
			boolean includeProjectMetaData,
			boolean includeSubjectMetaData) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Chosen over the id version by projectName's String type.
							result = mappingManager.getMappingsInProjectAs(projectName, includeProjectMetaData, includeSubjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}
	/**
	 * Resolves a mapping id from project id, subject name and mapping name.
	 */
	public final String getMappingId(
			String userName,
			String password,
			String outputType,
			int projectId,
			String subjectName,
			String mappingName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingName is passed before subjectName, the reverse of the
							// parameter order here. Swapping the two would look up the wrong
							// names.
							result = mappingManager.getMappingIdAs(projectId, mappingName, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Fetches a mapping by project id, subject name and mapping name. The overload with a trailing
	 * float takes the same leading types plus a mapping number.
	 */
	public final String getMapping(
			String userName,
			String password,
			String outputType,
			int projectId,
			String subjectName,
			String mappingName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Uses the same argument swap as getMappingId: the mapping name comes
							// before the subject name.
							result = mappingManager.getMappingAs(projectId, mappingName, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Returns the documents attached to mapping mappingId.
	 */
	public final String getMappingDocuments(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Only the id and the output type reach the manager.
							result = mappingManager.getMappingDocumentsAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Resolves a mapping id from project name and mapping name.
	 */
	public final String getMappingId(
			String userName,
			String password,
			String outputType,
			String projectName,
			String mappingName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Forwarded in declared order, unlike the three-name overload, which
							// swaps its arguments.
							result = mappingManager.getMappingIdAs(projectName, mappingName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists the mappings in project projectId, optionally narrowed by subjectName.
	 */
	public final String getMappings(
			String userName,
			String password,
			String outputType,
			int projectId,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// projectId and subjectName go through in declared order.
							result = mappingManager.getMappingsAs(projectId, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Updates a mapping described entirely by the string mapping.
	 */
	public final String updateMapping(
			String userName,
			String password,
			String outputType,
			String mapping) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The string is handed to updateMappingAs unchanged.
							result = mappingManager.updateMappingAs(mapping, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Deletes mapping mappingId. Other overloads delete by project, subject or mapping number.
	 */
	public final String deleteMapping(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The single-id deleteMappingAs.
							result = mappingManager.deleteMappingAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Adds several specifications, all in one string, to mapping mappingId. The singular method
	 * below takes one specification.
	 */
	public final String addMappingSpecifications(
			String userName,
			String password,
			String outputType,
			int mappingId,
			String specifications) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Plural manager call: the id, then the specifications string.
							result = mappingManager.addMappingSpecificationsAs(mappingId, specifications, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Adds one specification to mapping mappingId.
	 */
	public final String addMappingSpecification(
			String userName,
			String password,
			String outputType,
			int mappingId,
			String specification) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Singular counterpart of the plural call above, with the same
							// argument layout.
							result = mappingManager.addMappingSpecificationAs(mappingId, specification, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Returns the specifications of mapping mappingId. A later overload looks them up by mapping
	 * name.
	 */
	public final String getMappingSpecifications(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Chosen by the int id.
							result = mappingManager.getMappingSpecificationsAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Updates several specifications supplied in one string. No mapping id is passed, so the
	 * target has to be identified inside that string.
	 */
	public final String updateMappingSpecifications(
			String userName,
			String password,
			String outputType,
			String specifications) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Only the specifications string and the output type reach the
							// manager.
							result = mappingManager.updateMappingSpecificationsAs(specifications, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Single-specification update. As with the plural form, the target comes from the string
	 * itself.
	 */
	public final String updateMappingSpecification(
			String userName,
			String password,
			String outputType,
			String specification) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Singular manager method, separate from
							// updateMappingSpecificationsAs.
							result = mappingManager.updateMappingSpecificationAs(specification, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Deletes all specifications of mapping mappingId. A String overload near the end deletes by
	 * mapping name.
	 */
	public final String deleteMappingSpecifications(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int overload of deleteMappingSpecificationsAs.
							result = mappingManager.deleteMappingSpecificationsAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Singular delete keyed by mappingId.
	 */
	public final String deleteMappingSpecification(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// A different manager method from the plural delete, even though it
							// takes the same id.
							result = mappingManager.deleteMappingSpecificationAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}
	
	/**
	 * Baselines project projectId under baselendProjectName and baselineName.
	 */
	public final String baselineProject(
			String userName,
			String password,
			String outputType,
			int projectId,
			String baselendProjectName,
			String baselineName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Both names are forwarded in declared order, after the id.
							result = mappingManager.baselineProjectAs(projectId, baselendProjectName, baselineName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Creates a new version from the mapping described in the string mapping.
	 */
	public final String versionMapping(
			String userName,
			String password,
			String outputType,
			String mapping) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// versionMappingAs receives the mapping string exactly as the caller
							// sent it.
							result = mappingManager.versionMappingAs(mapping, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Publishes mapping mappingId to publishTo with a date and a comment.
	 */
	public final String publishMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			Date date,
			String publishTo,
			String comment) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The Date reference is passed on as received, so a null date reaches
							// the manager.
							result = mappingManager.publishMappingAs(mappingId, date, publishTo, comment, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}
	/**
	 * Publishing variant that also identifies the mapping by projectName and subjectName.
	 */
	public final String publishMapping(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			Date date,
			String publishTo,
			String comment) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId moves ahead of projectName in the manager call. The
							// remaining arguments keep the parameter order.
							result = mappingManager.publishMappingAs(mappingId, projectName, subjectName, date, publishTo, comment, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}
	/**
	 * Attaches the document documentName to mapping mappingId.
	 */
	public final String addMappingDocument(
			String userName,
			String password,
			String outputType,
			int mappingId,
			String documentName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The three-argument addMappingDocumentAs.
							result = mappingManager.addMappingDocumentAs(mappingId, documentName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}
	/**
	 * Attaches a document with an explicit project name and documentPath.
	 */
	public final String addMappingDocument(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String documentName,
			String documentPath) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId is passed first, then projectName, even though projectName
							// comes first among this method's parameters.
							result = mappingManager.addMappingDocumentAs(mappingId, projectName, documentName, documentPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Sets or clears the lock on mapping mappingId, depending on lock.
	 */
	public final String setMappingLock(
			String userName,
			String password,
			String outputType,
			int mappingId,
			boolean lock) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Both true and false go through the same call; the manager decides
							// what each means.
							result = mappingManager.setMappingLockAs(mappingId, lock, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}
	
	/**
	 * Lock variant that also passes projectName and subjectName.
	 */
	public final String setMappingLock(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			boolean lock) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Reordered: the id, then the project and subject names, then the
							// flag.
							result = mappingManager.setMappingLockAs(mappingId, projectName, subjectName, lock, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Fetches a mapping by id, project name, subject name and the float mappingNo.
	 */
	public final String getMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			String projectName,
			String subjectName,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingNo is passed as a float with no rounding here; a value such
							// as 1.5f reaches the manager unchanged.
							result = mappingManager.getMappingAs(mappingId, projectName, subjectName, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Clones mapping mappingId into target targetId under mappingName, optionally keeping its
	 * subjects. Its catch logs at error level.
	 */
	public final String cloneMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			boolean keepSubjects,
			String subjectPath,
			String mappingName,
			int targetId) {
		String result ="";
		RequestStatus status;
		
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// targetId is passed before mappingName, the reverse of the parameter
							// order.
							result = mappingManager.cloneMappingAs(mappingId, keepSubjects, subjectPath, targetId, mappingName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
			} catch (Exception e) {
			// Error level, so clone failures are logged even when debug logging is off.
			logger.error("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Clone variant that locates the source by project name and subjectPath and the target by
	 * name, id and path.
	 */
	public final String cloneMapping(

			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectPath,
			boolean keepSubjects,
			String targetName,
			String targetPath,
            int targetId) {

		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The manager receives mappingId ahead of projectName, and targetId
							// between targetName and targetPath.
							result = mappingManager.cloneMappingAs(mappingId, projectName, subjectPath, keepSubjects, targetName, targetId, targetPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.error("Exception Occured ", e);
		}
	
		return result;
	}
	
	/**
	 * Merges mapping mappingFrom into a target described by name, id, mapping name and path.
	 */
	public final String mergeMapping(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingFrom,
			String subjectName,
			String targetName,
			int targetId,
			String mappingName,
			boolean keepSubjects,
			String targetPath) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Reordered for the manager: the source id, the project and subject
							// names, then targetId before targetName.
							result = mappingManager.mergeMappingAs(mappingFrom, projectName, subjectName, targetId, targetName, mappingName, keepSubjects, targetPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
			}

	/**
	 * Merge variant that identifies the source only by project id and mapping id.
	 */
	public final String mergeMapping(
			String userName,
			String password,
			String outputType,
			int projectIdFrom,
			int mappingIdFrom,
			boolean keepSubjects,
			String targetPath) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Forwarded in declared order.
							result = mappingManager.mergeMappingAs(projectIdFrom, mappingIdFrom, keepSubjects, targetPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.error("Exeption Occured", e);
		}
	
		return result;
			}
	
	/**
	 * Name-based overload of deleteMappingSpecifications, chosen when the fourth argument is a
	 * String.
	 */
	public final String deleteMappingSpecifications(
			String userName,
			String password,
			String outputType,
			String mappingName
			) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Uses the String overload of deleteMappingSpecificationsAs.
							result = mappingManager.deleteMappingSpecificationsAs(mappingName,outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exeption Occured", e);
		}
		return result;
		}
	/**
	 * Deletes mappings by project name and subjectPath, with the identifier taken as the float
	 * mappingId.
	 */
	public final String deleteMappings(
			String userName,
			String password,
			String outputType,
			String projectName,
			String subjectPath,
			float mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// That float is handed on unchanged as the third manager argument.
							result = mappingManager.deleteMappingsAs(projectName, subjectPath, mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Deletes one mapping identified by id, project name, subjectPath, mappingPath and mapping
	 * number.
	 */
	public final String deleteMapping(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectPath,
			String mappingPath,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId is moved to the front; the other arguments keep their
							// declared order.
							result = mappingManager.deleteMappingAs(mappingId, projectName, subjectPath, mappingPath, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exeption Occured", e);
		}
	
		return result;
	}

	/**
	 * Multi-delete keyed by mapping id, project, subjectPath and mapping number.
	 */
	public final String deleteMappings(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectPath,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Like deleteMapping above, the manager call puts the int id first.
							result = mappingManager.deleteMappingsAs(mappingId, projectName, subjectPath, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Returns the specifications of the mapping named mappingName.
	 */
	public final String getMappingSpecifications(
			String userName,
			String password,
			String outputType,
			String mappingName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The String overload of getMappingSpecificationsAs.
							result = mappingManager.getMappingSpecificationsAs(mappingName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
	logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}

	/**
	 * Lists the mappings in project projectName. Here the subject-metadata flag comes before the
	 * project flag.
	 */
	public final String getMappings(
			String userName,
			String password,
			String outputType,
			String projectName,
			boolean includeSubjectMetaData,
			boolean includeProjectMetaData) {
		String result ="";
		RequestStatus status;
		
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The flags are forwarded in this method's order, subject first. A
							// caller mixing up the overloads can swap their meaning.
							result = mappingManager.getMappingsAs(projectName, includeSubjectMetaData, includeProjectMetaData, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
			} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}
	
	/**
	 * Moves mappingName from project projectIdFrom to target targetId, optionally keeping its
	 * association.
	 */
	public final String moveMapping(
			
			String userName,
			String password,
			String outputType,
			int projectIdFrom,
			String mappingName,
			int targetId,
			boolean keepAssociation,
			String subjectName) {
		String result ="";
		RequestStatus status;
		
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// targetId is passed second, ahead of mappingName, unlike the
							// parameter order.
							result = mappingManager.moveMappingAs(projectIdFrom, targetId, mappingName, keepAssociation, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
			} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Move variant that locates the mapping by project name and subjectPath and the target by
	 * name, id and path.
	 */
	public final String moveMapping(

			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectPath,
			String targetName,
			int targetId,
			boolean keepAssociation,
			String targetPath) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Reordered: mappingId first, then targetId before targetName.
							result = mappingManager.moveMappingAs(mappingId, projectName, subjectPath, targetId, targetName, keepAssociation, targetPath, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Exports the mappings of project projectId to a spreadsheet. The subjectWise and isUniqueId
	 * flags shape the output.
	 */
	public final String exportMappingToExcel(
			String userName,
			String password,
			String outputType,
			int projectId,
			boolean subjectWise,
			boolean isUniqueId
			) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Both flags are forwarded in declared order after the id.
							result = mappingManager.exportMappingToExcelAs(projectId, subjectWise, isUniqueId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Spreadsheet export of a single mapping located by project and subject name.
	 */
	public final String exportMappingToExcel(
			
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			boolean subjectWise,
			boolean isUniqueId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId goes first, ahead of projectName.
							result = mappingManager.exportMappingToExcelAs(mappingId, projectName, subjectName, subjectWise, isUniqueId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Exports with an additional categoryName filter alongside the project, mapping and subject.
	 */
	public final String exportAll(

			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			String categoryName,
			boolean subjectWise,
			boolean isUniqueId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// categoryName follows subjectName, and mappingId is moved to the
							// front.
							result = mappingManager.exportAllAs(mappingId, projectName, subjectName, categoryName, subjectWise, isUniqueId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Exports mapping mappingId as XML.
	 */
	public final String exportMappingXml(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName
	) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Reordered: the id, then the project and subject names.
							result =mappingManager.exportMappingXmlAs(mappingId, projectName, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Unpublishes mapping mappingId.
	 */
	public final String unPublishMap(
			String userName,
			String password,
			String outputType,
			int mappingId) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The id-only unPublishMapAs.
							result = mappingManager.unPublishMapAs(mappingId, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Unpublish variant that adds project name, subject name and the float mappingNo.
	 */
	public final String unPublishMap(
			
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId first, then the names, then mappingNo.
							result = mappingManager.unPublishMapAs(mappingId, projectName, subjectName, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Project listing that passes mappingName to the manager. It differs from the filterless
	 * getProjects by its extra String argument.
	 */
	public final String getProjects(
			
			String userName,
			String password,
			String outputType,
			String mappingName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The String overload of getProjectsAs.
							result =mappingManager.getProjectsAs(mappingName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
	}
	
		return result;
	}

	/**
	 * Uploads mappings from uploadDirectory into project projectId.
	 */
	public final String uploadMapping(
			String userName,
			String password,
			String outputType,
			int projectId,
			String uploadDirectory) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The directory string is forwarded as given; the manager resolves and
							// reads it.
							result = mappingManager.uploadMappingAs(projectId, uploadDirectory, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Upload variant that takes mappingId and subjectName. It starts with an int like the overload
	 * above, and Java tells them apart by argument count.
	 */
	public final String uploadMapping(
			

			String userName,
			String password,
			String outputType,
			int mappingId,
			String subjectName,
			String uploadDirectory) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The id, subject name and directory are forwarded in declared order.
							result = mappingManager.uploadMappingAs(mappingId, subjectName, uploadDirectory, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	
	/**
	 * Deletes a specification row for the mapping named mappingName.
	 */
	public final String deleteMappingSpecificationRow(
			String userName,
			String password,
			String outputType,
			String mappingName
			) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Singular row delete.
							result = mappingManager.deleteMappingSpecificationRowAs(mappingName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
			} catch (Exception e) {
			logger.debug("Exception Occured ", e);
			}
	
		return result;
		
	}



	/**
	 * Deletes the specification rows listed in the single string mappingIds.
	 */
	public final String deleteMappingSpecificationRows(String userName,
			String password,
			String outputType,
			String mappingIds) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The ids are passed on as one string; splitting them is left to the
							// manager.
							result = mappingManager.deleteMappingSpecificationRowsAs(mappingIds, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
	} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
		
	}
	
	
	/**
	 * Multi-delete that adds mappingName to the project, subject and mapping number.
	 */
	public final String deleteMappings(
			String userName,
			String password,
			String outputType,
			String projectName,
			int mappingId,
			String subjectName,
			String mappingName,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// mappingId goes first, then projectName, subjectName, mappingName and
							// mappingNo.
							result = mappingManager.deleteMappingsAs(mappingId, projectName, subjectName, mappingName, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Deletes a mapping by id, name and mapping number.
	 */
	public final String deleteMapping(
			String userName,
			String password,
			String outputType,
			int mappingId,
			String mappingName,
			float mappingNo) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Forwarded in declared order.
							result = mappingManager.deleteMappingAs(mappingId, mappingName, mappingNo, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Creates subjectName under parent subject parentSubjectId in project projectId.
	 */
	public final String createSubject(
			String userName,
			String password,
			String outputType,
			int projectId,
			int parentSubjectId,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int/int/String overload of createSubjectAs.
							result = mappingManager.createSubjectAs(projectId, parentSubjectId, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Same as the overload above, plus subjectDescription.
	 */
	public final String createSubject(
			String userName,
			String password,
			String outputType,
			int projectId,
			int parentSubjectId,
			String subjectName,
			String subjectDescription) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The description goes between the name and outputType.
							result = mappingManager.createSubjectAs(projectId, parentSubjectId, subjectName, subjectDescription, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Publishes several mappings, whose ids are listed in one string, with a shared date, target
	 * and comment.
	 */
	public final String publishMappings(
			String userName,
			String password,
			String outputType,
			String mappingIds,
			Date date,
			String publishTo,
			String comment) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// All mappings in mappingIds share the same date, publishTo and
							// comment.
							result = mappingManager.publishMappingsAs(mappingIds, date, publishTo, comment, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
	
		return result;
	}

	/**
	 * Creates several mappings from one string, with the character flag. Only DaoException is
	 * caught, so runtime exceptions such as a ClassCastException from the cast below reach the
	 * caller.
	 */
	public final String createMappings(
			String userName,
			String password,
			String outputType,
			String mappings,
			boolean character) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The plural createMappingsAs, with the flag between the mappings and
							// outputType.
							result = mappingManager.createMappingsAs(mappings, character, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (DaoException e) {
			// Logged at error level. Exceptions of other types skip this block, and the token is
			// still removed by the finally.
			logger.error("Exception occured in createMappings() method: " + e.getMessage(), e);
		}
	
		return result;
	}

	/**
	 * Creates several mappings with the int fillOption. Like createMappings, it catches only
	 * DaoException.
	 */
	public final String createMappingsWithFillOptions(
			String userName,
			String password,
			String outputType,
			String mappings,
			int fillOption) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The manager method here has no "As" suffix, unlike the other calls
							// in this class.
							result = mappingManager.createMappingsWithFillOptions(mappings, fillOption, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (DaoException e) {
			// Any other exception type propagates to the caller instead of producing an empty
			// reply.
			logger.error("Exception occured in createMappings() method: " + e.getMessage(), e);
		}
	
		return result;
	}

	/**
	 * Looks up a subject by project id and subject name.
	 */
	public final String getSubject(
			String userName,
			String password,
			String outputType,
			int projectId,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// The int/String overload of getSubjectAs.
							result = mappingManager.getSubjectAs(projectId, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.error("Exception occured in getsubject() method: " + e.getMessage(), e);
		}
	
		return result;
	}

	/**
	 * Looks up a subject by project name and subject name.
	 */
	public final String getSubject(
			String userName,
			String password,
			String outputType,
			String projectName,
			String subjectName) {
		String result ="";
		RequestStatus status;
			try {
				status = this.authHelper.authenticate(userName, password,
				this.request);
				final AuthenticationResponseCode authCode = (AuthenticationResponseCode) status.getUserObject();
					if (ApplicationUtil.isLoginSuccessfull(authCode)) {
						final MappingManagerUtil mappingManager = createMappingManager(userName);
						try {
							// Both names are forwarded in declared order.
							result = mappingManager.getSubjectAs(projectName, subjectName, outputType);
						} finally {
							releaseMappingManager(mappingManager);
						}
					} else {
						result = XmlConverter.formatMessage(status.getStatusMessage(), outputType);
					}
		} catch (Exception e) {
			logger.error("Exception occured in getsubject() method: " + e.getMessage(), e);
		}
	
		return result;
	}

	//Creates a new instance of MappingManagerUtil with the given user name and a randomly generated token.
     private static MappingManagerUtil createMappingManager(String userName) {
     	// A new random string is generated for every call (requested with 9), so concurrent calls
     	// for the same user get separate tokens.
     	String token = ApplicationUtil.generateRandomString(9);
     	try {
			// Maps the token to the details built for userName, so the manager can act as that
			// user.
			PermissionChecker.registerToken(token, UserDetailsBuilder.buildUserDetails(userName));
		} catch (DaoException e) {
			// A registration failure is only logged. The manager is still returned with a token
			// that was never registered.
			logger.error("Exeption Occured", e);
		}
		// TokenType.USER_DETAILS.name() gives the string "USER_DETAILS", which tells the manager
		// how to interpret the token.
		return new MappingManagerUtil(TokenType.USER_DETAILS.name(), token);
	}
     
    //Release the resource(s) held by the MappingManagerUtil.
     private static void releaseMappingManager(MappingManagerUtil mappingManager) {
     	// Skips removal for a null manager. Otherwise it removes the token reported by
     	// getAccessToken, even one whose registration failed.
     	if (mappingManager != null)
     		PermissionChecker.removeToken(mappingManager.getAccessToken());
     	
     }
}
