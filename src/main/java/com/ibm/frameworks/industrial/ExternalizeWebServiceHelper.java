package com.ibm.frameworks.industrial;

import com.ibm.frameworks.industrial.vo.BPELWsdlFile;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class ExternalizeWebServiceHelper 
{
	
	private static ExternalizeWebServiceHelper iDefault = null;
	
	public static ExternalizeWebServiceHelper getDefault()
	{
		if (iDefault == null) {
			iDefault = new ExternalizeWebServiceHelper();
		}
		return iDefault;
	}
	
	public ArrayList<BPELWsdlFile> copyWsdlFiles(String processName, String pathName) 
	{
        ExternalizeWebServiceHelper helper = new ExternalizeWebServiceHelper();

        ArrayList<BPELWsdlFile> fileContents = new ArrayList<BPELWsdlFile>();
        
        File dataFile = null;
    	
        try { 
        	
    		String name = MessageFormat.format("{0}.ear",  this.changeFirstLetterCase(processName,true));    		
    		dataFile = new File(pathName, name);
    		if (!dataFile.exists()) {
    			System.out.println("File does not exist!!!");
    		}
    		
    		//Pull the WAR file out of the archive
 
    		name = MessageFormat.format("{0}Web.war",  this.changeFirstLetterCase(processName,true));
        	byte[] warData = helper.getJarFileContents(new FileInputStream(dataFile), name);
        	
        	//The WAR file is itself an archive, so we need to create a stream for it 

            ByteArrayInputStream bais = new ByteArrayInputStream(warData);

    		//Pull the WSDL file out of the WAR file archive

    		name = MessageFormat.format("{0}_{1}InterfaceExport1.wsdl",  this.changeFirstLetterCase(processName,true),this.changeFirstLetterCase(processName,false));
    		byte[] wsdlData = helper.getJarFileContents(bais, name);	
    		
            BPELWsdlFile wsdlFile = new BPELWsdlFile();
            fileContents.add(wsdlFile);
            wsdlFile.setFileName(name);
            wsdlFile.setFileContents(new String(wsdlData));
    		
        	//  Reset the bytearrayinputstream to get the second WSDL

            bais.reset();

    		name = MessageFormat.format("{0}Interface.wsdl",  this.changeFirstLetterCase(processName,false));
    		wsdlData = helper.getJarFileContents(bais, name);	
    		
            wsdlFile = new BPELWsdlFile();
            fileContents.add(wsdlFile);
            wsdlFile.setFileName(name);
            wsdlFile.setFileContents(new String(wsdlData));

        } 
        catch (Exception e) {
        	System.out.println("Exception error: " + e.toString());
        }
        return fileContents;
	}
	
	//=============================================================================
	//Method to get a single archive file out of an archive.
	//=============================================================================

	private byte[] getJarFileContents(InputStream input, String fileName) throws Exception
	{
		JarEntry je = null;

		//Retrieve all the bytes in the archive file
		byte[] overallByteBuffer = new byte[0];
		//Newly retrieved bytes for the current file (when multiple files in an archive)
		byte[] iByteBuffer = new byte[10000];
		
		//Create a JarInputStream over the input; the BufferedReader is only opened and closed
		JarInputStream jis = new JarInputStream(input);
		BufferedReader br = new BufferedReader(new InputStreamReader(jis));

		//Number of bytes placed in the reusable buffer during the current pass
		int bytesRead = 0;    
        //Walk every entry in the archive
		while ((je = jis.getNextJarEntry()) != null)      
        {
        	boolean bIsPartialFile = false;
            String jarFileName = je.getName().trim();
            
            //Select only those archive files whose names match the name of the file we're
            //looking for
            if (jarFileName.toLowerCase().endsWith(fileName.toLowerCase())) {
            	//Reset our overall buffer for each archive file
        		overallByteBuffer = new byte[0];
                do {
                	bIsPartialFile = false;
                	for (bytesRead = 0; bytesRead < iByteBuffer.length; bytesRead++) {
                		int val = jis.read(iByteBuffer, bytesRead, 1);
                		if (val < 1) {
                			break;
                		}
                	}
                	
                  	//The buffer was filled completely, so more data may follow and another pass is needed
            		if (bytesRead > iByteBuffer.length-1) {
                    	bIsPartialFile = true;
                    }
                  	overallByteBuffer = this.copyBuffersIntoLargerBuffer(overallByteBuffer, iByteBuffer, bytesRead);
                } while (bIsPartialFile); 
            }
        }
		//Cleanup our input streams
   		jis.close();
   		br.close();
		return overallByteBuffer;
	}

	//Create an array that is large enough to hold the existing data at the beginning of the new temp array,
	//while allowing enough room for the newly retrieved data
	private byte[] copyBuffersIntoLargerBuffer(byte[] origBuffer, byte[] newBuffer, int newBufferLength)
	{
		byte[] tempByteBuffer = new byte[0];
		int newSize = 0;
		int startIndex = 0;

		//Calculate how big the new buffer needs to be
		if (origBuffer != null) {
			newSize = origBuffer.length;
		}
		if (newBuffer != null) {
			newSize = newSize + newBufferLength;
		}
		//Create the bigger buffer
		tempByteBuffer = new byte[newSize];

		//Copy the existing data from the smaller array to the bigger array
		if ((origBuffer != null) && (origBuffer.length > 0)) {
			System.arraycopy(origBuffer, 0, tempByteBuffer, 0, origBuffer.length);
			startIndex = origBuffer.length;
		}

		//Append the newly retrieved data to the existing data in the bigger array
		if ((newBuffer != null) && (newBuffer.length > 0)) {
			System.arraycopy(newBuffer, 0, tempByteBuffer, startIndex, newBufferLength);
		}

		return tempByteBuffer;
        
	}
	private String changeFirstLetterCase(String name, boolean beginWCapital)
	{
		if ((name != null) && (name.length() >= 1)) {
			String temp = name.substring(0,1);
			if (beginWCapital)
				temp = temp.toUpperCase();
			else
				temp = temp.toLowerCase();
			temp = temp + name.substring(1);
			return temp;
		}
		else {
			return name;
		}
	}
	
}
