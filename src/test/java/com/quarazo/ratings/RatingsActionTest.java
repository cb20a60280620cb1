/*
 * Exercises the review endpoints for objects of type 3 under one session opened before all tests.
 * Each helper posts through WebAppTestSupport.perform and reads the request attribute
 * responseText. Saves, updates and deletes answer with a success or failure word followed by a
 * backtick, and getReview answers with JSON holding the count, the average rating and the caller's
 * own review. Each test uses its own object ids, so their reviews do not mix.
 */
package com.quarazo.ratings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.raldaro.spring.WebAppTestSupport;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** Reviews and ratings of an object: add, update, read, delete. */
class RatingsActionTest {

	private static MockHttpSession session;

	@BeforeAll
	static void signIn() throws Exception {
		session = WebAppTestSupport.signedIn();
	}

	/**
	 * String.valueOf turns a missing responseText into the text null instead of failing here.
	 */
	static String call(final String path, final MockHttpServletRequestBuilder builder) throws Exception {
		return String.valueOf(WebAppTestSupport.perform(session, builder, path).getRequest().getAttribute("responseText"));
	}

	/**
	 * Parses the getReview answer, from which the tests read numberOfRatings, rating and
	 * userReview.
	 */
	static JSONObject reviews(final String objectId) throws Exception {
		return new JSONObject(call("/Ratings/getReview.erwin", post("/Ratings/getReview.erwin").param("object_id", objectId).param("objectTypeId", "3")));
	}

	/**
	 * action picks the endpoint, saveReview or updateReview, and every save carries the same title
	 * RtaTitle.
	 */
	static String save(final String action, final String objectId, final String rating, final String review) throws Exception {
		final String path = "/Ratings/" + action + ".erwin";
		return call(path, post(path).param("object_id", objectId).param("objectTypeId", "3").param("rating", rating)
				.param("title", "RtaTitle").param("review", review));
	}

	@Test
	void reviewTwoObjectsUpdateAndDelete() throws Exception {
		assertTrue(save("saveReview", "9401", "4", "RtaGood").startsWith("success`"));
		// a review the page left undefined is stored empty
		assertTrue(save("saveReview", "9402", "5", "undefined").startsWith("success`"));
		// Updates the first review on 9401, changing its rating from 4 to 2.
		assertTrue(save("updateReview", "9401", "2", "RtaChanged").startsWith("success`"));

		JSONObject first = reviews("9401");
		// Still one rating after the update, so updateReview replaced the review instead of adding
		// one, and the average is the new 2.
		assertEquals(1, first.getInt("numberOfRatings"));
		assertEquals(2.0, first.getDouble("rating"));
		assertEquals("RtaChanged", first.getJSONObject("userReview").getString("review"));
		assertEquals("", reviews("9402").getJSONObject("userReview").getString("review"));

		// without the master permission only one's own review may go
		assertTrue(call("/Ratings/deleteReview.erwin", post("/Ratings/deleteReview.erwin").param("object_id", "9401").param("objectTypeId", "3")
				.param("userId", "RtaSomeoneElse")).startsWith("failure`"));
		// The same delete naming the signed-in user's own id, Administrator, succeeds.
		assertTrue(call("/Ratings/deleteReview.erwin", post("/Ratings/deleteReview.erwin").param("object_id", "9401").param("objectTypeId", "3")
				.param("userId", "Administrator")).startsWith("success`"));
		first = reviews("9401");
		// No ratings remain on 9401 after the delete.
		assertEquals(0, first.getInt("numberOfRatings"));
	}

	@Test
	void aUserHasOneReviewAnObjectAndAnUnreadableRatingCountsNothing() throws Exception {
		save("saveReview", "9411", "5", "RtaFirst");
		// A second save by the same user on the same object replaces the first, and its rating
		// text is not a number.
		save("saveReview", "9411", "not-a-number", "RtaSecond");
		final JSONObject reviews = reviews("9411");
		// Still one rating, now holding the second review, and an average of 0.0: the unreadable
		// rating counts as nothing rather than being refused.
		assertEquals(1, reviews.getInt("numberOfRatings"));
		assertEquals("RtaSecond", reviews.getJSONObject("userReview").getString("review"));
		assertEquals(0.0, reviews.getDouble("rating"));
	}

	@Test
	void aResavedReviewThatCannotBeStoredKeepsTheEarlierOne() throws Exception {
		save("saveReview", "9421", "4", "RtaKept");
		// a title longer than its column cannot be stored
		assertTrue(call("/Ratings/saveReview.erwin", post("/Ratings/saveReview.erwin").param("object_id", "9421").param("objectTypeId", "3")
				.param("rating", "3").param("title", "T".repeat(300)).param("review", "RtaLost")).startsWith("failure`"));
		// The failed re-save left the earlier review in place.
		assertEquals("RtaKept", reviews("9421").getJSONObject("userReview").getString("review"));
	}
}
