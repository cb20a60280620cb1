/*
 * Handles reviews under /Ratings: save, update, read and delete a user's review of an object,
 * identified by object_id and objectTypeId. Each change follows the same sequence: call
 * RatingService, refresh the object's rating through ReviewContext whatever the outcome, and
 * recompute the data value score only when the change succeeded and the type is a BGM object. The
 * result goes into the responseText request attribute as "success`" or "failure`" followed by a
 * localized message, for the "../responsePage" view. Ids are parsed with Integer.parseInt, so a
 * non-numeric id throws NumberFormatException.
 */
package com.quarazo.ratings;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.RatingService;
import com.security.ReviewContext;
import com.security.InputSanitizer;
import com.security.BaseSecureController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/Ratings")
public class RatingsAction extends BaseSecureController {
	
	@PostMapping("/saveReview.erwin")
	public String saveReview(@RequestParam(name="object_id") String object_id,
			@RequestParam(name="objectTypeId") String object_type_id,
			@RequestParam(name="rating") String rating,
			@RequestParam(name="title") String title,
			@RequestParam(name="review") String review) {
		
		//get the session object 
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A review of "undefined" posted by the client is stored as an empty string; updateReview
		// has no such step.
		if("undefined".equals(review)) {review = "";};
		
		// Both text fields are sanitized before they reach RatingService, on save and on update
		// alike.
		review = InputSanitizer.sanitize(review);
		title = InputSanitizer.sanitize(title);
		
		ReviewContext reviewContext = new ReviewContext(userDetails);
		//save the review
		RequestStatus requestStatus = new RatingService(reviewContext.userDetails).saveReview(Integer.parseInt(object_type_id), Integer.parseInt(object_id), ApplicationUtil.parseFloat(rating, 0), title, review);
		// The rating is refreshed even when the save failed, so the stored figure follows whatever
		// is now in the store.
		reviewContext.refreshObjectRating(Integer.parseInt(object_type_id), Integer.parseInt(object_id));
		//compute data value score
		if(requestStatus.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
			DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
		}
		if(requestStatus.isRequestSuccess()){
			// The backtick separates the status word from the message, e.g. "success`Review
			// added"; the client is expected to split on it.
			request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.addreview.message.reviewaddedsuccessfully"));
		}else {
			request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.addreview.message.failtoaddreview"));
		}
		return "../responsePage";
	}
	
	@PostMapping("/updateReview.erwin")
	public String updateReview(@RequestParam(name="object_id") String object_id,
			@RequestParam(name="objectTypeId") String object_type_id,
			@RequestParam(name="rating") String rating,
			@RequestParam(name="title") String title,
			@RequestParam(name="review") String review) {
		
		//get the session object 
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ReviewContext reviewContext = new ReviewContext(userDetails);
		
		review = InputSanitizer.sanitize(review);
		title = InputSanitizer.sanitize(title);
		
		// Update passes the same arguments as save (type id, object id, parsed rating, sanitized
		// title and review), but goes to updateReview.
		RequestStatus requestStatus = new RatingService(reviewContext.userDetails).updateReview(Integer.parseInt(object_type_id), Integer.parseInt(object_id), ApplicationUtil.parseFloat(rating, 0), title, review);
		reviewContext.refreshObjectRating(Integer.parseInt(object_type_id), Integer.parseInt(object_id));
		//compute data value score
		if(requestStatus.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
			DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
		}
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.updatereview.message.reviewupdatedsuccessfully"));
		}else {
			request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.updatereview.message.failtoupdatereview"));
		}
		return "../responsePage";
	}
	
	
	@PostMapping("/getReview.erwin")
	public String getReview(@RequestParam(name="object_id") String object_id,
			@RequestParam(name="objectTypeId") String object_type_id) {
		
		//get the session object 
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		ReviewContext reviewContext = new ReviewContext(userDetails);
		
		// Reading a review changes nothing, so there is no rating refresh or score recompute;
		// whatever the status holds as its user object becomes responseText.
		RequestStatus requestStatus = new RatingService(reviewContext.userDetails).getReview(Integer.parseInt(object_type_id), Integer.parseInt(object_id));
		
		request.setAttribute("responseText", requestStatus.getUserObject());
		return "../responsePage";
	}
	
	@PostMapping("/deleteReview.erwin")
	public String deleteReview(@RequestParam(name="object_id") String object_id,
			@RequestParam(name="objectTypeId") String object_type_id,
			@RequestParam(name="userId") String user_id) {
		
		//get the session object 
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		
		// Users without the "com.ads.master" permission can only target their own review. Any
		// other userId is replaced by null, e.g. session user "u1" asking for "u2" sends null.
		if(!AppSecurity.isPermitted("com.ads.master", userDetails)){
			user_id = userDetails.getUserId().equals(user_id)?user_id:null;
		}
		
		ReviewContext reviewContext = new ReviewContext(userDetails);
		
		new RatingService(reviewContext.userDetails);
		// deleteReview is called statically, with the user_id that may have been set to null
		// above.
		RequestStatus requestStatus = RatingService.deleteReview(Integer.parseInt(object_type_id), Integer.parseInt(object_id),user_id);
		reviewContext.refreshObjectRating(Integer.parseInt(object_type_id), Integer.parseInt(object_id));
		
		//compute data value score
		if(requestStatus.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
			DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
		}
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.deletereview.message.reviewdeletedsuccessfully"));
		}else {
			request.setAttribute("responseText", "failure`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.deletereview.message.failtodeletereview"));
		}
		return "../responsePage";
	}
}
