package com.ibm.frameworks.industrial.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A configuration element that carries the WSDL files of its web services, written under the
 * WSDL root before the EARs are generated.
 */
public class ConfigurationExtendedWsdlElement extends ConfigurationExtendedElement {
	private static final long serialVersionUID = 1L;
	private List<LCMWsdlData> wsdlData = new ArrayList<LCMWsdlData>();

	public ConfigurationExtendedWsdlElement(ConfigurationElement element) {
		super(element);
		if (element instanceof ConfigurationExtendedWsdlElement)
			wsdlData = ((ConfigurationExtendedWsdlElement) element).wsdlData;
	}

	public List<LCMWsdlData> getWsdlData() {
		return wsdlData;
	}

	/** One WSDL file: its name and its text. */
	public static class LCMWsdlData implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String wsdlFileName;
		private final String wsdlData;

		public LCMWsdlData(String wsdlFileName, String wsdlData) {
			this.wsdlFileName = wsdlFileName;
			this.wsdlData = wsdlData;
		}
		public String getWsdlFileName() {
			return wsdlFileName;
		}
		public String getWsdlData() {
			return wsdlData;
		}
	}
}
