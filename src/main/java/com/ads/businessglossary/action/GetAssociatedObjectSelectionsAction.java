/*
 * Returns the relationship definitions for an object type as a JSON list. The handler reads
 * objectTypeId, falling back to "-1" when it is absent or empty, and gets RelationshipVo records
 * from a BGMXmlImporter built with the session user. Each record is then copied into a
 * RelationshipDto carrying its id, source and target titles and type ids, and display order.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.vo.RelationshipDto;
import com.ads.businessglossary.vo.RelationshipVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.BGMXmlImporter;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class GetAssociatedObjectSelectionsAction extends BaseSecureController {
    @ResponseBody
    @GetMapping("adsassociations/getObjectTypeSelections.erwin")
    public List<RelationshipDto> getObjectTypeSelections() {
        final UserDetails userDetails = (UserDetails) this.session.getAttribute("userDetails");
        final BGMXmlImporter bgmUtil = new BGMXmlImporter(userDetails);
        // The fallback covers only an absent or empty parameter; a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        final String objectTypeId = (this.request.getParameter("objectTypeId") != null && !"".equals(this.request.getParameter("objectTypeId"))) ? this.request.getParameter("objectTypeId") : "-1";
        final List<RelationshipVo> relationshipVos = bgmUtil.getRelationships(Long.parseLong(objectTypeId));

        return relationshipVos.stream().map(vo -> new RelationshipDto(vo.getId(), vo.getSourceObjectTitle(), vo.getSourceObjectTypeId(), vo.getTargetObjectTitle(), vo.getTargetObjectTypeId(), vo.getDisplayOrder())).collect(Collectors.toList());

    }

}
