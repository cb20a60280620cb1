package com.brivonix.InformaticaJAXB;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Unmarshaller;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Reads the import XML made from an Informatica export (the export after the Informatica import
 * stylesheet) into a MappingSpecificationListVoInformatica.
 */
public class InformaticaJAXB {

	public MappingSpecificationListVoInformatica unMarshallerInformatica(String path) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(MappingSpecificationListVoInformatica.class);
		Unmarshaller unmarshaller = context.createUnmarshaller();
		// A path that climbs above its root makes FilenameUtils.normalize return null, and new
		// File(null) then throws NullPointerException.
		return (MappingSpecificationListVoInformatica) unmarshaller.unmarshal(new File(FilenameUtils.normalize(path)));
	}
}
