/*
 * Exposes one JSON endpoint. Spring binds the request body from JSON into a TagsBulkUpdateRequest,
 * which goes to a handler created for the session user. The result is returned as success flag and
 * message.
 */
package com.ads.tags.action;

import com.ads.tags.model.TagsBulkUpdateRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.TagBulkUpdateHandler;

import lombok.SneakyThrows;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TagsBulkUpdateAction extends BaseSecureController {

    /**
     * Applies a bulk update of tags and returns the resulting status as JSON.
     */
    @SneakyThrows
    @ResponseBody
    @PostMapping(value = "/tagsaction/doTagsBulkUpdate.erwin")
    public String doTagsBulkUpdate(@RequestBody TagsBulkUpdateRequest tagsBulkUpdateRequest) {
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        TagBulkUpdateHandler handler = new TagBulkUpdateHandler(userDetails);
        RequestStatus requestStatus = handler.bulkUpdateTags(tagsBulkUpdateRequest);
        // Serialising a String with Jackson yields a quoted JSON string, so a result of true with
        // message Updated returns "true`Updated" including the quotes.
        return new ObjectMapper().writeValueAsString(requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
    }
}
