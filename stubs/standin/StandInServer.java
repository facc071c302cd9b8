// Stand-in for the application server: naming, the EJB container, async work, messaging, and the start that binds the beans and listeners.
package standin;

import com.ibm.ejs.container.EJSContainer;
import com.ibm.frameworks.industrial.DeploymentFacadeBean;
import com.ibm.frameworks.industrial.DeploymentListenerBean;
import com.ibm.frameworks.industrial.EJSLocalStatelessDeploymentFacadeHome_92676860;
import com.ibm.frameworks.industrial.EJSStatelessDeploymentFacadeHomeBean_92676860;
import com.ibm.frameworks.industrial.ExtendedModelUpdaterBean;
import com.ibm.frameworks.industrial.ExtendedModelUpdaterHome;
import com.ibm.frameworks.industrial.MQDeploymentListenerBean;
import com.ibm.frameworks.industrial.WsdlPublicationListenerBean;
import com.ibm.frameworks.industrial.bp.config.BusinessProcessConfiguration;
import com.ibm.frameworks.industrial.converter.EMFConverterBean;
import com.ibm.frameworks.industrial.converter.EMFConverterHome;
import com.ibm.frameworks.industrial.jms.JmsServiceBean;
import com.ibm.frameworks.industrial.jms.JmsServiceHome;
import com.ibm.frameworks.industrial.message.helper.MessageHelper;
import com.ibm.frameworks.industrial.serverside.util.EJSLocalStatelessLoggerFacadeHome_3964de12;
import com.ibm.frameworks.industrial.serverside.util.EJSLocalStatelessServerSideUtilities_9262ddb0;
import com.ibm.frameworks.industrial.serverside.util.EJSStatelessLoggerFacadeHomeBean_3964de12;
import com.ibm.frameworks.industrial.serverside.util.LoggerFacadeBean;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesBean;
import com.ibm.frameworks.industrial.serverside.util.ServerSideUtilitiesLocalHome;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperBean;
import com.ibm.frameworks.industrial.wsdlparser.IIFWsdlHelperHome;
import com.ibm.websphere.asynchbeans.WorkManager;

