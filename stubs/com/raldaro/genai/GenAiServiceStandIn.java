package com.raldaro.genai;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the outside AI chat service the chatbot (GenAiChatService) talks to; no such service
 * can be reached from here. It serves, under one base URL, what the chatbot calls: the token endpoint
 * (client credentials, a JWT-shaped token with its expiry), "negotiate" (the address of its SignalR
 * hub), the hub itself over SignalR's long polling transport (JSON protocol), and "chat". A question
 * about business terms without definition, or columns without a sensitive data classification, makes
 * it ask the application for those rows through the hub (RequestData, answered with
 * ClientQueryResult); it then proposes a definition for each term from its name, or a classification
 * for each column whose name shows what it holds, as the chatbot's TermDefinitionUpdate and
 * ColumnClassificationUpdate answers. The service answers a chat only for a valid licence number (the
 * "licenseNumber" header); none can be had here, so every chat is refused with the service's "status"
 * reply, unless a test lets it answer ({@link #letAnswer(boolean)}). Start it with main(port, clientId,
 * clientSecret) and point the settings genai.api.url and genai.token.url at it.
 */
public class GenAiServiceStandIn {

	private static final char RECORD_SEPARATOR = '\u001e';

	/** Whether chats are answered: only a test's own call sets it. */
	private static volatile boolean answering;

	private final String clientId;
	private final String clientSecret;
	private final HttpServer server;
	private final Map<String, BlockingQueue<String>> outgoing = new ConcurrentHashMap<>();
	private final Map<String, CompletableFuture<String>> pendingQueries = new ConcurrentHashMap<>();

	public GenAiServiceStandIn(int port, String clientId, String clientSecret) throws IOException {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.createContext("/genai/token", this::token);
		server.createContext("/genai/negotiate", exchange -> send(exchange, 200, new JSONObject().put("Url", baseUrl() + "/hub")
				.put("AccessToken", UUID.randomUUID().toString()).toString()));
		server.createContext("/genai/hub", this::hub);
		server.createContext("/genai/chat", this::chat);
	}

	public static void main(String[] args) throws IOException {
		GenAiServiceStandIn standIn = new GenAiServiceStandIn(Integer.parseInt(args[0]), args[1], args[2]);
		standIn.start();
		System.out.println("AI chat service stand-in at " + standIn.baseUrl() + " (token URL " + standIn.baseUrl() + "/token)");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Lets the service answer chats (true) or refuse them for the licence number, as it does unless a test says otherwise (false). */
	public static void letAnswer(boolean answer) {
		answering = answer;
	}

	/** The base URL (genai.api.url); the token URL is it followed by "/token". */
	public String baseUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/genai";
	}

	/* ---------- token ---------- */

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(body(exchange));
		if (!"client_credentials".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
				|| !clientSecret.equals(form.get("client_secret"))) {
			send(exchange, 401, new JSONObject().put("error", "invalid_client").put("error_description", "Unknown client or wrong secret").toString());
			return;
		}
		Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
		String payload = new JSONObject().put("sub", clientId).put("exp", System.currentTimeMillis() / 1000 + 3600).toString();
		String token = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
		send(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "Bearer").toString());
	}

	/* ---------- the SignalR hub (long polling, JSON protocol) ---------- */

	private void hub(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.endsWith("/negotiate")) {
			String id = UUID.randomUUID().toString();
			outgoing.put(id, new LinkedBlockingQueue<>());
			send(exchange, 200, new JSONObject().put("connectionId", id).put("connectionToken", id).put("negotiateVersion", 1)
					.put("availableTransports", new JSONArray().put(new JSONObject().put("transport", "LongPolling")
							.put("transferFormats", new JSONArray().put("Text")))).toString());
			return;
		}
		String id = form(exchange.getRequestURI().getRawQuery()).get("id");
		BlockingQueue<String> queue = id == null ? null : outgoing.get(id);
		if (queue == null) {
			send(exchange, 404, "");
			return;
		}
		switch (exchange.getRequestMethod()) {
		case "GET":
			StringBuilder messages = new StringBuilder();
			try {
				String first = queue.poll(5, TimeUnit.SECONDS);
				for (String next = first; next != null; next = queue.poll()) {
					messages.append(next);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			send(exchange, outgoing.containsKey(id) ? 200 : 204, messages.toString());
			break;
		case "POST":
			for (String message : body(exchange).split(String.valueOf(RECORD_SEPARATOR))) {
				received(id, queue, message);
			}
			send(exchange, 200, "");
			break;
		default:
			// Any method other than GET or POST ends the connection here. SignalR ends a long
			// polling connection only on DELETE.
			outgoing.remove(id);
			send(exchange, 202, "");
		}
	}

	private void received(String id, BlockingQueue<String> queue, String message) {
		if (message.isBlank()) {
			return;
		}
		JSONObject json = new JSONObject(message);
		if (json.has("protocol")) {
			// Any protocol named in the handshake gets the empty success reply. A SignalR server
			// instead answers a protocol it does not support with an error in its handshake reply.
			queue.add("{}" + RECORD_SEPARATOR);
		} else if (json.optInt("type") == 1 && "ClientQueryResult".equals(json.optString("target"))) {
			CompletableFuture<String> pending = pendingQueries.remove(id);
			if (pending != null) {
				pending.complete(String.valueOf(json.getJSONArray("arguments").get(0)));
			}
		} else if (json.optInt("type") == 7) {
			outgoing.remove(id);
		}
	}

	/** Asks the application, through its hub connection, for the rows of a query; null when it does not answer. */
	private JSONArray askApplication(String connectionId, String name, JSONObject data) {
		BlockingQueue<String> queue = outgoing.get(connectionId);
		if (queue == null) {
			return null;
		}
		CompletableFuture<String> answer = new CompletableFuture<>();
		pendingQueries.put(connectionId, answer);
		queue.add(new JSONObject().put("type", 1).put("target", "RequestData")
				.put("arguments", new JSONArray().put(new JSONObject().put("Name", name).put("Data", data).toString())).toString() + RECORD_SEPARATOR);
		try {
			String result = answer.get(20, TimeUnit.SECONDS);
			return result.trim().startsWith("[") ? new JSONArray(result) : new JSONArray().put(new JSONObject().put("message", result));
		} catch (Exception e) {
			pendingQueries.remove(connectionId);
			return null;
		}
	}

	/* ---------- chat ---------- */

	private void chat(HttpExchange exchange) throws IOException {
		String query = new JSONObject(body(exchange)).optString("query", "");
		if (!answering) {
			send(exchange, 401, new JSONObject().put("status", 401).put("message", "The license number is missing or incorrect.").toString());
			return;
		}
		String connectionId = exchange.getRequestHeaders().getFirst("x-erwin-connectionId");
		String conversationId = exchange.getRequestHeaders().getFirst("conversationId");
		if (conversationId == null || conversationId.isEmpty()) {
			conversationId = UUID.randomUUID().toString();
		}
		String lower = query.toLowerCase(Locale.ROOT);
		JSONObject answer;
		if (lower.contains("term") || lower.contains("definition")) {
			answer = termDefinitions(connectionId, query);
		} else if (lower.contains("column") || lower.contains("classif") || lower.contains("sensitive")) {
			answer = columnClassifications(connectionId, query);
		} else {
			answer = reply("Hello! I can propose definitions for business terms that have none, and sensitive data classifications for columns.",
					new JSONArray(), "");
		}
		exchange.getResponseHeaders().add("conversationId", conversationId);
		send(exchange, 200, new JSONObject().put("reply", answer.toString()).toString());
	}

	private JSONObject termDefinitions(String connectionId, String query) {
		JSONObject filter = new JSONObject().put("CatalogName", after(query, "catalog"));
		JSONArray rows = askApplication(connectionId, "BUSINESS_TERMS", new JSONObject().put("Count", count(query)).put("Filter", filter));
		if (rows == null) {
			return reply("I could not read the business terms of the application.", new JSONArray(), "");
		}
		JSONArray content = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.has("businessTerm")) {
				String words = words(row.getString("businessTerm"));
				content.put(new JSONObject(row.toMap()).put("definition",
						"The " + words + (row.optString("catalogName").isEmpty() ? "" : " of " + row.optString("catalogName")) + ", as the business records it."));
			}
		}
		return reply(content.isEmpty() ? "Every business term has a definition." : "Here are definitions for " + content.length() + " business term(s).",
				content, "TermDefinitionUpdate");
	}

	private JSONObject columnClassifications(String connectionId, String query) {
		JSONObject filter = new JSONObject().put("SystemName", after(query, "system")).put("EnvironmentName", after(query, "environment"));
		JSONArray rows = askApplication(connectionId, "SYSTEM_TABLE_COLUMNS_METADATA", new JSONObject().put("Count", count(query)).put("Filter", filter));
		if (rows == null) {
			return reply("I could not read the columns of the application.", new JSONArray(), "");
		}
		String[][] rules = { { "mail", "Email Address" }, { "phone", "Phone Number" }, { "mobile", "Phone Number" }, { "ssn", "Social Security Number" },
				{ "social", "Social Security Number" }, { "birth", "Date of Birth" }, { "dob", "Date of Birth" }, { "card", "Credit Card Number" },
				{ "salary", "Financial Information" }, { "address", "Address" }, { "street", "Address" }, { "zip", "Address" },
				{ "first_name", "Person Name" }, { "last_name", "Person Name" }, { "firstname", "Person Name" }, { "lastname", "Person Name" } };
		JSONArray content = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String column = row.optString("columnName").toLowerCase(Locale.ROOT);
			for (String[] rule : rules) {
				if (column.contains(rule[0])) {
					content.put(new JSONObject(row.toMap()).put("classification", rule[1]));
					break;
				}
			}
		}
		return reply(content.isEmpty() ? "None of these columns looks sensitive." : "These " + content.length() + " column(s) look sensitive.", content,
				"ColumnClassificationUpdate");
	}

	private static JSONObject reply(String message, JSONArray content, String objectType) {
		return new JSONObject().put("Message", message).put("Content", content).put("ObjectType", objectType)
				.put("Suggestions", new JSONArray().put("Find business terms without definition").put("Classify columns without classification"));
	}

	/** The first number of the question, else 25. */
	private static String count(String query) {
		Matcher number = Pattern.compile("\\b(\\d{1,4})\\b").matcher(query);
		return number.find() ? number.group(1) : "25";
	}

	/** The word after the keyword in the question (in quotes when quoted), or "". */
	private static String after(String query, String keyword) {
		Matcher word = Pattern.compile("(?i)\\b" + keyword + "\\s+(\"[^\"]+\"|\\S+)").matcher(query);
		return word.find() ? word.group(1).replace("\"", "") : "";
	}

	/** A name's words in lower case ("CustomerId" and "customer_id" give "customer id"). */
	private static String words(String name) {
		return name.replaceAll("([a-z])([A-Z])", "$1 $2").replace('_', ' ').trim().toLowerCase(Locale.ROOT);
	}

	/* ---------- HTTP ---------- */

	private static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		if (status == 204 || status == 202 && bytes.length == 0) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream output = exchange.getResponseBody()) {
				output.write(bytes);
			}
		}
		exchange.close();
	}
}
