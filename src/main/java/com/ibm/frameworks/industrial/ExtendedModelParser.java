package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.frameworks.industrial.config.ConfigurationData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Builds one ConfigurationData model by running four section parsers over the same XML string.
 */
public class ExtendedModelParser  {

	/*
	 * Test program to read the XML configuration data in C:/IIFV7ConfigXML.dat,
	 * import it into a configuration model and write the model back out
	 * as XML to C:/IIFV7ConfigXMLCopy.txt.
	 *   
	 */
	public static void main(String[] args) {
		
		try{
			
		
		ExtendedModelParser obj = new ExtendedModelParser();
		// A missing file gives an empty string, which parsing rejects, so main ends in its catch.
		String data = readFile("C:/IIFV7ConfigXML.dat");
		ConfigurationData cd = obj.importConfigurationModel(data);
		System.out.println(cd.toXMLFormat());
		FileOutputStream fos = new FileOutputStream("C:/IIFV7ConfigXMLCopy.txt");
		fos.write(cd.toXMLFormat().getBytes());
		fos.flush();
		fos.close();
		}
		catch (Exception e1){
			System.out.println("Exception in main: " + e1.toString());
		}
	}
	
	/**
	 * Order matters: ModelMessageParser creates the ConfigurationData that the web service,
	 * process and tree node parsers then fill. The string is parsed four times.
	 */
	public ConfigurationData importConfigurationModel(String data) throws CommandException {
		/* 
		 * Bring in the config data and process it creating the configuration model
		 * from its messages, web services, processes and tree nodes.
		 * 
		 * @param data
		 * @throws CommandException
		 */
		
		String methodName = "importConfigurationModel(String data)";
		ConfigurationData configuration = null;
		ModelMessageParser mmp = new ModelMessageParser();
		
		try{
			mmp.parseDocument(data);
			configuration  = mmp.getConfiguration();
			ModelWebServiceParser wsp = new ModelWebServiceParser(configuration);
			wsp.parseDocument(data);
			ModelProcessParser mpp = new ModelProcessParser(configuration);
			mpp.parseDocument(data);
			ModelTreeNodeParser mtnp = new ModelTreeNodeParser(configuration);
			mtnp.parseDocument(data);
			return configuration;
		}
		catch (Exception e1){
			// Any failure, including a CommandExtendException from a parser, is wrapped again with
			// the original passed along.
			String str = "Exception in importConfigurationModel: " + e1.toString();
			System.out.println(str);
			throw new CommandExtendException(e1.getLocalizedMessage(), "CDIIC2209", str, e1);  
		}
	}
		
				
	/*	
	 * 	
	 * Simple method to read a file and return it as a string.
	 * 
	 * @param filePath -- of the file to read.
	 * 
	 * @return string containing the file contents
	 * */
	public static String readFile(String filePath) {
		int cnt = 0;
		byte data[] = new byte[0];
		try {
			File dataFile = new File(filePath);
			
			/* check that the file exists */
			if( !dataFile.exists()){
				System.out.println("File does not exist!!!");
				return "";
			}
			
			/* create a file input stream */
			try (FileInputStream fis = new FileInputStream(dataFile)) {
				int len = fis.available();

				/* create a buffer large enough to hold file */
				data = new byte[len];
				while (len - cnt > 0) {
					cnt += fis.read(data, cnt, len - cnt);
				}
			}

		} catch (Exception ex) {
			System.out.println("Exception reading file!!! " + ex.toString());
		}
		return new String(data);
	}

}
