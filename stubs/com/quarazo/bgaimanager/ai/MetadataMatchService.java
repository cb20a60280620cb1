/*
 * Stand-in for the AI matching service behind the business glossary AI metadata match
 * (BgmMetadataAIMatchAction, the BGM_AI_MATCH_SCHEDULE job and the term "AI vectors"). The real
 * service embeds business term and metadata texts with the model it is asked for and ranks the
 * metadata by similarity; it cannot be had here. This stand-in embeds a text as a bag of lower-case
 * word tokens (camel case and underscores split), the same for every model, keeps the vector of each
 * object's text of a field (name, definition, ...) and model in memory from its first match until it
 * is synchronised away, and ranks candidates by cosine similarity as a rank from 0 to 100.
 */
package com.quarazo.bgaimanager.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MetadataMatchService {

	/** One ranked candidate: its key (as the caller named it) and its rank from 0 to 100. */
	public static final class Match {
		private final String key;
		private final int rank;

		public Match(String key, int rank) {
			this.key = key;
			this.rank = rank;
		}

		public String getKey() {
			return key;
		}

		public int getRank() {
			return rank;
		}
	}

	private static final Map<String, Map<String, Integer>> VECTORS = new ConcurrentHashMap<>();

	private MetadataMatchService() {
	}

	/** Drops the stored vectors (of every field and model) of the given objects, renamed or deleted. */
	public static void removeVectors(int objectTypeId, Collection<Integer> objectIds) {
		objectIds.forEach(objectId -> VECTORS.keySet().removeIf(key -> key.startsWith(objectTypeId + ":" + objectId + ":")));
	}

	/**
	 * The rank of each candidate text (key to text) against the vector of the object's text of the
	 * field under the model, keeping those between minRank and maxRank, best first. The vector is
	 * embedded from the given text and stored the first time it is asked for.
	 */
	public static List<Match> rank(String model, int objectTypeId, int objectId, String field, String text,
			Map<String, String> candidates, int minRank, int maxRank) {
		Map<String, Integer> source = VECTORS.computeIfAbsent(objectTypeId + ":" + objectId + ":" + field + ":" + model,
				key -> vector(text));
		List<Match> matches = new ArrayList<>();
		for (Map.Entry<String, String> candidate : candidates.entrySet()) {
			int rank = (int) Math.round(cosine(source, vector(candidate.getValue())) * 100);
			if (rank >= minRank && rank <= maxRank) {
				matches.add(new Match(candidate.getKey(), rank));
			}
		}
		matches.sort(Comparator.comparingInt(Match::getRank).reversed().thenComparing(Match::getKey));
		return matches;
	}

	static Map<String, Integer> vector(String text) {
		Map<String, Integer> vector = new HashMap<>();
		if (text == null) {
			return vector;
		}
		String split = text.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT);
		for (String token : split.split("[^a-z0-9]+")) {
			if (!token.isEmpty()) {
				vector.merge(token, 1, Integer::sum);
			}
		}
		return vector;
	}

	static double cosine(Map<String, Integer> a, Map<String, Integer> b) {
		if (a.isEmpty() || b.isEmpty()) {
			return 0;
		}
		double dot = 0;
		for (Map.Entry<String, Integer> entry : a.entrySet()) {
			Integer other = b.get(entry.getKey());
			if (other != null) {
				dot += entry.getValue() * other;
			}
		}
		double normA = Math.sqrt(a.values().stream().mapToDouble(v -> v * v).sum());
		double normB = Math.sqrt(b.values().stream().mapToDouble(v -> v * v).sum());
		return dot / (normA * normB);
	}
}
