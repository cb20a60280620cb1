/*
 * Exposes one POST endpoint that turns a protocol name and a JSON options string from the request
 * into a call to ProtocolDispatcher, and returns the dispatcher's result serialized as JSON by
 * Jackson.
 */
package com.ads.protocol.action;

import com.ads.protocol.model.Protocol;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.BaseSecureController;
import com.security.ProtocolDispatcher;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/adsprotocol")
public class ProtocolAction extends BaseSecureController
{
    @PostMapping (value = "/handleProtocolEvent.erwin")
    @ResponseBody
    public String handleProtocolEvent ()
    {
        // A missing protocol parameter yields an empty body. The name is upper-cased before
        // valueOf, so it matches regardless of case. The options string is parsed before the try,
        // so only Jackson processing errors and JSONExceptions raised inside the try become an
        // empty string.
        if (!Objects.isNull (request.getParameter ("protocol")))
        {
            Protocol prvReq = Protocol.valueOf (request.getParameter ("protocol").toUpperCase ());
            String options = request.getParameter ("options");
            JSONObject optionsJSON = new JSONObject (options);
            response.setContentType ("application/json");
            ObjectMapper mapper = new ObjectMapper();
            try 
            {
                return mapper.writeValueAsString (ProtocolDispatcher.dispatch (prvReq, optionsJSON));
            }
            catch (JsonProcessingException | JSONException e)
            {
                return "";
            }
        }
        return "";
    }
}
