/*
 * Acts as a session-bean facade over deployment and runtime messaging. Deploy, undeploy,
 * EAR-generation and install requests are handed to a work manager as asynchronous work. Results,
 * status maps and events go out through a JmsService bean, and field-based messages are built and
 * decoded for process points taken from the model updater's process-point map. Queue, factory,
 * topic, directory and node names come from the serverSideFacade message catalog through
 * MessageHelper. The JmsService, logger and model-updater homes and the work manager are looked up
 * on first use and cached in instance fields, and most public failures are logged, mark the
 * transaction rollback-only and are rethrown with a catalog message ID.
 */
package com.ibm.frameworks.industrial;

import com.ibm.exception.CommandException;
import com.ibm.exception.CommandExtendException;
import com.ibm.exception.ServiceNotFoundException;
import com.ibm.frameworks.industrial.bpel.helper.BpelGenerationHelper;
import com.ibm.frameworks.industrial.dao.DBListQueryCommand;
import com.ibm.frameworks.industrial.deploy.ApplicationStatus;
import com.ibm.frameworks.industrial.deploy.ConfigurationElement;
import com.ibm.frameworks.industrial.deploy.ConfigurationExtendedElement;
import com.ibm.frameworks.industrial.deploy.DeployRequest;
import com.ibm.frameworks.industrial.deploy.DeployStatus;
import com.ibm.frameworks.industrial.deploy.JmsDeployRequest;
import com.ibm.frameworks.industrial.deploy.JmsInstallRequest;
import com.ibm.frameworks.industrial.field.vo.FieldDefinitionVO;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsResult;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsServiceIOVO;
import com.ibm.frameworks.industrial.jmsservice.vo.JmsStringResult;
import com.ibm.frameworks.industrial.macro.mediation.data.FieldInfoData;
import com.ibm.frameworks.industrial.macro.utilitymacros.ClientMediationHelper;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.message.vo.EAMMessageDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.FromFieldDefinitionVO;
import com.ibm.frameworks.industrial.process.vo.ProcessActivitiesVO;
import com.ibm.frameworks.industrial.process.vo.ProcessAssignActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessCaseStatementVO;
import com.ibm.frameworks.industrial.process.vo.ProcessInvokeActivityVO;
import com.ibm.frameworks.industrial.process.vo.ProcessSwitchVO;
import com.ibm.frameworks.industrial.process.vo.ProcessWhileStatementVO;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocal;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome;
import com.ibm.frameworks.industrial.servicefactory.JndiServiceFactory;
import com.ibm.frameworks.industrial.solmgr.SMLogger;
import com.ibm.frameworks.industrial.tree.AsboDefaultValue;
import com.ibm.frameworks.industrial.tree.ProcessPointVO;
import com.ibm.frameworks.industrial.vo.BPELProjectWsdlDefinition;
import com.ibm.frameworks.industrial.vo.PublishBPELProjectWsdlDefinition;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URI;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Bean implementation class for Enterprise Bean: DeploymentFacade
 */
public class DeploymentFacadeBean implements SessionBean {
	static final long serialVersionUID = -1L; 
	/**
	 * The only data source name getDbConnection asks for; it is not configurable through the
	 * catalog like the other resource names.
	 */
	static final String dbJNDIName = "jdbc/PPB";
	/**
	 * Set by the container through setSessionContext; the error paths use it to mark the current
	 * transaction rollback-only.
	 */
	private javax.ejb.SessionContext mySessionCtx;

	/**
	 * Passed to the logger facade and to SMLogger.isDebugEnabled so entries and the debug switch
	 * are tied to this bean.
	 */
	private Class thisClass = com.ibm.frameworks.industrial.DeploymentFacadeBean.class;
	/**
	 * Lazily filled by getLoggerFacadeHome; it stays null after a failed lookup, so the next call
	 * retries the lookup.
	 */
	private com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome loggerHome = null;
	/**
	 * Lazily filled by getJmsServiceHome and reused by every method that sends or receives JMS
	 * messages.
	 */
	private com.ibm.frameworks.industrial.jms.JmsServiceHome serviceHome = null;
	/**
	 * Lazily filled by getWorkManager; every handle*Request method submits its work through this
	 * one instance.
	 */
	private com.ibm.websphere.asynchbeans.WorkManager workManager = null;
	/**
	 * Lazily filled by getModelFacadeHome; it supplies the current configuration, the
	 * process-point map and the process names.
	 */
	private com.ibm.frameworks.industrial.ExtendedModelUpdaterHome modelConfigHome = null;

	/**
	 * @return the session context
	 */
	public SessionContext getSessionContext() {
		return mySessionCtx;
	}
	/**
	 * @param ctx
	 */
	public void setSessionContext(final SessionContext ctx) {
		mySessionCtx = ctx;
	}

	/**
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {
	}
	
	public void ejbActivate() {
		
	}
	
	public void ejbPassivate() {
	}
	
	public void ejbRemove() {
		
	}
	
	/**
	 * Looks up (once) and returns the ExtendedModelUpdaterHome
	 * bound in java:comp/env.
	 *
	 * @return modelConfigHome
	 */
	private ExtendedModelUpdaterHome getModelFacadeHome()
											 throws CommandExtendException {
		// Component-environment reference, so the actual binding is resolved through the
		// deployment descriptor's ejb-ref.
		final String _ref = "java:comp/env/ejb/ExtendedModelUpdater";

		try {
			// The lookup runs only while the cached home is null, so after one success every later
			// call returns the same home without touching JNDI.
			if (modelConfigHome == null) {
				InitialContext initCtx = new InitialContext();
				Object o = initCtx.lookup(_ref);
				// narrow turns the looked-up object into the remote home type, as RMI-IIOP
				// requires, where a plain cast can fail on a stub.
				modelConfigHome = (ExtendedModelUpdaterHome)PortableRemoteObject.narrow(o,ExtendedModelUpdaterHome.class);
			}
		} catch (NamingException ne) {
			// On failure the field stays null and the reference name is put into the CDIIC103
			// text, so the message shows which binding was missing.
			System.out.println("Naming exception getting ExtendedModelUpdaterLocalHome."+ne.toString());
			final String catalog = MessageHelper.serverSideFacade;
			String str = MessageHelper.getFormattedMessage(catalog,"CDIIC103",new String[]{_ref});
			throw new CommandExtendException(ne.getMessage(),"CDIIC103", str,ne);
		}
		return modelConfigHome;
	}

	/**
	 * Returns the classpath to be used by the macro process.
	 * <p>
	 * @return _classPath
	 */
	//MessageID=macroClassPath
	private String getClassPath() throws CommandException {
		final String _key = "macroClassPath";
		String _classPath = null;

		// The configured class path is stored as a catalog message under this key; the null
		// argument array means no placeholders are filled in.
		_classPath = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,_key,null);

