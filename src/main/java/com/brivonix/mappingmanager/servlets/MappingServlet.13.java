package com.brivonix.mappingmanager.servlets;

import com.ads.forms.MappingManagerForm;
import com.quarazo.util.TextUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.SaferFile;
import com.security.BaseSecureController;
import jakarta.servlet.http.HttpServletResponse;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.w3c.dom.Document;

@Controller
public class MappingServlet extends BaseSecureController{

  private MappingManagerForm mappingManagerForm;
  private static Logger logger4 = LogManager.getLogger( MappingServlet.class.getName() );

  /**
   * Builds the search criteria from the form plus the mapSearchTreeNodeId request parameter and
   * forwards the matches to the search grid.
   */
  @PostMapping("/mapping/searchMap.erwin")
  public String searchMap(MappingManagerForm model) {
    response.setContentType("text/html");
    String projectId = model.getProjectId();
    String subjectId = model.getSubjectId();
    String targetTableName = model.getTargetTableName();
    String transformationName = model.getTransformationName();
    String sourceTableName = model.getSourceTableName();
    String mapName = model.getMapName();
    MappingSpecificationVo searchMapVo = new MappingSpecificationVo();
    searchMapVo.setTargetTable(targetTableName);
    searchMapVo.setBusinessRule(transformationName);
    searchMapVo.setSourceTable(sourceTableName);
    searchMapVo.setMapName(mapName);
    searchMapVo.setProjId(projectId);
    searchMapVo.setSubjectId(subjectId);

    String mapSearchTreNodeId = request.getParameter("mapSearchTreeNodeId");
    searchMapVo.setMapSearchTreeNodeId(mapSearchTreNodeId);
    new MappingHelper();
    List list = MappingHelper.searchMappingSpecs(searchMapVo);
    // A null result is replaced by an empty list, so the grid always receives a list and the empty
    // branch below handles it.
    if (list == null) {
      list = new ArrayList();
    }
    if (list.isEmpty() == true) {
      try {
        // On no match, the "not found" message and mapName go back with the empty list.
        request.setAttribute("message", LanguageUtil
            .getLangProperty(session, "com.ads.mm.stb.alert.resnotfound"));
        request.setAttribute("List", list);
        request.setAttribute("mapSearchList", list);
        request.setAttribute("mapName", mapName);
        return "../loadMapSearchGrid";
      } catch (Exception e) {
        return "../loadAllMapsGrid";
      }
    } else {
      try {
        request.setAttribute("List", list);
        request.setAttribute("mapSearchList", list);
        return "../loadMapSearchGrid";
      } catch (Exception e) {
        return "../loadAllMapsGrid";
      }
    }
  }

  public String loadMapSearchGrid(){
    return "../loadMapSearchGrid";
  }

  @GetMapping("/importLangProps.erwin")
  public String importLangProps() {
    String languageId = request.getParameter("languageId");
    request.setAttribute("languageId",languageId);
    return "importPropertiesFile";
  }

/**
 * Writes the workbook to a temporary .xlsx file, streams that file to the response as an
 * attachment, then deletes it. I/O failures are only logged, so the caller is never told the
 * download failed.
 */
private static void sendExcelToUser(Workbook excelWorkBook,HttpServletResponse response,String fileName)
{

	try {
		// the workbook is written to a temporary file, streamed to the client and then deleted
		String tmpFilePath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH
		      +System.currentTimeMillis()+".xlsx");
		try(OutputStream out = Files.newOutputStream(Paths.get(tmpFilePath))){
		   excelWorkBook.write(out);
	        out.flush();
	        // The workbook is closed once it has been written and flushed, so it cannot be used
	        // after this call.
	        excelWorkBook.close();

		try(InputStream in = Files.newInputStream(Paths.get(tmpFilePath))) {
			byte[] content = new byte[1024];
			int length;
			try(DataInputStream dstream = new DataInputStream(in)){
				// The file-name header is set before the first byte is written, while the response
				// headers can still change.
				TextUtil.setFileNameToResponse(response,fileName,"xlsx");
			    while ((length= dstream.read(content))!=-1) {
		          response.getOutputStream().write(content,0,length);

		        }
		      }
		    }
		}
		  // Deletion is only reached when streaming succeeded. If an exception occurs first, the
		  // temporary file is left on disk.
		  File tmpFile = new File(tmpFilePath);
		  if(!tmpFile.delete()) {
	    	  logger4.debug("Failed to delete file");
	      }
		        return;
	}catch (FileNotFoundException e) {
			logger4.error("Exception at sendExcelToUser Method ", e );
		} catch (IOException e) {
			logger4.error("Exception at sendExcelToUser Method ", e );
		}

}

