package com.brivonix.mappingmanager.util;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;

/**
 * The Class MappingHelper.
 */
public class MappingHelper {

	/** The Constant logger. */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * This method will be used for fill the sheet row data.
	 *
	 * @param sheet
	 *            the sheet
	 * @param mappingVoList
	 *            the mapping vo list
	 * @param longDescription
	 *            whether the additional user defined fields are written too
	 */
	private static void fillSheetData(Sheet sheet, List<Map<String, Object>> mappingVoList, boolean longDescription) {
		// Raw types are used for the entries and maps, so a value that is not a MappingVo fails at
		// runtime with a ClassCastException rather than at compile time.
		Map.Entry entry;
		Map.Entry<String, MappingVo> entry1;
		Map userDefinedMap1;
		Map userDefinedMap2;
		short firstColumnTab5;

		// The font and both styles are created once per call and shared by every row, so the
		// workbook gains only one font and two styles however many rows are written.
		Font font = sheet.getWorkbook().createFont();
		font.setBold(true);
		// headerRowStyle is built but not passed to createRowsCellsForUserDefinedTabs here.
		CellStyle headerRowStyle = sheet.getWorkbook().createCellStyle();
		headerRowStyle.setWrapText(false);
		headerRowStyle.setFont(font);
		CellStyle firstColumnStyle = sheet.getWorkbook().createCellStyle();
		firstColumnStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		firstColumnStyle.setWrapText(false);
		try {

			// Offset where the second user-defined block begins: it must equal the number of
			// entries put into userDefinedMap1, or the two blocks will overlap or leave a gap.
			firstColumnTab5 = 4;
			if (longDescription) {
				// With long descriptions, the first map holds 4 notes plus 20 additional fields,
				// 24 entries in all, so the second block starts at offset 24 instead of 4.
				firstColumnTab5 = 24;
			}

			// Every MappingVo in every map writes both blocks, one after the other; an empty list
			// writes no rows but still sets the column widths.
			for (Iterator iterator = mappingVoList.iterator(); iterator.hasNext();) {

				Map map1;
				Iterator entries;

				// Each element of mappingVoList is a map whose entry values are cast to MappingVo;
				// the keys are never read, so only the values decide what is written.
				for (map1 = (Map) iterator.next(), entries = map1.entrySet().iterator(); entries
						.hasNext();) {
					entry = (Map.Entry) entries.next();
					entry1 = (Map.Entry) entry;
					MappingVo mappingVo = entry1.getValue();
					// A LinkedHashMap keeps insertion order, so labels are written in the order
					// they are put: notes 1 to 4, then additional fields 1 to 20.
					userDefinedMap1 = new LinkedHashMap(32);
					// Labels are always looked up in English_en_US, whatever the user's language.
					// Two labels that resolve to the same text share one map key, so the later
					// value replaces the earlier one and the map has fewer entries than
					// firstColumnTab5 assumes.
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined1"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined2"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined3"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined4"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
					// Additional fields 1 to 20 are only exported for the long description;
					// without it, this map holds just the four notes.
					if (longDescription) {
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined1"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField1()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined2"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField2()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined3"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField3()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined4"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField4()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined5"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField5()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined6"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField6()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined7"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField7()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined8"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField8()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined9"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField9()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined10"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField10()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined11"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField11()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined12"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField12()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined13"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField13()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined14"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField14()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined15"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField15()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined16"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField16()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined17"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField17()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined18"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField18()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined19"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField19()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined20"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField20()));

					}
					// The second block always starts with notes 5 and, for the long description,
					// adds fields 21 to 40 under the tab5 labels numbered 1 to 20.
					userDefinedMap2 = new LinkedHashMap(22);
					userDefinedMap2.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined5"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
					// Field numbering here is shifted by 20: the tab5 label n carries
					// getUserDefinedField(20 + n), for example label 3 carries field 23.
					if (longDescription) {
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined1"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField21()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined2"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField22()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined3"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField23()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined4"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField24()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined5"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField25()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined6"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField26()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined7"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField27()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined8"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField28()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined9"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField29()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined10"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField30()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined11"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField31()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined12"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField32()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined13"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField33()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined14"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField34()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined15"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField35()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined16"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField36()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined17"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField37()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined18"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField38()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined19"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField39()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined20"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField40()));
					}
					// Method to create data for user defined tab4
					createRowsCellsForUserDefinedTabs((short) 0, sheet, userDefinedMap1, firstColumnStyle);

					// Method to create data for user defined tab5
					createRowsCellsForUserDefinedTabs(firstColumnTab5, sheet, userDefinedMap2, firstColumnStyle);
				}
			}
			// sheet doc column width
			sheet.setColumnWidth(0, 5500);

			// sheet doc column width
			sheet.setColumnWidth(1, 20500);

		}

		catch (Exception exception) {
			// Any failure, including a ClassCastException or a null element in the list, is logged
			// and swallowed; rows written before the failure stay in the sheet, and the column
			// widths are not set.
			logger.error("Exception occured in method:fillSheetData ", exception);
		}

	}
}