		return _classPath;
	}


	
	/**
	 * Reads the install-results destination JNDI name from the catalog on each call; nothing is
	 * cached.
	 */
	public String getInstallResultsDestination() throws CommandException {
		final String _key = "installResultsDestination";
		String destinationJNDIName = null;

		destinationJNDIName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,_key,null);

		return destinationJNDIName;
	}

	/**
	 * Returns the configured node name.
	 * <p>
	 * @return _name
	 */
	private String getNodeName() throws CommandException {
		String _name = null;
		// The node name is put into the wsadmin AdminControl query in getApplicatonStatus to limit
		// it to this node's application MBeans.
		_name = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"nodeName",null);
		return _name;
	}

	/**
	 * Gets a connection from the 'jdbc/PPB' data source.
	 *
	 * @return conn
	 */
	private Connection getDbConnection() throws CommandException {
		Connection conn = null;
		final String methodName = "getDbConnection()";

		try {
			//We always just get the 'jdbc/PPB'.
			String dataSourceName = dbJNDIName;
			
			// The caller receives the open connection and is responsible for closing it; this
			// method keeps no reference to it.
			conn = JndiServiceFactory.getSingleton().getTargetDatasource(dataSourceName);
		} catch (ServiceNotFoundException sne) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC106",new String[]{"java:comp/env/jdbcDataSource"});
			logError(methodName,str,sne,null);
			sne.printStackTrace(System.out);
			// Both failure kinds are logged, printed and wrapped with their own message IDs
			// (CDIIC106 for a missing service, CDIIC107 for SQL), keeping the original exception
			// as the cause.
			throw new CommandExtendException(sne.getMessage(),"CDIIC106", str,sne);
		} catch (SQLException sqle) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"CDIIC107",null);
			logError(methodName,str,sqle,null);
			sqle.printStackTrace(System.out);
			throw new CommandExtendException(sqle.getMessage(),"CDIIC107", str,sqle);
		}

		return conn;
	}

	/**
	 * @return workManager
	 * @throws CommandException
	 */
	private com.ibm.websphere.asynchbeans.WorkManager getWorkManager()
													throws CommandException {
		javax.naming.InitialContext initContext = null;
		final String lkupString = "java:comp/env/wm/workManager";

		// Same cache-on-first-use pattern as the other home getters; the result is cast directly
		// because the work manager is a local object, not a remote home.
		if (workManager == null) {
			try {
				initContext = new javax.naming.InitialContext();
				workManager = (com.ibm.websphere.asynchbeans.WorkManager)initContext.lookup(lkupString);
			} catch (javax.naming.NamingException ne) {
				System.out.println("Naming exception getting WorkManager."+ne.toString());
				final String catalog = MessageHelper.serverSideFacade;
				String str = MessageHelper.getFormattedMessage(catalog,"CDIIC103",new String[]{lkupString});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103", str,ne);
			}
		}

		return workManager;
	}

	/**
	 * Returns the directory name for the 'root' directory
	 * in which all WSDLs are published.
	 * <p>
	 * @return directoryName
	 */
	private String getWsdlRootDirectory() throws CommandException {
		String directoryName = null;
		directoryName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"wsdlRootDirectory",null);
		return directoryName;
	}

	/**
	 * The command is bound to the caller's connection before execute, so the query runs on that
	 * connection and the caller keeps ownership of it.
	 */
	private Collection getListResults(DBListQueryCommand command,
									  Connection conn)
									  throws CommandException {
		command.setConnection(conn);
		command.execute();

		return command.getResultAsCollection();
	}
	
	private com.ibm.frameworks.industrial.jms.JmsServiceHome  getJmsServiceHome()
												throws CommandException {
		javax.naming.InitialContext initContext = null;
		final String lkupString = "java:comp/env/ejb/JmsService";

		// Cached after the first successful lookup; a failure leaves it null so a later call
		// retries.
		if (serviceHome == null) {
			try {
				initContext = new javax.naming.InitialContext();
				java.lang.Object obj = initContext.lookup(lkupString);
				serviceHome = (com.ibm.frameworks.industrial.jms.JmsServiceHome)PortableRemoteObject.narrow(obj, com.ibm.frameworks.industrial.jms.JmsServiceHome.class);
			} catch (Exception ne) {
				System.out.println("Naming exception getting JmsServiceHome."+ne.toString());
				final String catalog= com.ibm.frameworks.industrial.message.helper.MessageHelper.serverSideFacade;
				String str = MessageHelper.getFormattedMessage(catalog,"CDIIC103",new String[]{lkupString});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103", str,ne);
			}
		}

		return serviceHome;
	}	
	/**
	 * The logger home is local, so the lookup result is cast directly without narrow.
	 */
	private com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome getLoggerFacadeHome()
														  throws CommandException {
		javax.naming.InitialContext initContext = null;
		final String lkupString = "java:comp/env/ejb/LoggerFacade";

		if (loggerHome == null) {
			try {
				initContext = new javax.naming.InitialContext();
				loggerHome = (com.ibm.frameworks.industrial.serverside.util.LoggerFacadeLocalHome)initContext.lookup(lkupString);
			} catch (javax.naming.NamingException ne) {
				System.out.println("Naming exception getting LoggerFacadeHome."+ne.toString());
				final String catalog = MessageHelper.serverSideFacade;
				String str = MessageHelper.getFormattedMessage(catalog,"CDIIC103",new String[]{lkupString});
				throw new CommandExtendException(ne.getMessage(),"CDIIC103", str,ne);
			}
		}

		return loggerHome;
	}

	/**
	 * Creates a logger facade per call and writes a debug entry; any exception, including a failed
	 * home lookup, is printed instead of thrown, so logging problems do not change the caller's
	 * outcome.
	 */
	private void log(final String aMethodName,
				 final String aDescription,
				 final Map<String, java.io.Serializable> variables) {
		try {
			LoggerFacadeLocalHome home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logDebug(thisClass, "n/a",aMethodName,
					 aDescription,null, variables);
		} catch (Exception e) {
			System.out.println("Failed to log: "+aDescription+" Method:"+aMethodName);
		}
	}

	/**
	 * Same pattern as log, but at error level with the throwable; on failure the description,
	 * method and throwable are printed to standard output.
	 */
	private void logError(final String aMethodName,
					  final String aDescription,
					  final Throwable aThrowable,
					  final Map<String, java.io.Serializable> variables) {

		try {
			LoggerFacadeLocalHome home = getLoggerFacadeHome();
			LoggerFacadeLocal lf = home.create();
			lf.logError(thisClass,"n/a",aMethodName,
					 aDescription,aThrowable, variables);
		} catch (Exception e) {
			System.out.println("Failed to log: "+aDescription+" Method:"+aMethodName+" Threw:"+aThrowable);
		}
	}

	/**
	 * Appends one name/value pair, used as a JMS message property by the sending methods.
	 */
	private void addJMSPropertyToList(String name,String value,ArrayList<JmsServiceIOVO> list) {
		JmsServiceIOVO iovo = new JmsServiceIOVO();
		iovo.setName(name);
		iovo.setValue(value);
		list.add(iovo);
	}
	/**
	 * Get the name of the JMS QueueConnectionFactory
	 * @return String
	 */
	// MessageID=qcfName
	private String getQCFName() throws CommandException {
		String qcfName = null;
		// Like the getters below, this reads a resource name from the serverSideFacade catalog on
		// every call; a missing entry surfaces through MessageHelper, not here.
		qcfName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"qcfName",null);
		return qcfName;
	}

	/**
	 * Get the name of the JMS Queue to send generated artifacts to
	 * @return String
	 */
	// MessageID=generatedArtifactQName
	private String getGeneratedArtifactQName() throws CommandException {
		String generatedQName = null;
		// The same generated-artifact queue name is passed as both queue arguments by
		// sendGeneratedArtifacts.
		generatedQName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"generatedArtifactQName",null);
		return generatedQName;
	}
	/**
	 * Get the name of the JMS QueueConnectionFactory
	 * @return String
	 */
	// MessageID=mqQcfName
	private String getMQQCFName() throws CommandException {
		String mqQCFName = null;
		// Used only for the generated-artifact send; the other point-to-point sends use getQCFName
		// or a caller-supplied factory.
		mqQCFName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"mqQcfName",null);
		return mqQCFName;
	}

	/**
	 * Get the name of the JMS TopicConnectionFactory
	 * @return String
	 */
	// MessageID=tcfName
	private String getTCFName() throws CommandException {
		String tcfName = null;
		// Every publish in this bean, map or object, goes through the factory named here.
		tcfName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"tcfName",null);
		return tcfName;
	}


	// MessageID=statusTopicName
	private String getDeployStatusTopicName() throws CommandException {
		String statusName = null;
		// Topic JNDI name to which sendDeployStatus publishes its progress maps.
		statusName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"statusTopicName",null);
		return statusName;
	}

	// MessageID=cacheTopicName
	private String getClearCacheTopicName() throws CommandException {
		String cacheName = null;
		// Topic JNDI name used by sendEAMClearCacheEvent.
		cacheName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"cacheTopicName",null);
		return cacheName;
	}


	// MessageID=inQName
	private String getEAMInQName() throws CommandException {
		String inQName = null;
		// sendEAMEvent passes this as the reply queue.
		inQName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"inQName",null);
		return inQName;
	}
	
	// MessageID=outQName
	private String getEAMOutQName() throws CommandException {
		String outQName = null;
		// sendEAMEvent sends requests to this queue, and getEAMEventResult reads responses from it
		// by correlation ID.
		outQName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"outQName",null);
		return outQName;
	}
	
	/**
	 * Reply-only variant: the request queue is null and isJndiName is false, so the private
	 * overload sends through p2pObjectDatagramResponse.
	 */
	public JmsResult sendJMSResults(Serializable data,
			String replyQueueJndiName,String correlid,String qcfName) throws CommandException {

		return sendJMSResults(data,null,replyQueueJndiName,correlid,qcfName,false);
	}

	/**
	 * Variant with an explicit request queue: isJndiName is true, so the private overload sends
	 * through p2pObjectDatagram.
	 */
	public JmsResult sendJMSResults(Serializable data,
			String requestQueueJndiName,
			String replyQueueJndiName,
			String correlid,
			String qcfName) throws CommandException {

		return sendJMSResults(data,requestQueueJndiName,replyQueueJndiName,correlid,qcfName,true);
	}

	
	/**
	 * Sends a byte payload with five fixed properties: priority 4, the ADMIN_EAMEvent marker, the
	 * process point name, the message format and mediate=yes.
	 */
	private JmsResult sendJMSEAMRequest(byte[] data,
										String requestQueueJndiName,
										String replyQueueJndiName,
										String qcfName,
										String processPointName,
										String msgformat) throws CommandException {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;
		try {
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
			addJMSPropertyToList("jmspriority","4",list);
			addJMSPropertyToList("ADMIN_EAMEvent","ADMIN_EAMEvent",list);
			addJMSPropertyToList("processPointName",processPointName,list);
			addJMSPropertyToList("msgformat",msgformat,list);
			addJMSPropertyToList("mediate","yes",list);
			// The bytes become a String with the platform default charset, and p2pBytesDatagram
			// takes the reply queue before the request queue.
			result = jmsService.p2pBytesDatagram(qcfName, replyQueueJndiName,requestQueueJndiName, new String(data),list);
		} catch (Exception e) {
			// Every failure becomes a plain CommandException carrying only the localized message;
			// the original exception is not attached as a cause.
			throw new CommandException(e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Sends generated EAR bytes to the generated-artifact queue, with the version and build
	 * outcome carried as a single delimited property string.
	 */
	public JmsResult sendGeneratedArtifacts(byte[] data,
											String versionName,
											 String versionLevel,
											 boolean didAllEarFilesBuildOk
											 ) throws CommandException {

		JmsResult result = null;
		try {
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();			
			// Builds name="value" pairs joined by ';', for example versionName "V1", level "2" and
			// true give versionName="V1";versionLevel="2";GeneratedSuccessfully="true", and ";" is
			// passed below as the separator.
			String theProperties = "versionName=\"" + versionName + "\";" + 
								   "versionLevel=\"" + versionLevel + "\";" +
								   "GeneratedSuccessfully=\"" + Boolean.toString(didAllEarFilesBuildOk) + "\""; 				

			// Uses the MQ connection factory rather than qcfName, with the generated-artifact
			// queue in both queue positions.
			result = jmsService.p2pBytesDatagram1(getMQQCFName(), getGeneratedArtifactQName(),getGeneratedArtifactQName(), data,theProperties,";");
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * Builds two lists: message properties (priority, TypeStatus and a correlation ID set to
	 * msgID) and the map body describing progress, then publishes the map to the deploy-status
	 * topic.
	 */
	public JmsResult sendDeployStatus(
							DeployStatus deployStatus,
							String status, String msgID,boolean isLastStep) throws CommandException {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		//Build up events properties to pass
		ArrayList<JmsServiceIOVO> dataList = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;
		try {

			JmsServiceIOVO vo = new JmsServiceIOVO();
			vo.setName("jmspriority");
			vo.setValue("4");
			list.add(vo);

			vo = new JmsServiceIOVO();
			vo.setName("TypeStatus");
			vo.setValue(status);
			list.add(vo);

			vo = new JmsServiceIOVO();
			vo.setName("jmscorrelationid");
			vo.setValue(msgID);
			list.add(vo);


			vo = new JmsServiceIOVO();
			vo.setName("ActivityName");
			vo.setValue(deployStatus.getActivityName());
			dataList.add(vo);

			vo = new JmsServiceIOVO();
			vo.setName("IsCompleted");
			// Values are boxed Boolean and Integer objects, so the map entries keep their types
			// instead of being sent as text.
			vo.setValue(new Boolean(deployStatus.isCompleted()));
			dataList.add(vo);

			vo = new JmsServiceIOVO();
			vo.setName("NumberOfArtifacts");
			vo.setValue(new Integer(deployStatus.getNumberOfArtifacts()));
			dataList.add(vo);

			vo = new JmsServiceIOVO();
			vo.setName("CurrentNumberOfArtifact");
			vo.setValue(new Integer(deployStatus.getCurrentNumberOfArtifact()));
			dataList.add(vo);

			// EarFileName is added only when one is set, so receivers must handle its absence.
			if (deployStatus.getEarFileName() != null) {
				vo = new JmsServiceIOVO();
				vo.setName("EarFileName");
				vo.setValue(deployStatus.getEarFileName());
				dataList.add(vo);	
			}
			
			if (deployStatus.getStatusInformation() != null) {
				// Each status line gets an indexed name, for example three lines give
				// StatusInformation[0], StatusInformation[1] and StatusInformation[2], which lets
				// the receiver rebuild the order.
				for (int i=0; i < deployStatus.getStatusInformation().length; i++) {
					vo = new JmsServiceIOVO();
					vo.setName("StatusInformation[" + Integer.toString(i) + "]");
					vo.setValue(deployStatus.getStatusInformation()[i]);
					dataList.add(vo);	
				}
			}
			
			// isLastStep is always sent, so subscribers can tell when the sequence of status
			// messages has ended.
			vo = new JmsServiceIOVO();
			vo.setName("isLastStep");
			vo.setValue(new Boolean(isLastStep));
			dataList.add(vo);	


			// The topic name is null and only the configured topic JNDI name identifies the
			// destination.
			result = publishMap(null,getDeployStatusTopicName(),dataList,list);
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}

		return result;
	}
	
	/**
	 * Publishes a list of name/value entries as a map message through the configured topic
	 * connection factory; failures are printed and rethrown as CommandException.
	 */
	public JmsResult publishMap(String topicName,
								String topicJndiName, 
								ArrayList data, 
								ArrayList theProperties) throws CommandException {
		JmsResult result = null;
		
		try {
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
			
			result = jmsService.publishMapDatagram(getTCFName(),topicName,topicJndiName, data, theProperties);
		} catch (Exception e) {
			System.out.println("Exception publishMap: "+e.toString());
			throw new CommandException(e.getLocalizedMessage());
		}
		
		return result;
	}
	
	/**
	 * Same as publishMap but with one serializable object as the body.
	 */
	public JmsResult publishObject(String topicName,
			String topicJndiName, 
			Serializable data,
			ArrayList theProperties) throws CommandException {
		JmsResult result = null;
		
		try {
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
			
			result = jmsService.publishObjectDatagram(getTCFName(),topicName,topicJndiName, data, theProperties);
		} catch (Exception e) {
			System.out.println("Exception publishObject: "+e.toString());
			throw new CommandException(e.getLocalizedMessage());
		}
		
		return result;
	}
	
	/**
	 * Shared body of the two public sendJMSResults overloads; isJndiName selects p2pObjectDatagram
	 * (true) or p2pObjectDatagramResponse (false).
	 */
	private JmsResult sendJMSResults(Serializable data,
						    String requestQueueJndiName,
							String replyQueueJndiName,
							String correlid,
							String qcfName,boolean isJndiName) throws CommandException {
			ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
			JmsResult result = null;
			try {
				com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
				com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
				JmsServiceIOVO vo = new JmsServiceIOVO();
				vo.setName("jmspriority");
				vo.setValue("4");
				list.add(vo);
				
				// The correlation ID property is added only when one is supplied; priority 4 is
				// always sent.
				if (correlid != null) {
					vo = new JmsServiceIOVO();
					vo.setName("jmscorrelationid");
					vo.setValue(correlid);
					list.add(vo);
				}
				
				if (isJndiName) {
					result = jmsService.p2pObjectDatagram(qcfName, replyQueueJndiName,requestQueueJndiName, data,list);
				} else {
					result = jmsService.p2pObjectDatagramResponse(qcfName, replyQueueJndiName,requestQueueJndiName, data,list);
				}
			} catch (Exception e) {
				throw new CommandException(e.getLocalizedMessage());
			}

			return result;
		}
		
	/**
	 * Waits up to timeToWait for a byte response with the given correlation ID on the given queue;
	 * the unit and timeout behaviour are those of JmsService.p2pGetBytesResponse.
	 */
	private JmsStringResult getJMSResults(String qcfName,
									String requestQueueJndiName,
									String correlid,
									long timeToWait) throws CommandException {
		JmsStringResult result = null;
		try {
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
			result = jmsService.p2pGetBytesResponse(qcfName, requestQueueJndiName,correlid,timeToWait);
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}

		return result;
	}
	
	/**
	 * Returns once the AsyncDeployAction is submitted to the work manager; the deploy itself runs
	 * later on a work-manager thread, so its errors are not reported here.
	 */
	public void handleDeployRequest(JmsDeployRequest jmsRequest) throws CommandExtendException {
		try {
			com.ibm.websphere.asynchbeans.WorkManager wm = getWorkManager();
			wm.startWork(new com.ibm.frameworks.industrial.AsyncDeployAction(jmsRequest));

		} catch (Exception e) {
			System.out.println("handleAsyncRequest exception"+e.getLocalizedMessage());
			System.out.println(e.toString());
			e.printStackTrace(System.out);
			throw new CommandExtendException(e.getLocalizedMessage());
		}
	}
	
	public void handleDeploySingleProcessRequest(ConfigurationExtendedElement cee,
			String processName) throws CommandExtendException {
		try {
			// The class path is read before submission, so a missing catalog entry fails this call
			// at once instead of inside the background work.
			String classPath = getClassPath();
			com.ibm.websphere.asynchbeans.WorkManager wm = getWorkManager();
			wm.startWork(new com.ibm.frameworks.industrial.AsyncDeployProcessAction(cee,classPath,processName));

		} catch (Exception e) {
			System.out.println("handleAsyncDeployRequest exception"+e.getLocalizedMessage());
			System.out.println(e.toString());
			e.printStackTrace(System.out);
			throw new CommandExtendException(e.getLocalizedMessage());
		}
	}	
	
	/**
	 * Submits an AsyncGenerateEarAction and returns without waiting for the EAR build.
	 */
	public void handleGenerateEarRequest(JmsDeployRequest jmsRequest) throws CommandExtendException {
		try {
			com.ibm.websphere.asynchbeans.WorkManager wm = getWorkManager();
			wm.startWork(new com.ibm.frameworks.industrial.AsyncGenerateEarAction(jmsRequest));

		} catch (Exception e) {
			System.out.println("handleAsyncEARRequest exception"+e.getLocalizedMessage());
			System.out.println(e.toString());
			e.printStackTrace(System.out);
			throw new CommandExtendException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Submits an AsyncInstallEarsAction; only submission failures reach the caller.
	 */
	public void handleInstallEarsRequest(JmsInstallRequest jmsRequest) throws CommandExtendException {
		try {
			com.ibm.websphere.asynchbeans.WorkManager wm = getWorkManager();
			wm.startWork(new com.ibm.frameworks.industrial.AsyncInstallEarsAction(jmsRequest));

		} catch (Exception e) {
			System.out.println("handleAsyncEARRequest exception"+e.getLocalizedMessage());
			System.out.println(e.toString());
			e.printStackTrace(System.out);
			throw new CommandExtendException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Submits an AsyncUndeployAction; only submission failures reach the caller.
	 */
	public void handleUnDeployRequest(JmsDeployRequest jmsRequest) throws CommandExtendException {
		try {
			com.ibm.websphere.asynchbeans.WorkManager wm = getWorkManager();
			wm.startWork(new com.ibm.frameworks.industrial.AsyncUndeployAction(jmsRequest));

		} catch (Exception e) {
			System.out.println("handleAsyncRequest exception"+e.getLocalizedMessage());
			System.out.println(e.toString());
			e.printStackTrace(System.out);
			throw new CommandExtendException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Fetches the current configuration from the model updater, puts it as a one-element array
	 * into the request's DeployRequest, and sends that DeployRequest to the request's reply queue
	 * with the original message ID as correlation ID.
	 */
	public void handleGetConfigurations(final JmsDeployRequest jmsRequest) throws CommandExtendException {
		final String methodName = "handleGetConfigurations(JmsDeployRequest jmsRequest)";

		if (SMLogger.isDebugEnabled(thisClass)) {
			HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("getConfigurationsRequest", jmsRequest);

			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
					"CDIIC100",null);
			log(methodName,str,variables);
		}

		try {
			ExtendedModelUpdaterHome mhome = getModelFacadeHome();
			ExtendedModelUpdater mfacade = mhome.create();
			ConfigurationElement ce = mfacade.getCurrentConfigurationElement();
			jmsRequest.getDeployRequest().setConfigurations(new ConfigurationElement[] {ce});
			// Uses the reply-only overload, so the request queue is null and
			// p2pObjectDatagramResponse is used.
			sendJMSResults(jmsRequest.getDeployRequest(),jmsRequest.getReplyToQueue(),jmsRequest.getMessageID(),jmsRequest.getDeployRequest().getQcfName());
		} catch (Exception e) {
			HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("getConfigurationsRequest", jmsRequest);
			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, variables);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			// The thrown exception carries CDIIC2274, while the logged text uses the generic
			// CDIIC102.
			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2274",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2274",str,//msgID,defaultMsg
							 e);//reason
		}

		if (SMLogger.isDebugEnabled(thisClass)) {
		HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
		// The exit log records only the request type, unlike the entry log, which records the
		// whole request.
		variables.put("getConfigurationsRequest", jmsRequest.getDeployRequest().getRequestType());

		String str = MessageHelper.getFormattedMessage(

			MessageHelper.serverSideFacade,
			"CDIIC101",null);
		log(methodName,str,variables);
		}
	}

	/**
	 * Publishes an EAMMessageDefinitionVO naming the Admin_RefreshCache process point to the
	 * clear-cache topic and returns the published message's ID.
	 */
	public String sendEAMClearCacheEvent() throws CommandException {
		String rsltStr = null;
		final String methodName = "sendEAMClearCacheEvent()";

		if (SMLogger.isDebugEnabled(thisClass)) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
					"CDIIC100",null);
			log(methodName,str,null);
		}

		try {
			EAMMessageDefinitionVO vo = new EAMMessageDefinitionVO();
			vo.setProcessPointName("Admin_RefreshCache");
			ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
			addJMSPropertyToList("jmspriority","4",list);
			// The processPointName message property is IndFrwksAdminPP, separate from the process
			// point name set on the body object.
			addJMSPropertyToList("processPointName","IndFrwksAdminPP",list);			
			JmsResult jmsRslt = publishObject(null,getClearCacheTopicName(),vo,list);
			rsltStr = jmsRslt.getMessageID();
		} catch (Exception e) {
			HashMap<String, java.io.Serializable> variables = null;

			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, variables);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2290",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2290",str,//msgID,defaultMsg
							 e);//reason
		}

		if (SMLogger.isDebugEnabled(thisClass)) {
		String str = MessageHelper.getFormattedMessage(

			MessageHelper.serverSideFacade,
			"CDIIC101",null);
		log(methodName,str,null);
		}

		return rsltStr;
	}
	
	public String sendEAMEvent(String processPointName, AsboDefaultValue[] dValues) throws CommandException {
		// Defaults the message format to xcoupler.
		return sendEAMEvent(processPointName, dValues,"xcoupler");
	}

	/**
	 * Looks up the process point, fills its input message fields with the supplied values, builds
	 * the request bytes with ClientMediationHelper and sends them to the out queue; it returns the
	 * sent message ID, or null when the point has no input message or that message has no fields.
	 */
	public String sendEAMEvent(String processPointName, AsboDefaultValue[] dValues, String formatType) throws CommandException {
		String rsltStr = null;
		final String methodName = "sendEAMEvent(String processPointName,HashMap theFieldValues)";

		if (SMLogger.isDebugEnabled(thisClass)) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
					"CDIIC100",null);
			HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("processPointName",processPointName);			
			// If several entries share a field name, the map keeps the last one.
			for (int i=0; i < dValues.length; i++) {
				variables.put(dValues[i].getFieldName(), dValues[i].getFieldValue());
			}
			log(methodName,str,variables);
		}
		
		try {
			ExtendedModelUpdaterHome mhome = getModelFacadeHome();
			ExtendedModelUpdater mfacade = mhome.create();
			HashMap<String, java.io.Serializable> variables = mfacade.getProcessPointAndEventMap();
			com.ibm.frameworks.industrial.tree.ProcessPointVO vo = (com.ibm.frameworks.industrial.tree.ProcessPointVO)variables.get(processPointName);
			// Nothing is sent when there is no input message or it has no fields, and rsltStr
			// stays null.
			if (vo.getInASBOMsg() != null) {
				if (vo.getInASBOMsg().getFields().length > 0) {
					FieldInfoData[] fieldInfoData = getFieldData(vo.getInASBOMsg().getFields());
					for (int i=0; i < dValues.length; i++) {
						// Each supplied value is placed into the field of the same name, matched
						// case-insensitively; names the message does not define are ignored.
						setASBOFldValue(fieldInfoData,dValues[i].getFieldName(),dValues[i].getFieldValue());
					}
					// The mediation format name is the given format plus "out", so the default
					// xcoupler becomes xcouplerout.
					String str = formatType + "out";
					byte[] dataToSend = ClientMediationHelper.getASBORequest(fieldInfoData, str).getData();
					System.out.println(new String(dataToSend));
					// Passes the out queue as the request queue and the in queue as the reply
					// queue, with the untouched formatType as the msgformat property.
					JmsResult jmsRslt = sendJMSEAMRequest(dataToSend,getEAMOutQName(),getEAMInQName(),getQCFName(),processPointName,formatType);
					rsltStr = jmsRslt.getMessageID();
				}
			}
		} catch (Exception e) {
			HashMap<String, java.io.Serializable> variables = null;

			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, variables);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2291",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2291",str,//msgID,defaultMsg
							 e);//reason
		}
		if (SMLogger.isDebugEnabled(thisClass)) {
		String str = MessageHelper.getFormattedMessage(

			MessageHelper.serverSideFacade,
			"CDIIC101",null);
		log(methodName,str,null);
		}

		
		return rsltStr;
	}
	
	/**
	 * Sets the value only on the first field whose name matches, case-insensitively; a null array
	 * or an unmatched name leaves everything unchanged.
	 */
	private void setASBOFldValue(FieldInfoData[] fid,String fieldName, String fldValue) {
		if (fid != null) {
			for (int i=0; i < fid.length; i++) {
				if (fid[i].getFieldName().equalsIgnoreCase(fieldName)) {
					fid[i].setFieldValue(fldValue);
					break;
				}
			}
		}
	}
	
	/**
	 * Copies name, type and length from each definition into a new FieldInfoData of the same
	 * index; values are left unset for setASBOFldValue or the decoder to fill.
	 */
	private FieldInfoData[] getFieldData(FieldDefinitionVO[] idata) {
		FieldInfoData[] data = new FieldInfoData[idata.length];
		for (int i=0; i < data.length; i++) {
			data[i] = new FieldInfoData();
			data[i].setFieldName(idata[i].getName());
			data[i].setFieldType(idata[i].getType());
			data[i].setFieldLength(idata[i].getFldLength());
		}
		
		return data;
	}
	
	/**
	 * Walks the top-level activities of the named process point and returns one "1;" or "0;" token
	 * per invoke or reply activity reached; an unknown name gives an empty string.
	 */
	public String getProcessEnableDisableString(String processPointName) throws CommandException {
		final String methodName = "getProcessEnableDisableString(String processPointName)";
		
		StringBuffer sb = new StringBuffer();
		if (SMLogger.isDebugEnabled(thisClass)) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
					"CDIIC100",null);
			HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("processPointName",processPointName);			
			log(methodName,str,variables);
		}		
		try {
			ExtendedModelUpdaterHome mhome = getModelFacadeHome();
			ExtendedModelUpdater mfacade = mhome.create();
			HashMap<String, java.io.Serializable> variables = mfacade.getProcessPointAndEventMap();
			ProcessPointVO processPointVO = (ProcessPointVO)variables.get(processPointName);			
			if (processPointVO != null) {
				for (int i=0; i < processPointVO.getProcessDefinition().getActivities().length; i++) {
					// The walk also writes each computed invoke state back onto the activity
					// objects from the model map, so it changes those objects as well as reading
					// them.
					getEnableDisableString(sb,processPointVO.getProcessDefinition().getActivities()[i]);
				}	
			}

		} catch (Exception e) {
			HashMap<String, java.io.Serializable> variables = null;

			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, variables);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2292",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2292",str,//msgID,defaultMsg
							 e);//reason
		}
		if (SMLogger.isDebugEnabled(thisClass)) {
		String str = MessageHelper.getFormattedMessage(

			MessageHelper.serverSideFacade,
			"CDIIC101",null);
		log(methodName,str,null);
		}
		return sb.toString();
	}

	/**
	 * Returns false as soon as any from-field of any assignment refers to an invoke activity whose
	 * enabled flag is true; no assignments, or no such references, give true.
	 */
	private boolean isFromFieldActivitiesEnabled(ProcessInvokeActivityVO activitity) {
		boolean isEnabled = true;
		if (activitity.getAssignmentStatements() != null) {
			if (activitity.getAssignmentStatements().size() > 0) {
				Iterator iter =  activitity.getAssignmentStatements().iterator();
				// Both loops test isEnabled, so scanning stops at the first reference that makes
				// the result false.
				while (iter.hasNext() && isEnabled) {
					ProcessAssignActivityVO aaVO = (ProcessAssignActivityVO)iter.next();
					if (aaVO.getFromFields() != null) {
						if (aaVO.getFromFields().size() > 0) {
							Iterator iter1 =  aaVO.getFromFields().iterator();
							while (iter1.hasNext() && isEnabled) {
								FromFieldDefinitionVO ffdVO = (FromFieldDefinitionVO)iter1.next();
								if (ffdVO.getFromInvokeActivity() != null) {
									if (ffdVO.getFromInvokeActivity().isEnabled() == true) {
										isEnabled = false;
									}
								}
								
							}
						}
					}
					
				}
			}
		}
		return isEnabled;
	}
	
	private String trimDirectoryName(String dirName) {
		
		String str = dirName;
		String filePrefix = "file:///";
		String httpPrefix = "http://";
		if (str.toLowerCase().startsWith(filePrefix)) {
			str = new File(URI.create(str)).getPath();
		} else if (str.toLowerCase().startsWith(httpPrefix)) {
			str = str.substring(httpPrefix.length());
		}
		return str;
	}
	
	/**
	 * For each project and each of its WSDLs, writes the contents to <root>/Generated/<fileName>,
	 * where the path is run through MessageFormat with the case-adjusted project name as argument
	 * {0}.
	 */
	public void publishWsdlDataToFileSystem(PublishBPELProjectWsdlDefinition wsdlsVO) {
		String pathName = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,"wsdlRootDirectory",null);
		pathName = trimDirectoryName(pathName);
		
		for (int i=0; i < wsdlsVO.getPublishContents().size(); i++) {			
			
			String projectName = ((BPELProjectWsdlDefinition)wsdlsVO.getPublishContents().get(i)).getProjectName();
			for (int j=0; j < ((BPELProjectWsdlDefinition)wsdlsVO.getPublishContents().get(i)).getWsdlContents().size(); j++) {
				String fileName = ((BPELProjectWsdlDefinition)wsdlsVO.getPublishContents().get(i)).getWsdlContents().get(j).getFileName();
				// MessageFormat replaces any {0} in the root or file name with
				// changeFirstLetterCase(projectName, true), and treats single quotes in the path
				// as quoting characters.
				String str = MessageFormat.format(pathName +"/Generated/"+ fileName,BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName,true));
				try {
					File baseDir = new File(MessageFormat.format(pathName +"/Generated",BpelGenerationHelper.getDefault().changeFirstLetterCase(projectName,true))).getCanonicalFile();
					File aFile = new File(str);
					// The canonical target must lie under the canonical Generated directory plus a
					// separator, so a name such as ../other.wsdl resolves outside it and is
					// skipped with a message instead of written.
					if (!aFile.getCanonicalPath().startsWith(baseDir.getPath() + File.separator)) {
						System.out.println("publishWsdlDataToFileSystem skipped file outside the WSDL root directory: "+fileName);
						continue;
					}
					// FileOutputStream replaces any existing content; the string is written with
					// the platform default charset.
					aFile.createNewFile();
					FileOutputStream fos = new FileOutputStream (aFile);
					fos.write(((BPELProjectWsdlDefinition)wsdlsVO.getPublishContents().get(i)).getWsdlContents().get(j).getFileContents().getBytes());
					fos.close();
				} catch (Exception e) {
					// A failure affects only the current file: it is printed and the loop moves
					// on, and the method itself throws nothing.
					System.out.println("publishWsdlDataToFileSystem exception"+e.getLocalizedMessage());
				}
			}		
		}
		
		
	}
	
	/**
	 * Appends to sb while walking one activity chain: an invoke adds "1;" or "0;" and continues
	 * with its next activity, switch visits each case's first operation, while visits its body,
	 * reply adds "1;", and subflow or any other type adds nothing.
	 */
	private void getEnableDisableString(StringBuffer sb,ProcessActivitiesVO activitity) {
		if (activitity == null) {
			return;
		}
		if (activitity.getOperationType().equalsIgnoreCase("invoke")) {
			// An invoke counts as enabled only if its own flag is set and
			// isFromFieldActivitiesEnabled agrees; the result is stored back before later
			// activities are checked against it.
			boolean isEnabled = ((ProcessInvokeActivityVO)activitity).isEnabled();
			isEnabled = isEnabled && isFromFieldActivitiesEnabled(((ProcessInvokeActivityVO)activitity));
			((ProcessInvokeActivityVO)activitity).setEnabled(isEnabled);
			sb.append(isEnabled ? "1;":"0;");
			getEnableDisableString(sb,((ProcessInvokeActivityVO)activitity).getNext());
		} else if (activitity.getOperationType().equalsIgnoreCase("switch")) {
			ProcessCaseStatementVO[] cases = ((ProcessSwitchVO)activitity).getCasesAsArray();
			for (int i=0; i < cases.length; i++) {
				// For switch and while, only the nested operations are visited from this branch.
				getEnableDisableString(sb,cases[i].getFirstOperation());
			}
		} else if (activitity.getOperationType().equalsIgnoreCase("while")) {
			getEnableDisableString(sb,((ProcessWhileStatementVO)activitity).getFirstOperation());
		} else if (activitity.getOperationType().equalsIgnoreCase("subflow")) {
			// subflows contribute nothing
		} else if (activitity.getOperationType().equalsIgnoreCase("reply")) {
			sb.append("1;");
		} 
		
	}

	public AsboDefaultValue[] getEAMEventResult(String correlID,long timeToWait) throws CommandException {
		// Defaults the decode format to xcoupler, matching the default used by sendEAMEvent.
		return getEAMEventResult(correlID, timeToWait, "xcoupler");
	}

	/**
	 * Reads a byte response by correlation ID from the out queue, finds its processPointName
	 * property, decodes the bytes against that point's output message fields and returns one
	 * AsboDefaultValue per decoded field.
	 */
	public AsboDefaultValue[] getEAMEventResult(String correlID,long timeToWait, String formatType) throws CommandException {
		final String methodName = "getEAMEventResult(String correlID)";
		String processPointName = null;
		AsboDefaultValue[] asboVO = null;
		
		if (SMLogger.isDebugEnabled(thisClass)) {
			String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
					"CDIIC100",null);
			HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("correlationID",correlID);			
			log(methodName,str,variables);
		}		
		
		try {
			JmsStringResult jmsRslt = getJMSResults(getQCFName(),getEAMOutQName(),correlID,timeToWait);
			// A failed or null result is logged with the JMS error code and null is returned,
			// without rollback; an empty string gives an empty array.
			if (jmsRslt.isSuccessful() && jmsRslt.getTheStringResult() != null){
				if (jmsRslt.getTheStringResult() != null && jmsRslt.getTheStringResult().length() > 0) {
					byte[] theData = jmsRslt.getTheStringResult().getBytes();
					for (int i=0; i < jmsRslt.getMessageProperties().size(); i++) {
						JmsServiceIOVO ioVO = jmsRslt.getMessageProperties().get(i);
						// The first processPointName property wins; without one, or for an unknown
						// point, the method returns null.
						if (ioVO.getName().equals("processPointName")) {
							processPointName = (String)ioVO.getValue();
							break;
						}
					} 
					if (processPointName != null) {
						ExtendedModelUpdaterHome mhome = getModelFacadeHome();
						ExtendedModelUpdater mfacade = mhome.create();
						HashMap<String, java.io.Serializable> variables = mfacade.getProcessPointAndEventMap();
						com.ibm.frameworks.industrial.tree.ProcessPointVO vo = (com.ibm.frameworks.industrial.tree.ProcessPointVO)variables.get(processPointName);
						if (vo != null) {
							FieldInfoData[] fieldInfoData = getFieldData(vo.getOutASBOMsg().getFields());
							// The decoder returns a map of field name to value, which replaces the
							// process-point map held in the same variable.
							variables = ClientMediationHelper.getAsboResult(formatType, theData, fieldInfoData,false);	
							ArrayList<AsboDefaultValue> list = new ArrayList<AsboDefaultValue>();
							
							Iterator iter = variables.keySet().iterator();
							// Entries follow the map's key iteration order, not the message's
							// field order, and each value is turned into text with toString.
							while (iter.hasNext()) {
								String str = (String)iter.next();
								AsboDefaultValue anAsboVO = new AsboDefaultValue();
								anAsboVO.setFieldName(str);
								anAsboVO.setFieldValue(variables.get(str).toString());
								list.add(anAsboVO);
							}
							asboVO = new AsboDefaultValue[list.size()];
							asboVO = list.toArray(asboVO);
						}
						
					}						
				} else {
					asboVO = new AsboDefaultValue[0];
				}
			} else {

				String str = MessageHelper.getFormattedMessage(
								MessageHelper.serverSideFacade,
								"CDIIC102",
								null);
				HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
				variables.put("JMSError",jmsRslt.getErrorCode());
				logError(methodName, str, null, variables);
			}
		} catch (Exception e) {
			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);

			logError(methodName, str,e, null);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2293",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2293",str,//msgID,defaultMsg
							 e);//reason
		}
		if (SMLogger.isDebugEnabled(thisClass)) {
		String str = MessageHelper.getFormattedMessage(
			MessageHelper.serverSideFacade,
			"CDIIC101",null);
		log(methodName,str,null);
		}
		
		return asboVO;
	}
	
	/**
	 * Copies the SCA module names found by InstallRequestHelper; a null result or any exception
	 * gives an empty list, and the exception is only printed.
	 */
	public ArrayList<String> getInstalledApplicationNames() {
		ArrayList<String> rslt = new ArrayList<String>();
		try {
			Vector apps = (new InstallRequestHelper()).queryForSCAModules();
			if (apps != null) {
				for (int j=0; j < apps.size(); j++) {
					rslt.add((String)apps.get(j));
				}
			} else {
				return rslt;
			}
		} catch (Exception e) {
			System.out.println("Exception getInstalledApplicationNames(): "+e.toString());
		} 
		
		return rslt;
	}
	
	public boolean isConfigurationInstalled(ArrayList<String> fileNames) {
		// Delegates to a new InstallRequestHelper on each call; the bean keeps no helper state.
		return (new InstallRequestHelper()).isConfigurationInstalled(fileNames);
	}
	
	/**
	 * Splits on commas with StringTokenizer, which drops empty tokens, so "a.ear,,b.ear" gives
	 * [a.ear, b.ear].
	 */
	public boolean testIsConfigurationInstalled(String ifileNames) {
		ArrayList<String> fileNames = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(ifileNames,",");
		while (st.hasMoreTokens()) {
			fileNames.add(st.nextToken());
		}
		return isConfigurationInstalled(fileNames);
		
	}
	
	public String testDeploy(String fileName) throws CommandException {
		// Uses the IIFDemo version name and version number 1.0.
		return testDeploy(fileName,"IIFDemo", "1.0");
	}
	
	/**
	 * Reads a configuration file, wraps it in a one-element deploy request and sends it to the
	 * fixed deploy queues; a missing or empty file returns an explanatory string and sends
	 * nothing.
	 */
	public String testDeploy(String fileName,String versionName, String versionNumber) throws CommandException {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;
		try {
				
			byte[] data = readFile(fileName);
			if (data == null || data.length <= 0) {
				return "File: " + fileName + " is either empty or null.";				
			} else {	
				com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
				com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
				ConfigurationElement configElement = new ConfigurationElement();
				configElement.setVersionName(versionName);
				configElement.setVersionNumber(versionNumber);
				configElement.setVersionSuffix("");
				configElement.setOrderApplied(0);
				configElement.setConfigurationData(data);
				// The format depends only on the version name: any name containing "object", in
				// any case, for example MyObjectModel, gives mpssobj, and every other name gives
				// mpssppw. The same test sets the request's data format below.
				if (versionName.toLowerCase().indexOf("object") < 0) {
					configElement.setFormat("mpssppw");
				} else {
					configElement.setFormat("mpssobj");
				}						
				
				configElement.setStartNodeName(" ");
				JmsServiceIOVO vo = new JmsServiceIOVO();
				vo.setName("jmspriority");
				vo.setValue("4");
				list.add(vo);
				DeployRequest voObject = new DeployRequest();
				if (versionName.toLowerCase().indexOf("object") < 0) {
					voObject.setDataFormat("mpssppw");
				} else {
					voObject.setDataFormat("mpssobj");
				}
				voObject.setRequestType("deploy");
				
				voObject.setConfigurations(new ConfigurationElement[] {configElement});
				// Argument order matches sendJMSResults, so jms/DeployRequestIn takes the reply
				// position and jms/DeployRequestOut the request position.
				result = jmsService.p2pObjectDatagram(getQCFName(), "jms/DeployRequestIn","jms/DeployRequestOut",voObject,list);
			}
		} catch (Exception e) {
			System.out.println("testDeploy for file: " + fileName + 
							   " Version: " + versionName +
							   " Version Number: " + versionNumber +
							   " encountered Exception: " + e.toString());
			throw new CommandException(e.getLocalizedMessage());
		}

		return result.toString();
	}
	
	/**
	 * Like testDeploy but the request type is generateears, the format is always mpssppw and the
	 * caller's version suffix is kept.
	 */
	public String testGenerateRuntimeArtifacts(String fileName,
											   String versionName, 
											   String versionNumber, 
											   String suffix) throws CommandException  {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;
		try {
			
			byte[] data = readFile(fileName);
			if (data != null && data.length > 0) {	
				com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
				com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
				ConfigurationElement configElement = new ConfigurationElement();
				configElement.setVersionName(versionName);
				configElement.setVersionNumber(versionNumber);
				configElement.setVersionSuffix(suffix);
				configElement.setOrderApplied(0);
				configElement.setConfigurationData(data);
				configElement.setFormat("mpssppw");
				configElement.setStartNodeName(" ");
				JmsServiceIOVO vo = new JmsServiceIOVO();
				vo.setName("jmspriority");
				vo.setValue("4");
				list.add(vo);
				DeployRequest voObject = new DeployRequest();
				voObject.setDataFormat("mpssppw");
				voObject.setRequestType("generateears");
				voObject.setConfigurations(new ConfigurationElement[] {configElement});
				result = jmsService.p2pObjectDatagram(getQCFName(), "jms/DeployRequestIn","jms/DeployRequestOut",voObject,list);
			} else {
				return "File: " + fileName + " is either empty or null.";
			}
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}

		return result.toString();
	}
	
	
	/**
	 * Sends an undeploy request naming only the version; no configuration data is read or
	 * attached.
	 */
	public String testUnDeploy(String versionName, String versionNumber) throws CommandException {
		ArrayList<JmsServiceIOVO> list = new ArrayList<JmsServiceIOVO>();
		JmsResult result = null;
		try {
				
			com.ibm.frameworks.industrial.jms.JmsServiceHome jmsHome = getJmsServiceHome();
			com.ibm.frameworks.industrial.jms.JmsService jmsService = jmsHome.create();
			ConfigurationElement configElement = new ConfigurationElement();
			configElement.setVersionName(versionName);
			configElement.setVersionNumber(versionNumber);
			configElement.setFormat("mpssppw");
			configElement.setStartNodeName("");
			JmsServiceIOVO vo = new JmsServiceIOVO();
			vo.setName("jmspriority");
			vo.setValue("4");
			list.add(vo);
			DeployRequest voObject = new DeployRequest();
			voObject.setDataFormat("mpssppw");
			voObject.setRequestType("undeploy");
			voObject.setConfigurations(new ConfigurationElement[] {configElement});
			result = jmsService.p2pObjectDatagram(getQCFName(), "jms/DeployRequestIn","jms/DeployRequestOut",voObject,list);
		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}

		return result.toString();
	}
	
	/**
	 * Builds one ApplicationStatus per process name from the model updater, then runs wsadmin
	 * twice: AdminApp.list() marks installed applications, and an AdminControl query for
	 * application MBeans on this node marks started ones.
	 */
	public ApplicationStatus[] getApplicatonStatus(String versionName, String versionNumber) throws CommandException {
		ApplicationStatus[] statusArray;
		String wsadminCmd = null;
		final String methodName = "getApplicatonStatus(String versionName,String versionNumber)";
		try {
			ExtendedModelUpdaterHome mhome = getModelFacadeHome();
			ExtendedModelUpdater mfacade = mhome.create();
			String[]  processNames = mfacade.getProcessNames();
			statusArray = new ApplicationStatus[processNames.length];
			for (int i=0; i < statusArray.length; i++) {
				statusArray[i] = new ApplicationStatus(processNames[i]);
			}		
			// With no process names the empty array is returned at once and wsadmin is never
			// started.
			if (statusArray.length < 1)
				return statusArray;
		
			String wasInstallRoot = System.getProperty("was.install.root");
			String osName = System.getProperty("os.name");
			// The script is wsadmin.bat under <was.install.root>/bin when os.name starts with
			// "windows" in any case, otherwise wsadmin.sh.
			if (osName.toLowerCase().startsWith("windows")) {
				wsadminCmd = (new File(new File(wasInstallRoot, "bin"),"wsadmin.bat")).getAbsolutePath();
			} else {
				wsadminCmd = (new File(new File(wasInstallRoot, "bin"),"wsadmin.sh")).getAbsolutePath();
			}		
			// Each backslash in the script path is doubled first, and the jython print statement
			// is split over two arguments with quote characters at its start and end.
			String[] cmdArray = {fixString(wsadminCmd),"-lang","jython","-c","\"print",  "AdminApp.list()\""};
			String rsltData = "";
			if (SMLogger.isDebugEnabled(thisClass)) {
				HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
				for (int j=0; j < cmdArray.length; j++) {
					variables.put("cmdArray["+ Integer.toString(j) + "]",cmdArray[j]);
				}

				String str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
						"CDIIC100",null);
				log(methodName,str,variables);
			}
			
			// Standard error goes to this server's own stream, so only standard output is
			// captured, and it is read to the end before waitFor so the child does not block on a
			// full pipe.
			Process proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();

			InputStream stdout = proc.getInputStream();
	        InputStreamReader isr = new InputStreamReader(stdout);
	        BufferedReader br = new BufferedReader(isr);
	        
	        String line=null;

	        while ( (line = br.readLine()) != null) {
	        	// Lines are joined with no separator, so the search below is over one long string.
	        	rsltData = rsltData + line; 
	        }
	        proc.waitFor();
	        isr.close();
	        stdout.close();
	        
	        System.out.println("Installed Applications: "+rsltData);
	        for (int i=0; i < statusArray.length; i++) {
	        	// Matching is a plain substring search, so a process named Order is also marked
	        	// when the output contains only OrderEntry.
	        	if (rsltData.indexOf(statusArray[i].getApplicationName()) > -1) {
	        		statusArray[i].setInstalled(true);
	        	}
	        }
	        
			String str = "AdminControl.queryNames('WebSphere:type=Application,node=" + getNodeName() + ",*')\"";
			cmdArray = new String[] {fixString(wsadminCmd),"-lang","jython","-c","\"print",  str};
			// The buffer is cleared, so the started check sees only the second command's output.
			rsltData = "";
			if (SMLogger.isDebugEnabled(thisClass)) {
				HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
				for (int j=0; j < cmdArray.length; j++) {
					variables.put("cmdArray["+ Integer.toString(j) + "]",cmdArray[j]);
				}

				str = MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade,
						"CDIIC100",null);
				log(methodName,str,variables);
			}
			proc = new ProcessBuilder(cmdArray).redirectError(ProcessBuilder.Redirect.INHERIT).start();

			stdout = proc.getInputStream();
	        isr = new InputStreamReader(stdout);
	        br = new BufferedReader(isr);
	        
	        line = null;

	        while ( (line = br.readLine()) != null) {
	        	rsltData = rsltData + line; 
	        }
	        proc.waitFor();
	        isr.close();
	        stdout.close();
	        
	        System.out.println("Started Applications: "+rsltData);
	        for (int i=0; i < statusArray.length; i++) {
	        	if (rsltData.indexOf(statusArray[i].getApplicationName()) > -1) {
	        		statusArray[i].setStarted(true);
	        	}
	        }
	    } catch (java.lang.Throwable e) {
	    	HashMap<String, java.io.Serializable> variables = new HashMap<String, java.io.Serializable>();
			variables.put("InstallError: ", e.getLocalizedMessage());
			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, variables);
			throw new CommandException(e.getLocalizedMessage());

		}
		for (int i=0; i < statusArray.length; i++) {
			System.out.println(statusArray[i].toString());
		}
		
		return statusArray;
	}
	
	/**
	 * Parses name;type;value triples and sends them with the default format; a trailing incomplete
	 * triple is dropped, so "A;STRING;1;B;INT" yields only A=1.
	 */
	public void testSendEAMEvent(String processPointName, String defaultsAsStr) throws CommandException {
		ArrayList<AsboDefaultValue> list = new ArrayList<AsboDefaultValue>();
		StringTokenizer st = new StringTokenizer(defaultsAsStr,";");
		try {
			while (st.hasMoreTokens()) {
				String name = st.nextToken();
				if (st.hasMoreTokens() == false)
					break;
				
				String type = st.nextToken();
				if (st.hasMoreTokens() == false)
					break;
				String value = st.nextToken();
				AsboDefaultValue adv = new AsboDefaultValue();
				adv.setFieldName(name);
				adv.setFieldType(type);
				adv.setFieldValue(value);
				list.add(adv);
			}
			String msgID = sendEAMEvent(processPointName,list.toArray(new AsboDefaultValue[list.size()]));
			System.out.println("The MessageID==>"+msgID+"<==");
 		} catch (Exception e) {
			throw new CommandException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Same triple parsing as testSendEAMEvent, but returns the message ID, and a failure marks the
	 * transaction rollback-only and is rethrown with CDIIC2297.
	 */
	public String testGetEAMResponse(String processPointName, String fieldValues) throws CommandException {
		String rsltStr = null;
		final String methodName = "testGetEAMResponse(String processPointName,String fieldValues)";
		
		ArrayList<AsboDefaultValue> list = new ArrayList<AsboDefaultValue>();
		StringTokenizer st = new StringTokenizer(fieldValues,";");
		try {
			while (st.hasMoreTokens()) {
				String name = st.nextToken();
				if (st.hasMoreTokens() == false)
					break;
				
				String type = st.nextToken();
				if (st.hasMoreTokens() == false)
					break;
				String value = st.nextToken();
				AsboDefaultValue adv = new AsboDefaultValue();
				adv.setFieldName(name);
				adv.setFieldType(type);
				adv.setFieldValue(value);
				list.add(adv);
			}
			AsboDefaultValue[] advList = list.toArray(new AsboDefaultValue[list.size()]);

			rsltStr = sendEAMEvent(processPointName,advList);
		} catch (Exception e) {
			String str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC102",
							null);
			logError(methodName, str,e, null);

			//Roll back the container-managed transaction
			mySessionCtx.setRollbackOnly();

			str = MessageHelper.getFormattedMessage(
							MessageHelper.serverSideFacade,
							"CDIIC2297",
							 null);

			throw new CommandExtendException(e.getLocalizedMessage(),//principal
							 "CDIIC2297",str,//msgID,defaultMsg
							 e);//reason
		}
		
		return rsltStr;
	}
	
	public String getVersionInfo() {
		return "Runtime: Version 7.x Build Date: " + "04/01/2010" + " Buildtime: " + "nsURI='http://mpss.ecore/1.0'";
	}
	
	/**
	 * A missing file gives an empty array; otherwise the buffer is sized from available() on the
	 * new stream and reads repeat until that many bytes arrive, and any exception is printed and
	 * the array as it stands is returned.
	 */
	private byte[] readFile(String filePath) {
		int cnt = 0;
		byte[] data = new byte[0];
		try {
			File dataFile = new File(filePath);
			if (dataFile.exists() == false) {
				System.out.println("File does not exist!!!");
				return data;
			}
			
			FileInputStream fis = new FileInputStream(dataFile);
			int len = fis.available();
			data = new byte[len];
			while ((len - cnt) > 0)
				cnt += fis.read(data,cnt,(len - cnt));
		} catch (Exception ex) {
			System.out.println("Exception reading file!!! " + ex.toString());
		}
		
		return data;
	}
	
	/**
	 * Concatenates origBuffer with the first newBufferLength bytes of newBuffer, treating either
	 * null as empty, for example 3 original bytes plus newBufferLength 4 give a 7-byte result.
	 */
	private byte[] copyBuffersIntoLargerBuffer(byte[] origBuffer, byte[] newBuffer, int newBufferLength) {
		byte[] rsltBuffer = new byte[0];
		int cnt = 0;
		int offsetCnt = 0;
		if (origBuffer != null)
			cnt = origBuffer.length;
		
		if (newBuffer != null)
			cnt += newBufferLength;
		
		rsltBuffer = new byte[cnt];
		
		if (origBuffer != null) {
			if (origBuffer.length > 0) {
				System.arraycopy(origBuffer, 0, rsltBuffer, 0, origBuffer.length);
				offsetCnt = origBuffer.length;
			}
		}
		
		if (newBuffer != null) {
			if (newBuffer.length > 0) {
				System.arraycopy(newBuffer, 0, rsltBuffer, offsetCnt, newBufferLength);
			}
		}

		return rsltBuffer;
	}
	
	/**
	 * Doubles every backslash, for example C:\was\bin becomes C:\\was\\bin; a string without
	 * backslashes comes back unchanged.
	 */
	private String fixString(String str){
		String rest = str;
		String result = new String();
		int index;
		
		while ((index = rest.indexOf("\\")) > -1){
			result=result  + rest.substring(0,index) +"\\\\";
			rest = rest.substring(index+1);
		}
		result=result + rest;
		
		return result;
	}
}
