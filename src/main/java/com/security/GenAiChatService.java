/*
 * Relays a user's chat prompts to a generative-AI HTTP service and answers that service's data
 * requests over a SignalR hub connection. Each user and dialog pair gets one ChatSession in the
 * shared static map, which holds its client-credentials token, hub connection, conversation id and
 * last-access time. processChatRequest2 refreshes the token when needed, opens the hub and
 * registers the RequestData handler on first use, posts the prompt to the chat endpoint, and
 * reshapes the reply for the caller. The handler checks permissions, fills a SQL template through
 * buildQuery, and sends the query result back through the hub; a scheduled task drops sessions
 * idle for over 12 hours.
 */
package com.security;

import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.LanguageUtil;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.raldaro.ai.chatbot.ChatBotDao;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GenAiChatService  {
    /**
     * One client serves the token, negotiate and chat requests for all sessions.
     */
    private final static HttpClient httpClient = HttpClient.newHttpClient();

    public static final Logger logger = LogManager.getLogger(GenAiChatService.class);

    /**
     * Keyed by "userId:dialogName" and static, so all instances and threads share it; entries are
     * added in processChatRequest2 and removed here only by cleanupInactiveSessions.
     */
    public static final ConcurrentHashMap<String, ChatSession> sessions = new ConcurrentHashMap<>();

   
    public GenAiChatService() {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
       
        // Each constructed instance starts its own single-thread scheduler, which first runs
        // cleanup after 12 hours and then every 12 hours.
        executor.scheduleAtFixedRate(this::cleanupInactiveSessions, 12, 12, TimeUnit.HOURS);
    }

    /**
     * Collects the expired keys first and removes them afterwards. The limit is 12*60*60*1000 =
     * 43,200,000 ms, so a session last used 13 hours ago is removed and one used 11 hours ago
     * stays.
     */
    private void cleanupInactiveSessions() {
        final long now = System.currentTimeMillis();
        List<String> keysToRemove = new ArrayList<>();
        sessions.forEach((key, session) -> {
            if (now - session.lastAccessTime > 12 * 60 * 60 * 1000) {
                keysToRemove.add(key);
            }
        });
        
        for (String key : keysToRemove) {
           // remove returns null if another thread took the entry meanwhile. A session that never
           // opened a hub is still removed, just without stop() or the log line.
           ChatSession session = sessions.remove(key);
			if (session != null && session.hubConnection != null) {
				session.hubConnection.stop();
				logger.debug("Session {} cleaned up due to inactivity", key);
			}
        }
    }

    /**
     * Never throws: any exception from the helpers is caught below and returned as {"error":
     * message}, so callers must check for an "error" key instead of a try block.
     */
    final public JSONObject processChatRequest2(UserDetails currentUserDetails, String prompt, String dialogName) {
        try {
    		// Same format as buildSessionKey; user 42 with dialog "Sales" gives "42:Sales".
    		// computeIfAbsent keeps one session per key under concurrent calls, and the session
    		// keeps the UserDetails from the first call.
    		String sessionKey = currentUserDetails.getUserId() + ":" + dialogName;
            ChatSession session = sessions.computeIfAbsent(sessionKey, k -> new ChatSession(currentUserDetails, dialogName));
            session.lastAccessTime = System.currentTimeMillis();
            
            // Refreshes when there is no token or it expires within 60 seconds: with expiresAt
            // 1000 and now 940, 940+60 >= 1000, so a new token is fetched. The initial empty token
            // forces a fetch on first use.
            boolean tokenNeedsRefresh = session.accessToken == null || session.accessToken.isEmpty() || 
                                       Instant.now().getEpochSecond() + 60 >= session.expiresAt;
            if (tokenNeedsRefresh) session.accessToken = fetchNewToken(session);

    		// The handler reads the session through this reference when each message arrives, so
    		// it sees conversationId and hubConnection as they are at that time.
    		ChatSession fSession = session;
            // A hub is built only when none exists or it is not CONNECTED; the field is then
            // replaced by a new connection.
            if (!session.isConnected()) {
                try {
                    // The negotiate call needs the bearer token. It must answer with JSON holding
                    // "Url" and "AccessToken"; a missing field throws and ends in the busy message
                    // below.
                    HttpRequest.Builder tokenRequestBuilder = HttpRequest.newBuilder()
                        .uri(URI.create(ApplicationConstants.GENAI_API_URL + "/negotiate"))
                        .header("Authorization", "Bearer " + session.accessToken)
                        .header("Content-Type", "application/json")
                        .POST(HttpRequest.BodyPublishers.ofString("{}"));

                    HttpResponse<String> tokenResponse = httpClient.send(tokenRequestBuilder.build(), HttpResponse.BodyHandlers.ofString());
                    JsonNode tokenResponseJson = readJsonTree(tokenResponse.body());

                    final String signalRUrl = tokenResponseJson.get("Url").asText();
                    final String signalRToken = tokenResponseJson.get("AccessToken").asText();
                    // The provider always returns the token obtained from this negotiate call.
                    session.hubConnection = HubConnectionBuilder.create(signalRUrl)
                        .withAccessTokenProvider(Single.fromCallable(() -> signalRToken))
                        .build();
                    // Blocks until the hub has started, so the connection id is available for the
                    // chat request's headers.
                    session.hubConnection.start().blockingAwait();

                	// Runs for each RequestData message from the service. Permissions are checked
                	// against the session's stored user, not the caller of the current request.
                	session.hubConnection.on("RequestData", (String message1) -> {
                    	logger.debug("Handling Filters for ConversationId {}, ConnectionId {}",fSession.conversationId, fSession.hubConnection != null ? fSession.hubConnection.getConnectionId() : "null");
                		try {
							UserDetails sessionUserDetails = fSession.userDetails;
							JSONObject request = new JSONObject(message1);
							logger.debug("Query Filters: {}", request.toString());
							String name = request.optString("Name", "");
							JSONObject data = request.optJSONObject("Data");
							String result;

							// BUSINESS_TERMS needs both permissions and
							// SYSTEM_TABLE_COLUMNS_METADATA needs one. Any other name, or a
							// missing permission, sends the denial text back as the result.
							boolean BusinessTermsAccess = "BUSINESS_TERMS".equals(name)
									&& AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm",sessionUserDetails)
									&& AppSecurity.isPermitted("com.ads.mm.permission.bgm.businessterms.catalog.listcatalogs",sessionUserDetails);
							boolean columnsMetadataAccess = !BusinessTermsAccess && "SYSTEM_TABLE_COLUMNS_METADATA".equals(name)
									&& AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view",sessionUserDetails);

							// If "Data" or its "Filter" object is absent, buildQuery throws; the
							// catch below logs it and no reply is sent.
							if (BusinessTermsAccess || columnsMetadataAccess) {
								String query = buildQuery(name, data);
								result = executeQuery(name, query,sessionUserDetails);
							} else {
								logger.error("You do not have the required permission to access this feature. Please contact your administrator for any questions.");
								result = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";
							}
		
							// The result is only sent while the hub is still connected; otherwise
							// it is logged and dropped.
							if (fSession.hubConnection != null && fSession.isConnected()) {
								fSession.hubConnection.send("ClientQueryResult", new Object[] { result });
								logger.debug("Sending SignalR message for conversationId {} (ConnectionId {}): {}", fSession.conversationId, fSession.hubConnection.getConnectionId(), result);
							} else {
								logger.error("SignalR connection not available for conversationId: {}, connectionId: {}", fSession.conversationId, fSession.hubConnection != null ? fSession.hubConnection.getConnectionId() : "null");
							}
                		} catch (Exception e) {
                			 logger.error("Exception occurred in handleQuery() method : " + e.getMessage(),e);
						}
                    }, String.class);
                    logger.debug("SignalR connected for ConnectionId {} (ConversationId: {})", session.hubConnection.getConnectionId(), session.conversationId);
                } catch (Exception e) {
                    logger.error("Failed to establish SignalR connection", e);
                    // Any negotiation or start failure becomes this generic message, which the
                    // outer catch returns as the error.
                    throw new RuntimeException("The server is temporarily busy. Please try again in a few moments.");
                }
            }
            
			// Wraps the prompt as {"query": prompt}; JSONObject escapes quotes inside it.
			String jsonBody = new JSONObject().put("query", prompt).toString();
            	HttpResponse<String> response = sendChatRequest(jsonBody,session);
            	// The service returns the conversation id in a response header; storing it makes
            	// the next request continue the same conversation. An empty header keeps the
            	// previous id.
            	String conversationId = response.headers().firstValue("conversationId").orElse("");
            	if (!conversationId.isEmpty()) {
            		session.conversationId = conversationId;
            		logger.debug("Using existing conversationId: {}, connectionId: {}", session.conversationId, session.hubConnection != null ? session.hubConnection.getConnectionId() : "null");
            	}
            // The prompt "Hello" marks the start of a chat and is logged at info level.
            if("Hello".equals(prompt)) {
				logger.info("User {} started a new chat with conversationId {} and  connectionId {}" ,currentUserDetails.getUserId(), session.conversationId, session.hubConnection.getConnectionId());
  		}

            return createBasicResponse(parseChatResponse(response));
    	
        } catch (Exception e) {
            logger.error("Exception occurred  in processChatRequest() method : " + e.getMessage(),e);
            JSONObject errorResponse = new JSONObject();
            errorResponse.put("error", e.getMessage());
            return errorResponse;
        }
    }
    /**
     * Produces the same key format used for the sessions map, for example "42:Sales".
     */
    public static String buildSessionKey(String userId, String dialogName) {
	    return userId + ":" + dialogName;
	}

	// Fills the configured SQL template with the row count and LIKE filters sent by the bot
	private static String buildQuery(String name, JSONObject data) {
		switch (name) {
		case "BUSINESS_TERMS": {
			// Count must be all digits; "10" is kept, while "", "-5" or "10;x" become the default
			// "25".
			String count = data.optString("Count", "25");
			if (!count.matches("\\d+")) {
				count = "25";
			}
			// Single quotes are doubled before insertion into the LIKE pattern: "O'Brien" becomes
			// CATEGORY_NAME LIKE '%O''Brien%'.
			String catalogName = data.optJSONObject("Filter").optString("CatalogName", "");
			String query = SqlQueryLoader.getQuery("com.quarazo.dichatbot.dao.getbusinessterms").replace("%COUNT%", count);
			// Always limits the rows to those with a null or empty definition; the catalog filter
			// is added with AND.
			StringBuilder filters = new StringBuilder("WHERE (definition  IS NULL OR definition  = '')");
			if (!catalogName.isEmpty()) {
				filters.append(" AND CATEGORY_NAME LIKE '%").append(catalogName.replace("'", "''")).append("%'");
			}
			return query.replace("%FILTERS%", filters.toString());
		}
		case "SYSTEM_TABLE_COLUMNS_METADATA": {
			String count = data.optString("Count", "25");
			if (!count.matches("\\d+")) {
				count = "25";
			}
			JSONObject filter = data.optJSONObject("Filter");
			String systemName = filter.optString("SystemName", "");
			String environmentName = filter.optString("EnvironmentName", "");
			String query = SqlQueryLoader.getQuery("com.quarazo.dichatbot.dao.getcolumnswithoutsdi");
			// No WHERE is added here; each fragment starts with AND, and with both names empty
			// %FILTERS% is replaced by an empty string.
			StringBuilder filters = new StringBuilder();
			if (!systemName.isEmpty()) {
				filters.append(" AND SCE.SYSTEM_NAME LIKE '%").append(systemName.replace("'", "''")).append("%'");
			}
			if (!environmentName.isEmpty()) {
				filters.append(" AND COL.SYSTEM_ENV_NAME LIKE '%").append(environmentName.replace("'", "''")).append("%'");
			}
			return query.replace("%COUNT%", count).replace("%FILTERS%", filters.toString());
		}
		default:
			// The RequestData handler only calls this for the two names above.
			throw new IllegalArgumentException("Unsupported query type");
		}
	}

	private static String executeQuery(String name, String query, UserDetails userDetails) throws Exception {
		// BUSINESS_TERMS is matched exactly and the columns name ignoring case; any other name
		// returns null. Each call builds a new DAO bound to the session's user.
		return "BUSINESS_TERMS".equals(name) ? new ChatBotDao(userDetails).executeBusinessTermQuery(query)
				: "SYSTEM_TABLE_COLUMNS_METADATA".equalsIgnoreCase(name)
						? new ChatBotDao(userDetails).executeSDIQuery(query)
						: null;
	}

	/**
	 * Posts client-credentials form data, such as
	 * grant_type=client_credentials&client_id=...&client_secret=..., with each part URL-encoded.
	 * It stores the token's expiry on the session and returns the token; every failure is rethrown
	 * as a RuntimeException carrying only the message.
	 */
	private String fetchNewToken(ChatSession session) {
		try {
			Map<String, String> formParams = Map.of("grant_type", "client_credentials", "client_id",
					ApplicationConstants.GENAI_CLIENT_ID, "client_secret", ApplicationConstants.GENAI_CLIENT_SECRET);

			String formData = formParams.entrySet().stream()
					.map(entry -> URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
							+ URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8))
					.collect(Collectors.joining("&"));
			HttpRequest request = HttpRequest.newBuilder().uri(URI.create(ApplicationConstants.GENAI_TOKEN_URL))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(formData)).build();

			HttpResponse<String> response = httpClient.send(request, HttpResponse.BodyHandlers.ofString());
			JsonNode rootNode = readJsonTree(response.body());
			// An "error" field in the body means the credentials or URL were rejected, so the
			// caller gets a fixed credential message.
			if (rootNode.has("error")) {
				String errorDescription = rootNode.has("error_description")
						? rootNode.get("error_description").asText()
						: "";
				logger.error("Exception in fetchNewToken", errorDescription);
				throw new RuntimeException("Please verify the authentication server URL and GEN AI credentials, then try again.");

			}
			String accessToken = rootNode.get("access_token").asText();
			// The token is read as JWT-style header.payload.signature segments; with fewer than
			// two segments there is no payload to read.
			String[] parts = accessToken.split("\\.");
			if (parts.length < 2){
				throw new RuntimeException("Please verify the GEN AI credentials, then try again.");
			}
			 // The URL-safe decoder accepts the unpadded segment. Its "exp" claim, in epoch
			 // seconds, is compared in processChatRequest2 with Instant epoch seconds.
			 String payload = new String(Base64.getUrlDecoder().decode(parts[1]));
			 ObjectMapper payloadMapper = new ObjectMapper();
			 JsonNode payloadJson = payloadMapper.readTree(payload);
			session.expiresAt = payloadJson.get("exp").asLong();
			logger.debug("New token generated for dialog: {}", session.dialogName);
			return accessToken;
		} catch (Exception e) {
			logger.error("Exception in fetchNewToken", e);
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * The first argument is the JSON body, not raw text. It requires a started hub, because the
	 * connection id header tells the service which client should receive RequestData messages. The
	 * HTTP status is not checked; parseChatResponse judges the body.
	 */
	private static HttpResponse<String> sendChatRequest(String prompt, ChatSession session) {
		try {
			HttpRequest.Builder chatRequestBuilder = HttpRequest.newBuilder()
					.uri(URI.create(ApplicationConstants.GENAI_API_URL + "/chat"))
					.header("Authorization", "Bearer " + session.accessToken)
					.header("Content-Type", "application/json")
					.header("x-erwin-connectionId", session.hubConnection.getConnectionId())
					.header("x-erwin-username", session.userDetails.getUserFullName())
					.header("conversationId", session.conversationId)
					.header("licenseNumber", ApplicationConstants.GENAI_CLIENT_LICENSE_NUMBER)
					.POST(HttpRequest.BodyPublishers.ofString(prompt));
			logger.debug("Sending chat request: connectionId: {}, username: {}, conversationId: {}, jsonBody: {}", 
					session.hubConnection.getConnectionId(), session.userDetails.getUserFullName(), session.conversationId, prompt);

			return httpClient.send(chatRequestBuilder.build(), HttpResponse.BodyHandlers.ofString());
		} catch (Exception e) {
			logger.error("Exception in sendChatRequest", e);
			throw new RuntimeException("The server is temporarily busy. Please try again in a few moments.");
		}
	}

	/**
	 * A "status" field is treated as a license failure. Otherwise the text is taken from "reply",
	 * then "message", then the raw body, and must itself be a JSON object:
	 * {"reply":"{\"Message\":\"Hi\"}"} yields {"Message":"Hi"}. A non-JSON text throws
	 * JSONException, which the caller turns into an error response.
	 */
	private JSONObject parseChatResponse(HttpResponse<String> response) {
		try {
			JsonNode rootNode = readJsonTree(response.body());
			if (rootNode.has("status")) {
				String accessDeniedMessage = "Access denied: Your license number is missing or incorrect. Please verify and update your license information to proceed.";
				logger.error(rootNode.toString());
				throw new RuntimeException(accessDeniedMessage);
			}
			String chatResponse = rootNode.has("reply") ? rootNode.get("reply").asText()
					: rootNode.has("message") ? rootNode.get("message").asText() : response.body();
			logger.debug("ExampleAI Bot chat response: {}", chatResponse.trim());
			return new JSONObject(chatResponse.trim());

		} catch (IOException e) {
			logger.error("Exception in parseChatResponse Method", e);
			throw new RuntimeException("Failed to fetch chat response. Please try again later.");
		}
	}

	/**
	 * Message, Content, Suggestions and ObjectType must all be present, or get throws and the
	 * generic message is used. Content must be a JSONArray; any other type fails the cast and
	 * surfaces as the error text in processChatRequest2. "sent" false marks the message as coming
	 * from the bot, whose name is read from the English language properties.
	 */
	private static JSONObject createBasicResponse(JSONObject json) {
		try {
			JSONObject resultJson = new JSONObject();
           		resultJson.put("user", LanguageUtil.getLangProperty("English_en_US", "com.ads.ai.bot.name"));
			resultJson.put("message", json.get("Message"));
			resultJson.put("sent", false);
			resultJson.put("content", (JSONArray) json.get("Content"));
			resultJson.put("suggestions", json.get("Suggestions"));
			resultJson.put("objectType", json.get("ObjectType"));
			return resultJson;
		} catch (JSONException e) {
			logger.error("Exception in createBasicResponse Method", e);
			throw new RuntimeException("Failed to fetch chat response. Please try again later.");
		}
		
	}

	private static JsonNode readJsonTree(String body) throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		return objectMapper.readTree(body);
	}

	/**
	 * Shared between request threads, the SignalR handler and the cleanup task; only
	 * lastAccessTime is volatile.
	 */
	public static class ChatSession {
		/**
		 * Empty until the chat service returns a conversationId header; the empty value is sent on
		 * the first chat request.
		 */
		public String conversationId = "";
		String accessToken = "";
		/**
		 * Token expiry in epoch seconds; 0 means a token must be fetched.
		 */
		long expiresAt = 0;
		public HubConnection hubConnection;
		final UserDetails userDetails;
		final String dialogName;
		/**
		 * Set at creation, so a session never used again expires 12 hours after it was created.
		 */
		volatile long lastAccessTime = System.currentTimeMillis();

		public ChatSession(UserDetails userDetails, String dialogName) {
			this.userDetails = userDetails;
			this.dialogName = dialogName;
		}
		/**
		 * CONNECTING or DISCONNECTED hubs count as not connected, which makes processChatRequest2
		 * build a new one.
		 */
		public final boolean isConnected() {
							return hubConnection != null && 
								hubConnection.getConnectionState() == HubConnectionState.CONNECTED;
						}
	}

}
