/*
 * Runs one BPEL generation from files on disk and prints each stage to standard output. It reads
 * the listed WSDL files and the configuration text, converts that text with EMFParser, then finds
 * the named process and the request and response messages in the parser's results. It passes these
 * to BpelGenerationHelper and prints the returned text. The parser gets its data before
 * conversion, and its factory nodes and messages are read only after conversion.
 */
package com.ibm.frameworks.industrial.bpel.helper;

import com.ibm.frameworks.industrial.emf.configparser.EMFParser;
import com.ibm.frameworks.industrial.message.vo.MessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.wsdl.vo.WsdlData;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class BpelGenerationTester {

	/**
	 * Hard-coded inputs for a single run: the process name is matched as a prefix and the message
	 * names exactly, both ignoring case.
	 */
	public static void main(String[] args) {
		String fileName = "C:\\AbiCode\\NewModel\\Doc1\\sample\\EnterpriseConfiguration3a.xmi";
		String[] wsdlFileNames = {"C:\\Software\\MPSS\\services\\_000\\MPSSWIPTracking.wsdl" };
		String wsdlDirectoryName = "C:\\Software\\MPSS\\services";

		String processName = "Flow1";
		String inMsgName = "Request1";
		String outMsgName = "Response1";

		BpelGenerationTester obj = new BpelGenerationTester();
		obj.printBPELContents(processName,fileName,inMsgName,outMsgName,wsdlFileNames,wsdlDirectoryName);
		
	}

	public void printBPELContents(String projectNme,String fileName,String inMsgNme,String outMsgNme, String[] wsdlFileNames, String wsdlDirectoryName) {

		ArrayList<WsdlData>	wList = new ArrayList<>();
		try {
			// Each path gives one WsdlData, in array order, read by a new helper bean; any failure
			// jumps to the catch below and skips generation.
			for (int i = 0; i < wsdlFileNames.length; i++) {
				wList.add(new IIFWsdlHelperBean().readWsdlFile(wsdlFileNames[i]));
			}	
			
			EMFParser parser = new EMFParser();
			// This is null when the file is missing or unreadable, and that null is still handed
			// to the parser.
			String data = readAndPrintFile(fileName);
			
			parser.setTheConfigurationData(data);
			
			String rslt = parser.convertDataToConfiguration("AcmePOC","1.0","0",wsdlDirectoryName);
			for (int i = 0; i < 4; i++) {
				System.out.println("#############################################################################################################################");
			}
			System.out.println("Result===>" + rslt);
			// find the process definition whose name starts with the given process name
			ProcessDefinitionVO pdVO = findTheProcessDefinition(parser.getTheFactoryNodes().toArray(new FactoryNodeVO[0]),projectNme);
			// findMessage gives null for a name with no match, and that null is passed on
			// unchanged.
			rslt = BpelGenerationHelper.getDefault().getBPELFileContents(projectNme,wList,findMessage(inMsgNme,parser.getTheGBOMessages()),
					findMessage(outMsgNme,parser.getTheGBOMessages()),pdVO.getActivities());
			
	
			for (int i = 0; i < 4; i++) {
				System.out.println("#############################################################################################################################");
			}
			System.out.println("BPEL Result===>" + rslt);
		}
		catch (Exception e) {
			System.out.println("Exception generating BPEL!!! " + e.toString());
		}
	}
	
	/**
	 * Depth-first search that returns the first hit: a node's own process points are checked
	 * before its children, and its children before the next sibling. The case-insensitive prefix
	 * test means "Flow1" matches both "flow1" and "FLOW10". It returns null when no node in the
	 * tree matches.
	 */
	private ProcessDefinitionVO findTheProcessDefinition(FactoryNodeVO[] fnVOs, String processName) {
		for (int i = 0; i < fnVOs.length; i++) {
			FactoryNodeVO fnVO = fnVOs[i];
			if (fnVO.getProcessPoints() != null && fnVO.getProcessPoints().length > 0) 
				for (int j = 0; j < fnVO.getProcessPoints().length; j++) {
					if (fnVO.getProcessPoints()[j].getProcessDefinition().getName().toLowerCase().
							startsWith(processName.toLowerCase())) {
						return fnVO.getProcessPoints()[j].getProcessDefinition();
					}
				}
			if (fnVO.getChildrenNodes() != null && fnVO.getChildrenNodes().length > 0) {
				ProcessDefinitionVO pdVO = findTheProcessDefinition(fnVO.getChildrenNodes(),processName);
				if (pdVO != null) 
					return pdVO;
			}
		}
		return null;
	}
	
	/**
	 * Linear scan that returns the first message whose name equals msgName ignoring case, or null.
	 * The list is raw, so a non-message element throws ClassCastException at the cast.
	 */
	private MessageDefinitionVO findMessage(String msgName, ArrayList list) {
		MessageDefinitionVO theMsg = null;
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			MessageDefinitionVO aMsg = (MessageDefinitionVO) iter.next();
			if (aMsg.getName().equalsIgnoreCase(msgName)) {
				theMsg = aMsg;
				break;
			}
		}
		return theMsg;
	}

	
	public String readAndPrintFile(String filePath) {
    	String rslt = null;
    	int cnt = 0;
    	try {
    		File dataFile = new File(filePath);
    		
    		if (!dataFile.exists()) {
    			System.out.println("File does not exist!!!");
    			return rslt;
    		}
    		try (FileInputStream fis = new FileInputStream(dataFile)) {
        		int len = fis.available();
        		byte data[] = new byte[len];
        		// One read call may return fewer bytes than asked, so reading repeats until cnt
        		// reaches the size reported by available().
        		while ((len - cnt) > 0) 
        			cnt += fis.read(data,cnt,(len - cnt));

        		// The bytes are decoded with the platform default charset.
        		rslt = new String(data);
    		}
        	
    		System.out.print(rslt);
    		
    	}
    	catch (Exception ex) {
    		System.out.println("Exception reading file!!! " + ex.toString());
    	}
    	return rslt;
    }
	
}
