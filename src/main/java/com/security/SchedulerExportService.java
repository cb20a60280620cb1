/*
 * Renders the release calendar's events as a downloadable PDF or PNG written straight to the
 * servlet response. Both exports first call events(), which parses the XML and turns each text
 * element into one "start - end: text" line. exportPdf adds a title paragraph and then one
 * paragraph per line. exportPng draws the same title and lines onto a white image that grows with
 * the number of events.
 */
package com.security;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import jakarta.servlet.http.HttpServletResponse;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Exports the release calendar the screen sends as XML (each event an element with its
 * start_date, end_date and text children) as a PDF or PNG listing of its events.
 */
public class SchedulerExportService {

	private SchedulerExportService() {
	}

	public static void exportPdf(String xml, HttpServletResponse response) throws Exception {
		response.setContentType("application/pdf");
		// Headers go on before the writer takes the output stream, because once the body is
		// written they can no longer be changed.
		response.setHeader("Content-Disposition", "attachment; filename=ReleaseScheduler.pdf");
		Document document = new Document();
		PdfWriter.getInstance(document, response.getOutputStream());
		document.open();
		document.add(new Paragraph("Release Scheduler"));
		for (String line : events(xml)) {
			document.add(new Paragraph(line));
		}
		// Closing the document finishes the PDF and flushes it to the response; without it the
		// download is incomplete.
		document.close();
	}

	public static void exportPng(String xml, HttpServletResponse response) throws Exception {
		List<String> lines = events(xml);
		// The image grows 20 pixels per event, with room for one line when there are none: 3
		// events give a height of 100, and 0 events give 60.
		BufferedImage image = new BufferedImage(800, 40 + 20 * Math.max(lines.size(), 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(Color.WHITE);
		// A TYPE_INT_RGB image starts black, so it is painted white before the black text is
		// drawn.
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.setColor(Color.BLACK);
		graphics.drawString("Release Scheduler", 10, 20);
		for (int i = 0; i < lines.size(); i++) {
			// Line i sits on baseline 40 + 20*i, below the title at 20; with 3 events the last
			// baseline is 80 in a 100-pixel image.
			graphics.drawString(lines.get(i), 10, 40 + 20 * i);
		}
		graphics.dispose();
		response.setContentType("image/png");
		response.setHeader("Content-Disposition", "attachment; filename=ReleaseScheduler.png");
		ImageIO.write(image, "png", response.getOutputStream());
	}

	/** "start - end: text" of each element of the XML that has a text child. */
	static List<String> events(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With this feature on, parse throws for any input that contains a DOCTYPE declaration.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		org.w3c.dom.Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		List<String> lines = new ArrayList<>();
		NodeList texts = document.getElementsByTagName("text");
		for (int i = 0; i < texts.getLength(); i++) {
			// The event is the text element's parent, so its dates are looked up beside the text.
			Node event = texts.item(i).getParentNode();
			lines.add(child(event, "start_date") + " - " + child(event, "end_date") + ": " + texts.item(i).getTextContent().trim());
		}
		return lines;
	}

	private static String child(Node event, String name) {
		NodeList children = ((Element) event).getElementsByTagName(name);
		// getElementsByTagName searches every descendant and the first match wins; a missing date
		// becomes "", so an event lacking end_date yields "start - : text".
		return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
	}
}
