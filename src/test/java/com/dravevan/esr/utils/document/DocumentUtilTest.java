package com.dravevan.esr.utils.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravevan.esr.utils.document.beans.FileDocument;
import com.dravevan.esr.utils.document.beans.ImageElement;
import com.dravevan.esr.utils.document.beans.KeyValueFileElement;
import com.dravevan.esr.utils.document.beans.LineFileElement;
import com.dravevan.esr.utils.document.beans.SeparatorFileElement;
import com.dravevan.esr.utils.document.beans.TableFileElement;
import com.dravevan.esr.utils.document.beans.TitleFileElement;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FileDocument document;

	@Before
	public void buildDocument() throws Exception {
		File png = folder.newFile("logo.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);

		TableFileElement table = new TableFileElement();
		table.setHeader(Arrays.asList("EPC", "RSSI"));
		table.addRow(Arrays.asList("3034257BF7194E4000001A85", "-60"));
		table.addRow(Arrays.<String>asList("3034257BF7194E4000001A86", null));

		document = new FileDocument();
		document.addFileElement(new TitleFileElement("Inventory"));
		document.addFileElement(new KeyValueFileElement("Reader", "embiStation"));
		document.addFileElement(new SeparatorFileElement());
		document.addFileElement(new LineFileElement("2 tags read"));
		document.addFileElement(table);
		document.addFileElement(new ImageElement(png.toURI().toURL()));
	}

	@Test
	public void csvHasOneLinePerTextElementAndTableRow() throws Exception {
		File csv = DocumentUtil.generateCSVFile(document, new File(folder.getRoot(), "out/report").getPath());
		List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
		assertEquals(Arrays.asList("Inventory", "Reader;embiStation", "2 tags read", "EPC;RSSI",
				"3034257BF7194E4000001A85;-60", "3034257BF7194E4000001A86;"), lines);
	}

	@Test
	public void pdfIsLandscapeAndHoldsTheText() throws Exception {
		File pdf = DocumentUtil.generatePDFFile(document, new File(folder.getRoot(), "out/report").getPath());
		PdfReader reader = new PdfReader(pdf.getPath());
		Rectangle page = reader.getPageSizeWithRotation(1);
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();

		assertTrue(page.getWidth() > page.getHeight());
		for (String expected : new String[] { "Inventory", "Reader: embiStation", "2 tags read", "EPC", "RSSI",
				"3034257BF7194E4000001A85", "-60" }) {
			assertTrue(expected + " in " + text, text.contains(expected));
		}
	}

	@Test
	public void aFileThatCannotBeCreatedGivesNull() throws Exception {
		// The parent is a plain file, so no directory and no file can be made under it.
		String filename = new File(folder.newFile("plain"), "report").getPath();
		assertNull(DocumentUtil.generateCSVFile(document, filename));
		assertNull(DocumentUtil.generatePDFFile(document, filename));
	}
}
