package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.frameworks.industrial.config.ConfigurationData;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.tree.FactoryNodeVO;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session EJB that keeps the one current (installed) configuration. It is held serialized,
 * as a stored row would be, so each call reads its own copy.
 */
public class ExtendedModelUpdaterBean implements SessionBean {
	static final long serialVersionUID = -1L;
	private static byte[] currentConfiguration;
	private SessionContext mySessionCtx;

	public SessionContext getSessionContext() {
		return mySessionCtx;
	}

	public void setSessionContext(SessionContext ctx) {
		mySessionCtx = ctx;
	}

	public void ejbCreate() throws CreateException {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	/**
	 * Stores the configuration as the current one, in place of any other.
	 */
	public void createTheConfiguration(ConfigurationData configuration) throws CommandException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(configuration);
			out.close();
			synchronized (ExtendedModelUpdaterBean.class) {
				currentConfiguration = bytes.toByteArray();
			}
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}
	}

	/**
	 * @return the current configuration, or null when none is installed
	 */
	public ConfigurationData getCurrentConfigurationData() throws CommandException {
		byte[] data;
		synchronized (ExtendedModelUpdaterBean.class) {
			data = currentConfiguration;
		}
		if (data == null) {
			return null;
		}
		try {
			return (ConfigurationData) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}
	}

	/**
	 * @return the current configuration's version and its model as iifConfigurationData XML
	 *         (format "mpssobj"), or null when none is installed
	 */
	public ConfigurationElement getCurrentConfigurationElement() throws CommandException {
		ConfigurationData configData = getCurrentConfigurationData();
		if (configData == null) {
			return null;
		}
		ConfigurationElement element = new ConfigurationElement();
		element.setVersionName(configData.getVersionName());
		element.setVersionNumber(configData.getVersionLevel());
		element.setConfigurationData(configData.toXMLFormat().getBytes());
		element.setFormat("mpssobj");
		return element;
	}

	/**
	 * Removes the current configuration when it has this version name and level (any case).
	 */
	public void deleteTheConfigurations(String versionName, String versionLevel) throws CommandException {
		ConfigurationData configData = getCurrentConfigurationData();
		if (configData != null && configData.getVersionName().equalsIgnoreCase(versionName)
				&& configData.getVersionLevel().equalsIgnoreCase(versionLevel)) {
			synchronized (ExtendedModelUpdaterBean.class) {
				currentConfiguration = null;
			}
		}
	}

	/**
	 * @return the names of the current configuration's processes (none when none is installed)
	 */
	public String[] getProcessNames() throws CommandException {
		ConfigurationData configData = getCurrentConfigurationData();
		if (configData == null) {
			return new String[0];
		}
		String[] names = new String[configData.getProcesses().size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = configData.getProcesses().get(i).getName();
		}
		return names;
	}

	/**
	 * @return the process points of the current configuration's factory tree, each under the
	 *         name of its process
	 */
	public HashMap<String, Serializable> getProcessPointAndEventMap() throws CommandException {
		HashMap<String, Serializable> map = new HashMap<String, Serializable>();
		ConfigurationData configData = getCurrentConfigurationData();
		if (configData != null && configData.getFactoryNodes() != null) {
			for (FactoryNodeVO node : configData.getFactoryNodes()) {
				addProcessPoints(node, map);
			}
		}
		return map;
	}

	private void addProcessPoints(FactoryNodeVO node, HashMap<String, Serializable> map) {
		if (node.getProcessPoints() != null) {
			for (ProcessPointVO point : node.getProcessPoints()) {
				if (point.getProcessDefinition() != null) {
					map.put(point.getProcessDefinition().getName(), point);
				}
			}
		}
		if (node.getChildrenNodes() != null) {
			for (FactoryNodeVO child : node.getChildrenNodes()) {
				addProcessPoints(child, map);
			}
		}
	}
}
