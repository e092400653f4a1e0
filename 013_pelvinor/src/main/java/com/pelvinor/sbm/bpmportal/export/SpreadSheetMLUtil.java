/*
 * Keeps one lazily built, shared set of export resources: a blank XSSF workbook with one sheet,
 * its cell styles, the template workbook's zip entries held in memory as bytes, the template kind,
 * and the XML part paths. The constructor's order matters: the workbook comes first because the
 * styles and the temp-file fallback use it. Loading the template sets fileType, which setXMLPaths
 * then reads. close and refresh clear every field and the singleton under the class lock, so the
 * next self() call builds everything again.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bpmportal.enums.ExportTemplateFileType;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SpreadSheetMLUtil
{

   /**
    * volatile so that a fully built instance is seen by threads taking the unlocked first check in
    * self().
    */
   private static volatile SpreadSheetMLUtil self = null;
   private XSSFWorkbook workbook = null;
   private HashMap<String, CellStyle> styles = null;
   private List<String> xmlPaths = null;
   private Map<ZipEntry, byte[]> excelZipEntriesMap = null;
   private ExportTemplateFileType fileType = null;

   /**
    * Singleton Design Pattern implementation
    */
   public static final SpreadSheetMLUtil self()
   {
      // The second check inside the lock stops two threads that both saw null from each building
      // an instance.
      SpreadSheetMLUtil s = self;
      if (s == null)
      {
         synchronized (SpreadSheetMLUtil.class)
         {
            s = self;
            if (s == null)
               self = s = new SpreadSheetMLUtil();
         }
      }
      return s;
   }

   private SpreadSheetMLUtil()
   {
         // Must run before prepareTemplateZipEntries, which may write this workbook to a temp file
         // as the template.
         createWorkbook();
         styles = ExcelUtil.createStyles(getWorkbook());
         excelZipEntriesMap = prepareTemplateZipEntries();
         // Depends on fileType, which only prepareTemplateZipEntries sets.
         setXMLPaths();
   }

   public XSSFWorkbook getWorkbook()
   {
      return workbook;
   }

   public HashMap<String, CellStyle> getStyles()
   {
      return styles;
   }

   public List<String> getXMLPaths()
   {
      return xmlPaths;
   }

   public Map<ZipEntry, byte[]> getExcelZipEntriesMap()
   {
      return excelZipEntriesMap;
   }

   public ExportTemplateFileType getFileType()
   {
      return fileType;
   }

   /**
    * Garbage Cleaner
    */
   public static synchronized void close()
   {
      // Holds the same class monitor as self()'s creation block, so no instance can be built
      // half-cleared.
      try
      {
         if (self != null)
         {
            self.workbook = null;
            self.styles = null;
            self.xmlPaths = null;
            self.excelZipEntriesMap = null;
            self.fileType = null;
            self = null;
         }
      }
      catch (PortalException pe)
      {
         throw pe;
      }
   }

   /**
    * Garbage Cleaner
    */
   public void refresh()
   {
      // Nulling self makes the next self() call build a new instance, while callers still holding
      // this one see null fields.
      synchronized (SpreadSheetMLUtil.class)
      {
         workbook = null;
         xmlPaths = null;
         styles = null;
         excelZipEntriesMap = null;
         fileType = null;
         self = null;
      }
   }

   private void setXMLPaths()
   {
      xmlPaths = new ArrayList<String>();
      // The workbook part path is recorded only when a real template file was found; the first
      // sheet's path is always added.
      if (!fileType.isTempFile())
      {
         String workbookPath = getWorkbook().getPackagePart().getPartName().getName();
         // substring(1) drops the leading slash of the package part name, so "/xl/workbook.xml"
         // becomes "xl/workbook.xml", the form zip entry names use.
         xmlPaths.add(workbookPath.substring(1));
      }
      String sheetPath = getWorkbook().getSheetAt(0).getPackagePart().getPartName().getName();
      xmlPaths.add(sheetPath.substring(1));
   }


   private void createWorkbook()
   {
      XSSFWorkbook wb = new XSSFWorkbook();
      // Only sheet 0 is ever created, and setXMLPaths reads its part name.
      wb.createSheet("OpenEdge-Excel");
      workbook = wb;
   }

   private Map<ZipEntry, byte[]> prepareTemplateZipEntries()
   {
      // Prepare excel_template ZipEntries
      FileOutputStream output = null;
      ZipFile zip = null;
      File excelTemplate = null;
      Map<ZipEntry, byte[]> excelZipEntriesMap = null;
      try
      {
         // Lookup order is the .xlsm template, then the .xls template in the portal resource
         // directory, then a generated temp file; each case sets fileType.
         excelTemplate = new File(PortalConstants.CONF_PORTAL_RES_DIR + "excel_template" + ".xlsm");
         if (!excelTemplate.exists())
         {
            excelTemplate = new File(PortalConstants.CONF_PORTAL_RES_DIR + "excel_template" + ".xls");
            if (!excelTemplate.exists())
            {
               // With no template on disk, the blank workbook is written to a temp file so that
               // its zip layout serves as the template.
               fileType = ExportTemplateFileType.TEMPFILE;
               excelTemplate = File.createTempFile("excel_template", ".xls", new File(
                     PortalConstants.PELVINOR_TEMP_DIR));
               output = new FileOutputStream(excelTemplate);
               getWorkbook().write(output);
            }
            else
               fileType = ExportTemplateFileType.TEMPLATE;
         }
         else
            fileType = ExportTemplateFileType.MACRO;

         // Every entry is read into memory here, so the file is no longer needed once this
         // returns.
         zip = new ZipFile(excelTemplate);
         excelZipEntriesMap = prepareExcelZipEntriesMap(zip);
      }
      catch (Throwable t)
      {
         throw PortalUtil
               .self()
               .getExceptionService()
               .createException("BM_PW2033",
                     "SpreadSheetMLUtil.prepareTemplateZipEntries(XSSFWorkbook)", new Object[] {}, t);
      }
      finally
      {
         // The zip and temp stream are closed, and a generated temp template is deleted because
         // its bytes are already held in the map.
         ExcelUtil.cleanFiles(zip, null);
         ExcelUtil.closeStreams(output, null);
         if (fileType.isTempFile())
            ExcelUtil.cleanFiles(null, excelTemplate);
      }
      return excelZipEntriesMap;
   }

   /**
    * Maps each zip entry to its full uncompressed content, read through copyStream.
    */
   private Map<ZipEntry, byte[]> prepareExcelZipEntriesMap(ZipFile zip)
   {
      Map<ZipEntry, byte[]> excelZipEntriesMap = new HashMap<ZipEntry, byte[]>();
      Enumeration<? extends ZipEntry> entries = zip.entries();
      int z = ExcelUtil.z;
      while (entries.hasMoreElements())
      {
         ZipEntry zipEntry = entries.nextElement();
         InputStream zipInput = null;
         ByteArrayOutputStream zipOutput = null;
         try
         {
            zipInput = zip.getInputStream(zipEntry);
            zipOutput = new ByteArrayOutputStream();
            copyStream(zipInput, zipOutput);
            excelZipEntriesMap.put(zipEntry, zipOutput.toByteArray());

         }
         catch (Throwable t)
         {
            throw PortalUtil
                  .self()
                  .getExceptionService()
                  .createException("BM_PW2033",
                        "SpreadSheetMLUtil.prepareExcelZipEntriesMap(ZipFile)", new Object[] {}, t);
         }
         finally
         {
            // Runs for each entry whether or not the copy failed.
            ExcelUtil.closeStreams(zipOutput, zipInput);
         }
         if (z != 0)
            break;
      }
      return excelZipEntriesMap;
   }

   /**
    * Copies input to output until read returns -1; the caller closes both streams.
    */
   private void copyStream(InputStream input, OutputStream output)
   {
      int bytesRead = 0;
      try
      {
         // Data moves in chunks of at most 8192 bytes; only the bytesRead actually filled are
         // written.
         byte[] buf = new byte[8192];
         int z = ExcelUtil.z;
         while ( (bytesRead = input.read(buf)) >= 0)
         {
            output.write(buf, 0, bytesRead);
            if (z != 0)
               break;
         }
      }
      catch (Throwable t)
      {
         // I/O errors are rethrown as BM_PW2033, the same code the callers use.
         throw PortalUtil
               .self()
               .getExceptionService()
               .createException("BM_PW2033",
                     "SpreadSheetMLUtil.copyStream(InputStream, OutputStream)", new Object[] {}, t);
      }
   }

}
