// Stand-in for the application server: naming, the EJB container, async work, and the start that binds the beans.
package standin;

import com.ibm.ejs.container.EJSContainer;
import com.ibm.frameworks.industrial.converter.EMFConverterBean;
import com.ibm.frameworks.industrial.converter.EMFConverterHome;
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

import java.io.File;
import java.io.IOException;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class StandInServer {
    private static boolean started;

    private StandInServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server ready: " + new TreeSet<>(StandInNaming.NAMES.keySet()));
        Thread.currentThread().join();
    }

    /**
     * Starts the server in this process, once: naming, narrow, the work manager, the beans under java:comp/env and the
     * web-service endpoints (SoapEndpoints) on the loopback port of the setting standin.soap.port, by default the
     * catalog's bpelWebServicePort.
     */
    public static synchronized void start() throws Exception {
        if (started) {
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
        SoapEndpoints.start(Integer.getInteger("standin.soap.port",
                Integer.parseInt(MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "bpelWebServicePort", null))),
                StandInServer::startedProcessInterface);
        started = true;
    }

    /**
     * The interface WSDL a deploy published for the process (wsdlRootDirectory/Generated/&lt;p&gt;Interface.wsdl) when the
     * admin registry under was.install.root holds its application &lt;P&gt;App as started; else null.
     */
    static String startedProcessInterface(String process) {
        String root = System.getProperty("was.install.root");
        try {
            if (root == null || !"started".equals(WsAdmin.readRegistry(new File(root)).getProperty(process + "App"))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return MessageHelper.getFormattedMessage(MessageHelper.serverSideFacade, "wsdlRootDirectory", null) + "/Generated/"
                + Character.toLowerCase(process.charAt(0)) + process.substring(1) + "Interface.wsdl";
    }

    /** Binds an object under java:comp/env/name, where a new InitialContext() on any thread finds it. */
    public static void bind(String name, Object object) throws NamingException {
        new InitialContext().rebind("java:comp/env/" + name, object);
    }
}
