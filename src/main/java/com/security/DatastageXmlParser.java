package com.security;

import com.brivonix.jaxb.MappingSpecificationListVo;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Reads the import XML made from a DataStage export (the export after the DataStage import
 * stylesheet) into a MappingSpecificationListVo.
 */
public class DatastageXmlParser {

	public static MappingSpecificationListVo parse(String path) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(MappingSpecificationListVo.class);
		// FilenameUtils.normalize returns null for a path that climbs above its root with "..",
		// and new File then throws NullPointerException.
		return (MappingSpecificationListVo) context.createUnmarshaller().unmarshal(new File(FilenameUtils.normalize(path)));
	}
}