import eam.EAMEventSystem;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.Queue;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.activemq.command.ActiveMQQueue;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public final class StandInServer {
    private static Server web;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server ready, JMS at " + JmsBroker.tcpAddress() + ", web at http://localhost:" + webPort()
                + "/: " + new TreeSet<>(StandInNaming.NAMES.keySet()));
        if (args.length > 0) {
            // as an application client container: the main of the class named first, handed the other arguments
            Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        }
        Thread.currentThread().join();
    }

    /**
     * Starts the server in this process, once: naming, narrow, the work manager, the folders (the catalog's Generated WSDL
     * and EAM folders, and C: of the self-test's zip under the working folder), the messaging provider (its TCP port
     * the setting standin.jms.port, default 61616; 0 picks a free one) with its factories and destinations, the beans
     * under java:comp/env, the message-driven beans (MQDeploymentListenerBean on the queue the setting
     * standin.mq.queue names, default jms/MQDeployRequestIn), the EAM event system stand-in on the catalog's inQName and
     * outQName queues and the web-service endpoints (SoapEndpoints) on the loopback port of the setting
     * standin.soap.port, by default the catalog's bpelWebServicePort; then the web module (StandInWebContainer, port
     * standin.web.port) with its BusinessProcess configuration at the URL of the setting standin.bp.config, by default
     * the shipped BusinessProcess.xml.
     */
    public static synchronized void start() throws Exception {
        if (web != null) {
            return;
        }
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, StandInNaming.class.getName());
        System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", NarrowDelegate.class.getName());
        bind("wm/workManager", new WorkManager());
        bind("ejb/LoggerFacade", new EJSContainer(LoggerFacadeBean.class)
                .deploy(new EJSLocalStatelessLoggerFacadeHome_3964de12(), new EJSStatelessLoggerFacadeHomeBean_3964de12()));
        bind("ejb/EMFConverter", new EJSContainer(EMFConverterBean.class).deploy(null, EMFConverterHome.class));
        bind("ejb/ServerSideUtilities", new EJSContainer(ServerSideUtilitiesBean.class)
                .deploy(EJSLocalStatelessServerSideUtilities_9262ddb0::new, ServerSideUtilitiesLocalHome.class));
        bind("ejb/IIFWsdlHelper", new EJSContainer(IIFWsdlHelperBean.class).deploy(null, IIFWsdlHelperHome.class));
        System.setProperty("was.install.root", new File("stubs/was").getAbsolutePath());
        new File(config("wsdlRootDirectory"), "Generated").mkdirs();
        new File(config("eamDirectoryName")).mkdirs();
        new File("C:").mkdirs();
        Map<String, Object> jms = JmsBroker.start(Integer.getInteger("standin.jms.port", 61616));
        String mqQueue = System.getProperty("standin.mq.queue", "jms/MQDeployRequestIn");
        jms.putIfAbsent(mqQueue, new ActiveMQQueue(mqQueue.replaceFirst("^jms/", "")));
        for (Map.Entry<String, Object> resource : jms.entrySet()) {
            new InitialContext().rebind(resource.getKey(), resource.getValue());
        }
        bind("ejb/JmsService", new EJSContainer(JmsServiceBean.class).deploy(null, JmsServiceHome.class));
        bind("ejb/ExtendedModelUpdater", new EJSContainer(ExtendedModelUpdaterBean.class).deploy(null, ExtendedModelUpdaterHome.class));
        bind("ejb/DeploymentFacade", new EJSContainer(DeploymentFacadeBean.class)
                .deploy(new EJSLocalStatelessDeploymentFacadeHome_92676860(), new EJSStatelessDeploymentFacadeHomeBean_92676860()));
        MessageDrivenHost.start(new DeploymentListenerBean(), (ConnectionFactory) jms.get(config("qcfName")),
                (Destination) jms.get("jms/DeployRequestIn"));
        MessageDrivenHost.start(new MQDeploymentListenerBean(), (ConnectionFactory) jms.get(config("mqQcfName")),
                (Destination) jms.get(mqQueue));
        MessageDrivenHost.start(new WsdlPublicationListenerBean(), (ConnectionFactory) jms.get(config("tcfName")),
                (Destination) jms.get(config("publishWsdlJndiTopicName")));
        EAMEventSystem.start((ConnectionFactory) jms.get(config("qcfName")), (Queue) jms.get(config("inQName")),
                (Queue) jms.get(config("outQName")));
        SoapEndpoints.start(Integer.getInteger("standin.soap.port", Integer.parseInt(config("bpelWebServicePort"))),
                StandInServer::startedProcessInterface);
        bind("url/BusinessProcess", new URL(System.getProperty("standin.bp.config",
                String.valueOf(BusinessProcessConfiguration.class.getResource("BusinessProcess.xml")))));
        web = StandInWebContainer.start();
    }

    /** The port the web module is served on. */
    public static int webPort() {
        return ((ServerConnector) web.getConnectors()[0]).getLocalPort();
    }

    /**
     * The interface WSDL a deploy published for the process (wsdlRootDirectory/Generated/&lt;p&gt;Interface.wsdl) when the
     * admin registry under was.install.root holds its application &lt;P&gt;App as started; else null.
     */
    static String startedProcessInterface(String process) {
        String root = System.getProperty("was.install.root");
        try {
            if (!"started".equals(WsAdmin.readRegistry(new File(root)).getProperty(process + "App"))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return config("wsdlRootDirectory") + "/Generated/" + Character.toLowerCase(process.charAt(0)) + process.substring(1)
                + "Interface.wsdl";
    }

    private static String config(String key) {
        return MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, key, null);
    }

    /** Binds an object under java:comp/env/name, where a new InitialContext() on any thread finds it. */
    public static void bind(String name, Object object) throws NamingException {
        new InitialContext().rebind("java:comp/env/" + name, object);
    }
}
