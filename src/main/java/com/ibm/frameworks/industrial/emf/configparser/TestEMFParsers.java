/*
 * Reads a WSDL file from a fixed local path into a string, passes it to EMFParser as configuration
 * data, runs the conversion with fixed arguments and prints the result between separator lines.
 * readAndPrintFile echoes the file as it loads it. findTheProcessDefinition searches a
 * FactoryNodeVO tree for a process by name.
 */
package com.ibm.frameworks.industrial.emf.configparser;

import com.ibm.frameworks.industrial.process.vo.ProcessDefinitionVO;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;

import java.io.File;
import java.io.FileInputStream;

public class TestEMFParsers {

	public static void main(String[] args) {
		String fileName = "C:\\configNORWAY.wsdl";
		String data = "";
		TestEMFParsers obj = new TestEMFParsers();

		data = obj.readAndPrintFile(fileName);
		System.out
				.println("###################################################################################################################");
		EMFParser parser = new EMFParser();
		parser.setTheConfigurationData(data);
		String rslt = parser.convertDataToConfiguration("AcmePOC", "1.0", "0");
		for (int i = 0; i < 4; i++) {
			System.out
					.println("#############################################################################################################################");
		}
		System.out.println("Result===>" + rslt);
	}

	/**
	 * Depth-first search: each node's process points are checked before its children, and the
	 * first case-insensitive name match is returned; the result is null when nothing matches.
	 */
	private ProcessDefinitionVO findTheProcessDefinition(FactoryNodeVO[] fnVOs, String processName) {

		for (int i = 0; i < fnVOs.length; i++) {
			FactoryNodeVO fnVO = fnVOs[i];
			if (fnVO.getProcessPoints() != null && fnVO.getProcessPoints().length > 0) {
				for (int j = 0; j < fnVO.getProcessPoints().length; j++) {
					if (fnVO.getProcessPoints()[j].getProcessDefinition().getName().equalsIgnoreCase(processName)) {
						return fnVO.getProcessPoints()[j].getProcessDefinition();
					}
				}
			}
			if (fnVO.getChildrenNodes() != null && fnVO.getChildrenNodes().length > 0) {
				ProcessDefinitionVO pdVO = findTheProcessDefinition(fnVO.getChildrenNodes(), processName);
				if (pdVO != null) {
					return pdVO;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when the file is missing or reading throws, printing a message in either case;
	 * the bytes are decoded with the platform default charset.
	 */
	public String readAndPrintFile(String filePath) {
		String rslt = null;
		int len;
		byte[] data;
		int cnt = 0;

		try {
			File dataFile = new File(filePath);
			if (!dataFile.exists()) {
				System.out.println("File does not exist!!!");
				return rslt;
			}
			try (FileInputStream fis = new FileInputStream(dataFile)) {
				// The buffer is sized from available(), and the loop repeats until that many bytes
				// are read, because a single read may return fewer.
				len = fis.available();
				data = new byte[len];
				while ((len - cnt) > 0) {
					cnt += fis.read(data, cnt, len - cnt);
				}
			}
			rslt = new String(data);
			System.out.print(rslt);
		} catch (Exception ex) {
			System.out.println("Exception reading file!!! " + ex.toString());
		}
		return rslt;
	}

}
