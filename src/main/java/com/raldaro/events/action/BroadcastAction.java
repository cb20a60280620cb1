/*
 * Accepts an event as JSON in the modelData request parameter and deserializes it with Event's
 * shared ObjectMapper. It hands the event to EventsManager on a new thread, so the request returns
 * to the response page without waiting.
 */
package com.raldaro.events.action;

import com.ads.api.beans.events.Event;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.raldaro.events.EventsManager;
import com.security.BaseSecureController;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value="/BroadcastAction")
public class BroadcastAction extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(BroadcastAction.class.getName());

	@GetMapping(value = "/fireEvent.erwin")
	public String fireEvent(){
		logger.info("Event Received: " + request.getParameter("modelData"));
		try{
			// Malformed JSON is caught below and logged, and the response page is still returned.
			Event event = Event.getObjectMapper().readValue(request.getParameter("modelData"), Event.class);
			// The thread is never joined, so the removal may finish after this method returns, and
			// its failures do not reach the caller.
			new Thread(() ->
				EventsManager.getInstance().removeInstanceFromEvent(event)
				).start();
		}catch (JsonProcessingException e) {
			logger.error("Exception occurred method fireEvent: " + e.getMessage());
		}
		return "../responsePage";
	}
}
