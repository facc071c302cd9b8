// Stand-in for the server's web container: serves the web module (src/main/webapp) with Jetty.
package standin;

import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;

public final class StandInWebContainer {
    private StandInWebContainer() {
    }

    /**
     * Serves the web module at http://localhost:PORT/, PORT from the setting standin.web.port (default 8080, 0 for
     * any free port). Its servlets run on the server's classes and see the server's naming (no naming of Jetty's own).
     */
    public static Server start() throws Exception {
        WebAppContext webapp = new WebAppContext();
        webapp.setContextPath("/");
        webapp.setBaseResource(Resource.newClassPathResource("webapp"));
        webapp.setParentLoaderPriority(true);
        webapp.setAttribute("org.apache.tomcat.InstanceManager", new SimpleInstanceManager());
        webapp.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(Integer.getInteger("standin.web.port", 8080));
        server.addConnector(connector);
        server.setHandler(webapp);
        server.start();
        return server;
    }
}
