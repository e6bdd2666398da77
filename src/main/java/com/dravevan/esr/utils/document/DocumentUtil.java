/*
 * Writes a FileDocument's ordered element list as a CSV file or as a landscape A4 PDF file, named
 * by the given path plus the matching extension. Both methods first create missing parent
 * directories and the file. They then walk the elements once and pick the output for each by its
 * exact runtime class, so subclasses of the known element types are skipped. CSV output covers
 * titles, key-value pairs, lines and tables, while the PDF also renders separators and images.
 * Each method returns the written File, or null when an I/O or PDF error is caught.
 */
package com.dravevan.esr.utils.document;

import com.dravevan.esr.utils.document.beans.FileDocument;
import com.dravevan.esr.utils.document.beans.FileElement;
import com.dravevan.esr.utils.document.beans.ImageElement;
import com.dravevan.esr.utils.document.beans.KeyValueFileElement;
import com.dravevan.esr.utils.document.beans.LineFileElement;
import com.dravevan.esr.utils.document.beans.SeparatorFileElement;
import com.dravevan.esr.utils.document.beans.TableFileElement;
import com.dravevan.esr.utils.document.beans.TitleFileElement;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentUtil {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentUtil.class);
	
	/**
	 * Titles and lines become one line each, and a key-value pair becomes "key;value". A table
	 * becomes a header line followed by one line per row, with fields separated by semicolons and
	 * no quoting or escaping of values.
	 */
	public static File generateCSVFile(FileDocument document, String filename) {
		LOGGER.info("Generate PDF File started (" + filename + ")");
		File file = null;
		
		try {
			file = new File(filename + ".csv");
			// An existing file is kept and later overwritten, since PrintWriter truncates it on
			// open.
			if(!file.exists()) {
				LOGGER.debug("File does'nt exist. Start creation.");
				
				boolean isDirCreated = file.getParentFile().mkdirs();
				LOGGER.debug("Directory created = " + isDirCreated);
				
				boolean isCreated = file.createNewFile();
				LOGGER.debug("File created = " + isCreated);
			}
			
			LOGGER.debug("Write CSV File....");
            PrintWriter writer = new PrintWriter(file);
			
			for(FileElement element : document.getElements()) {
				// Exact class equality, not instanceof, decides the branch. Separator and image
				// elements match no branch and leave nothing in the CSV.
				if(element.getClass().equals(TitleFileElement.class)) {
					TitleFileElement titleElement = (TitleFileElement) element;
					writer.write(titleElement.getText());
					writer.write("\n");
				} else if(element.getClass().equals(KeyValueFileElement.class)) {
					KeyValueFileElement keyValElement = (KeyValueFileElement) element;
					writer.write(keyValElement.getKey());
					writer.write(";");
					writer.write(keyValElement.getValue());
					writer.write("\n");
				} else if(element.getClass().equals(LineFileElement.class)) {
					LineFileElement lineElement = (LineFileElement) element;
					writer.write(lineElement.getText());
					writer.write("\n");
				} else if(element.getClass().equals(TableFileElement.class)) {
					TableFileElement tableElement = (TableFileElement) element;
					
					// This counts the separators still to write, so a header [A, B, C] gives
					// "A;B;C" with no trailing semicolon. An empty header list gives an empty
					// line.
					int remainingHeaderElement = tableElement.getHeader().size()-1;
					for(String header : tableElement.getHeader()) {
						// Null header or cell values are written as empty fields, which keeps
						// later columns in position.
						if(header == null)
							header = "";
						
						writer.write(header);
						if(remainingHeaderElement > 0) {
							writer.write(";");
						}
						
						remainingHeaderElement--;
					}
					writer.write("\n");
					
					for(List<String> rows : tableElement.getRows()) {
						// Each row is written with its own length, so its field count can differ
						// from the header's.
						int remainingRowElement = rows.size()-1;
						for(String rowElt : rows) {
							if(rowElt == null)
								rowElt = "";
							
							writer.write(rowElt);
							if(remainingRowElement > 0) {
								writer.write(";");
							}
							
							remainingRowElement--;
						}
						writer.write("\n");
					}
				}
			}
			writer.flush();
			writer.close();
			LOGGER.debug("CSV File written !");
		
		} catch (IOException e) {
			// A file that cannot be created or written gives null.
			e.printStackTrace();
			file = null;
		}
		
		LOGGER.info("Generate CSV File ended.");
		return file;
	}

	public static File generatePDFFile(FileDocument document, String filename) {
		LOGGER.info("Generate PDF File started (" + filename + ")");
		File file = null;
		FileOutputStream outputStream = null;
		try {
			file = new File(filename + ".pdf");
			if(!file.exists()) {
				LOGGER.debug("File does'nt exist. Start creation.");
				
				boolean isDirCreated = file.getParentFile().mkdirs();
				LOGGER.debug("Directory created = " + isDirCreated);
				
				boolean isCreated = file.createNewFile();
				LOGGER.debug("File created = " + isCreated);
			}
			
			LOGGER.debug("Write PDF File....");
			// Rotating A4 gives landscape pages.
			Document pdfDocument = new Document(PageSize.A4.rotate());
			outputStream = new FileOutputStream(file);
			// The writer must be attached before open() so that content added afterwards goes to
			// the output stream.
			PdfWriter.getInstance(pdfDocument, outputStream);
			
			pdfDocument.open();
			pdfDocument.newPage();
			
			for(FileElement element : document.getElements()) {
				if(element.getClass().equals(TitleFileElement.class)) {
					TitleFileElement titleElement = (TitleFileElement) element;
					Phrase titlePhrase = new Phrase(titleElement.getText());
					// The title is set at 24 points. In the key-value branch only the key phrase
					// is made bold, and the value keeps the default font.
					titlePhrase.getFont().setSize(24);
					Paragraph titleParagraph = new Paragraph();
					titleParagraph.add(titlePhrase);
					
					pdfDocument.add(titleParagraph);
				} else if(element.getClass().equals(KeyValueFileElement.class)) {
					KeyValueFileElement kveElement = (KeyValueFileElement) element;
					Phrase keyPhrase = new Phrase(kveElement.getKey() + ": ");
					keyPhrase.getFont().setStyle(Font.BOLD);
					Phrase valuePhrase = new Phrase(kveElement.getValue());
					
					Paragraph kvParagraph = new Paragraph();
					kvParagraph.add(keyPhrase);
					kvParagraph.add(valuePhrase);
					pdfDocument.add(kvParagraph);
				} else if(element.getClass().equals(LineFileElement.class)) {
					LineFileElement lineElement = (LineFileElement) element;
					pdfDocument.add(new Paragraph(lineElement.getText()));
				} else if(element.getClass().equals(TableFileElement.class)) {
					TableFileElement tableElement = (TableFileElement) element;
					// The column count comes from the header size. Cells are placed left to right
					// and wrap after that many, so rows line up with the header only when each has
					// as many entries as the header.
					PdfPTable table = new PdfPTable(tableElement.getHeader().size());
					table.setWidthPercentage(100f);
					
					for(String header : tableElement.getHeader()) {
						Phrase headerPhrase = new Phrase(header);
						headerPhrase.getFont().setStyle(Font.BOLD);
						headerPhrase.getFont().setColor(BaseColor.WHITE);
						PdfPCell headerCell = new PdfPCell(headerPhrase);
						headerCell.setBackgroundColor(BaseColor.GRAY);
						headerCell.setBorderWidth(0.2f);
						headerCell.setPaddingTop(5);
						headerCell.setPaddingBottom(5);
						headerCell.setPaddingLeft(2);
						headerCell.setPaddingRight(2);
						table.addCell(headerCell);
					}
					
					for(List<String> row : tableElement.getRows()) {
						for(String rowElement : row) {
							PdfPCell rowElementCell = new PdfPCell(new Phrase(rowElement));
							rowElementCell.setBorderWidth(0.2f);
							rowElementCell.setPaddingTop(5);
							rowElementCell.setPaddingBottom(5);
							table.addCell(rowElementCell);
						}
					}
					
					pdfDocument.add(table);
				} else if(element.getClass().equals(SeparatorFileElement.class)) {
					// An empty paragraph with 10 points of spacing before and after acts as a
					// vertical gap between blocks.
					Paragraph lineParagraph = new Paragraph();
					lineParagraph.setSpacingBefore(10);
					lineParagraph.setSpacingAfter(10);
					pdfDocument.add(lineParagraph);
				} else if(element.getClass().equals(ImageElement.class)) {
					ImageElement imgElement = (ImageElement) element;
					Paragraph lineParagraph = new Paragraph();
					// The image is loaded from the location given by the element. An I/O or
					// document error while loading it ends the whole method with a null result.
					Image image = Image.getInstance(imgElement.getImageDirectory());
					lineParagraph.add(image);
					
					pdfDocument.add(lineParagraph);
				}
			}
			// Closing the document finishes the PDF, and the finally block then closes the stream
			// whether or not writing succeeded.
			pdfDocument.close();
			LOGGER.debug("PDF File written !");
			
		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		} catch (DocumentException e) {
			e.printStackTrace();
			file = null;
		} finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		LOGGER.info("Generate PDF File ended.");
		
		return file;
	}
	
	
}