/**
 * SneakyThrows lets the checked DaoException leave this method without a throws clause, so callers
 * see it as an unchecked exception.
 */
@SneakyThrows
public Document parseXmlFile(StringBuffer xmlAttribute,String xmlPath,String exportType)
  {
    Document doc=null;
     try
     {
         Templates cachedXSLT = null;

        /**
         * Source tree transformation support
         */
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Secure processing is set on the factory before newTemplates, so the compiled stylesheet
        // and every transformer made from it carry the limit.
        tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Transformer trans = null;

              if ("ServerJob".equals(exportType)) {
                 cachedXSLT = tFactory.newTemplates(new StreamSource(Files
                         .newInputStream(Paths.get(xmlPath + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportserver.xsl"))));
              }else if ("ParallelJob".equals(exportType)) {
                 cachedXSLT = tFactory.newTemplates(new StreamSource(Files
                         .newInputStream(Paths.get(xmlPath + ApplicationUtil.AMM_FILE_SEPERATOR + "/dsexportparallel.xsl"))));
              }
              else
                  throw new RuntimeException("Not reachable Templates implementation in parseXmlFile");

            trans = cachedXSLT.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // xmlAttribute is appended directly to xmlPath, so it must hold the file name without
            // the ".xml" extension. For example, "exp1" under "/data/" reads "/data/exp1.xml".
            StreamSource ssrc = new StreamSource(Files.newInputStream(Paths.get(xmlPath + xmlAttribute + ".xml")));
             DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

             DocumentBuilder docBuilder = factory.newDocumentBuilder();
             doc = docBuilder.newDocument();
             trans.transform(ssrc, new DOMResult(doc));
         }
         catch (ParserConfigurationException pce)
         {
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
         }
         catch (IOException io)
		{
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
		}
         catch (TransformerConfigurationException tce) {
        	 throw new DaoException("Exception occured. Unable to Export Mapping Specifications");
         }catch (TransformerException te) {
			return null;
		}


         return doc;
  }

/**
 * SneakyThrows lets the DaoException thrown below leave this method without a throws clause.
 */
@SneakyThrows
public Document parseXmlFileImport(String xmlRootPath,String serverPath,String selSrcType) {
	Document doc = null;
	try
	{
		Templates cachedXSLT = null;
		/**
		 * Source tree transformation support
		 */
		TransformerFactory tFactory = TransformerFactory.newInstance();
		tFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		Transformer trans;
		if("DataStage".equals(selSrcType)) {
			cachedXSLT = tFactory.newTemplates(new StreamSource(Files
					.newInputStream(Paths.get(serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "dsimportDataStage.xsl"))));
		} else if("Informatica".equals(selSrcType)) {
			cachedXSLT = tFactory.newTemplates(new StreamSource(Files
					.newInputStream(Paths.get(serverPath + ApplicationUtil.AMM_FILE_SEPERATOR + "dsimportInformatica.xsl"))));
		} else {
			throw new DaoException("Not reachable Templates Object in parseXmlFileImport");
		}

		trans = cachedXSLT.newTransformer();
		trans.setOutputProperty(OutputKeys.INDENT, "yes");
		StreamSource src = new StreamSource(Files.newInputStream(SaferFile.getInstance(xmlRootPath).toPath()));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = factory.newDocumentBuilder();
		doc = docBuilder.newDocument();
		trans.transform(src, new DOMResult(doc));
		return doc;
	}
	catch(ParserConfigurationException pce)
	{
		throw new DaoException("Error occured. Unable to Import Mapping Specifications");
	}
	catch (IOException io)
	{
		throw new DaoException("Error occured. Unable to locate the file path");
	}
	catch(TransformerConfigurationException tce)
	{
		throw new DaoException("Error occured. Unable to Import Mapping Specifications");
	}
	catch (TransformerException te) {
		// A transform failure that names powrmart.dtd gets its own message. Every other transform
		// failure is reported as a file that does not match the template.
		if (te.getMessage().indexOf("powrmart.dtd") >= 0)
			throw new DaoException("Error occured. Unable to locate powrmart.dtd");

		else
			throw new DaoException("Your mapping specifications file format does not match to the specification template");

	}

}

/**
 * Streams the file at fileName to the client under the name and extension taken from
 * inputFileName, then deletes the source file.
 */
private void sendPropertiesFileToUser(String fileName, String inputFileName)
  {

    int dataRead;
    File inFile = SaferFile.getInstance(FilenameUtils.normalize(fileName));

    try (DataInputStream input = new DataInputStream(Files.newInputStream(inFile.toPath()))) {
	      byte[] buffer = new byte[1024];
	      response.setContentType("text/html;charset=UTF-8");
	      TextUtil.setFileNameToResponse(response,FilenameUtils.getBaseName(inputFileName),FilenameUtils.getExtension(inputFileName));
	      OutputStream out = response.getOutputStream();
	      while ((dataRead = input.read(buffer)) != -1) {
	        out.write(buffer, 0, dataRead);
	      }
	      out.flush();
	    // The source file is deleted only after every byte has been copied. A failure during
	    // copying leaves it in place, and a failed delete is logged only at debug level.
	    if(!inFile.delete()) {
	    	logger4.debug("Failed to delete file");
	    }
	  }
	  catch(FileNotFoundException f)
	  {
	     logger4.error("Exception at sendPropertiesFileToUser Method ", f );
	     return;
	  }
	  catch(IOException ec)
	  {
	     logger4.error("Exception at sendPropertiesFileToUser Method ", ec );
	  }

  }

  /**
   * Saves the note that belongs to the column named by userDefColumn. USER_DEFINED1 to
   * USER_DEFINED5 select notes 1 to 5 and tab ids "8" to "12" on success. Any other value saves
   * nothing and returns null.
   */
  public  String saveUserDefined()
  {
      String resultpage=null;
      String mapId=mappingManagerForm.getMapId();
      String projectId=mappingManagerForm.getProjectId();
      String userdefcolval=mappingManagerForm.getUserDefColumn();

      String userdef1 =mappingManagerForm.getUserDefinedNotes1();
      String userdef2 =mappingManagerForm.getUserDefinedNotes2();
      String userdef3 =mappingManagerForm.getUserDefinedNotes3();
      String userdef4 =mappingManagerForm.getUserDefinedNotes4();
      String userdef5 =mappingManagerForm.getUserDefinedNotes5();
      boolean flag=false;
      new MappingHelper();
      if("USER_DEFINED1".equals(userdefcolval))
         {
             flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef1));
           if(flag==true)
            {
        	   request.setAttribute("mapId",mapId);
              request.setAttribute("projectId",projectId);
              // Tab id "8" corresponds to USER_DEFINED1, and each following column adds one.
              request.setAttribute("id","8");
              resultpage ="viewtab";
            }
           else
            {
                 request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
                 resultpage ="Errorpage";
            }
         }
      else if("USER_DEFINED2".equals(userdefcolval))
      {
          flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef2));
        if(flag==true)
         {
        	 request.setAttribute("mapId",mapId);
           request.setAttribute("projectId",projectId);
           request.setAttribute("id","9");
           resultpage ="viewtab";
         }
        else
         {
              request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
              resultpage ="Errorpage";
         }
      }
     else  if("USER_DEFINED3".equals(userdefcolval))
      {
          flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef3));

         if(flag==true)
         {
        	 request.setAttribute("mapId",mapId);
           request.setAttribute("projectId",projectId);
           request.setAttribute("id","10");
           resultpage ="viewtab";
         }
        else
         {
              request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
              resultpage ="Errorpage";
         }
      }
     else  if("USER_DEFINED4".equals(userdefcolval))
      {
        flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef4));
        if(flag==true)
        {
        	request.setAttribute("mapId",mapId);
          request.setAttribute("projectId",projectId);
          request.setAttribute("id","11");
          resultpage ="viewtab";
        }
       else
        {
             request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
             resultpage ="Errorpage";
        }
      }
     else  if("USER_DEFINED5".equals(userdefcolval))
      {
         flag=(MappingHelper.saveUserDefinedNotes(mapId,userdefcolval,userdef5));
        if(flag==true)
        {
        	request.setAttribute("mapId",mapId);
          request.setAttribute("projectId",projectId);
          request.setAttribute("id","12");
          resultpage ="viewtab";
        }
       else
        {
             request.setAttribute("List",LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exceoccurtoshowmapdet"));
             resultpage ="Errorpage";
        }
      }
    return resultpage;
  }

}
