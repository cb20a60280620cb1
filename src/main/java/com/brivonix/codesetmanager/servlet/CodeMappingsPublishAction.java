/*
 * Controller for the codemap publish tree. The two GET handlers copy the bound CodesetMapForm into
 * a CodesetMapVO and ask EnvironmentPublishValidator for the old or the recent published codemaps.
 * Both return the shared loadCodemapPublishTree view, with loadFlag naming which list it holds.
 * The POST handler publishes a codemap through CodesetMapHelper with the session user as creator
 * and modifier and writes the JavaScript-encoded result into the response body.
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.forms.CodesetMapForm;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.EnvironmentPublishValidator;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/codemappingspublishaction")
public class CodeMappingsPublishAction extends BaseSecureController {

	
	@SneakyThrows
	@GetMapping("/loadOldPublishedCodemaps.erwin")
	public String loadOldPublishedCodemaps(CodesetMapForm codesetMapForm) {
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		// BeanUtils.copyProperties copies from the form (second argument) into the value object
		// (first argument), matching properties by name. SneakyThrows passes its checked
		// exceptions through.
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		request.setAttribute("loadFlag", "OLDPUBLISHED");
		// The raw id request parameter is handed to the view unchanged, next to the list.
		request.setAttribute("id", request.getParameter("id"));
		List publishedCodemapsList = environmentPublishValidator.getOldPublishedCodemaps(codesetMapVO);
		request.setAttribute("publishedCodemapsList", publishedCodemapsList);
		return "../loadCodemapPublishTree";
	}
	
	@SneakyThrows
	@GetMapping("/loadPublishedCodemaps.erwin")
	public String loadPublishedCodemaps(CodesetMapForm codesetMapForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Unlike the old-published handler, this validator is constructed with the session user.
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator(userDetails);
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		request.setAttribute("loadFlag", "RECENTPUBLISHED");
		request.setAttribute("id", request.getParameter("id"));
		List publishedCodemapsList = environmentPublishValidator.getRecentPublishedCodemaps(codesetMapVO);
		request.setAttribute("publishedCodemapsList", publishedCodemapsList);
		return "../loadCodemapPublishTree";
	}
	
	@SneakyThrows
	@PostMapping("/publishCodemap.erwin")
	@ResponseBody
	public String publishCodemap(CodesetMapForm codesetMapForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CodesetMapVO codesetMapVO = new CodesetMapVO();
		BeanUtils.copyProperties(codesetMapVO, codesetMapForm);
		// Creator and last modifier are set after the copy, so they replace any same-named values
		// that came from the form.
		codesetMapVO.setCreateBy(userDetails.getUserId());
		codesetMapVO.setLastModifiedBy(userDetails.getUserId());
		
		String result = codesetMapHelper.publishCodesetMap(codesetMapVO, userDetails.getUserId());
		
		// encodeForJavaScript escapes every character that is not alphanumeric. For example, "ok!"
		// becomes "ok\x21", so the helper's text can sit inside a JavaScript string.
		return ESAPI.encoder().encodeForJavaScript(result);
	}
}
