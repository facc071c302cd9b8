// Stand-in for the server's module deploy tool (bin/serviceDeploy.sh): builds an EAR from a module zip.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ServiceDeploy {
    private ServiceDeploy() {
    }

    /** Arguments: module zip, -classpath path (taken, not needed here), -outputApplication ear. Exit 1 on a bad module. */
    public static void main(String[] args) {
        String zip = null;
        String ear = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-outputApplication") && i + 1 < args.length) {
                ear = args[++i];
            } else if (args[i].equals("-classpath") && i + 1 < args.length) {
                // The classpath value is skipped, where the real serviceDeploy tool uses it to
                // resolve the module's dependencies.
                i++;
            } else {
                zip = args[i];
            }
        }
        try {
            if (zip == null || ear == null) {
                throw new IOException("usage: serviceDeploy.sh <module.zip> -classpath <path> -outputApplication <ear>");
            }
            System.out.println("Deploying module " + zip);
            System.out.println("Deployment has completed: " + build(new File(zip), new File(ear)));
        } catch (IOException e) {
            System.out.println("Deployment of " + zip + " has failed: " + e.getMessage());
            System.exit(1);
        }
    }

    /** The EAR holds <P>.jar (the module's files) and <P>Web.war (its export and interface WSDLs under WEB-INF/wsdl). */
    static String build(File zip, File ear) throws IOException {
        try (ZipFile module = new ZipFile(zip)) {
            String project = null;
            for (Enumeration<? extends ZipEntry> e = module.entries(); e.hasMoreElements() && project == null;) {
                String name = e.nextElement().getName();
                if (name.endsWith("/sca.module")) {
                    project = name.substring(0, name.length() - "/sca.module".length());
                }
            }
            if (project == null) {
                throw new IOException(zip + " holds no module (no <project>/sca.module)");
            }
            String lower = Character.toLowerCase(project.charAt(0)) + project.substring(1);
            // Only these two fixed WSDL names go into the WAR, and a missing one fails the build;
            // for project Orders they are Orders_ordersInterfaceExport1.wsdl and
            // ordersInterface.wsdl.
            String[] wsdls = {project + "_" + lower + "InterfaceExport1.wsdl", lower + "Interface.wsdl"};
            ByteArrayOutputStream jar = new ByteArrayOutputStream();
            try (JarOutputStream out = new JarOutputStream(jar, manifest())) {
                for (Enumeration<? extends ZipEntry> e = module.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    // Module files are copied unchanged with the project folder stripped, whereas
                    // the real tool also generates and compiles deployment code.
                    if (entry.getName().startsWith(project + "/") && !entry.isDirectory()) {
                        out.putNextEntry(new ZipEntry(entry.getName().substring(project.length() + 1)));
                        out.write(module.getInputStream(entry).readAllBytes());
                    }
                }
            }
            ByteArrayOutputStream war = new ByteArrayOutputStream();
            try (JarOutputStream out = new JarOutputStream(war, manifest())) {
                for (String wsdl : wsdls) {
                    ZipEntry entry = module.getEntry(project + "/" + wsdl);
                    if (entry == null) {
                        throw new IOException("module " + project + " has no " + wsdl);
                    }
                    out.putNextEntry(new ZipEntry("WEB-INF/wsdl/" + wsdl));
                    out.write(module.getInputStream(entry).readAllBytes());
                }
            }
            ByteArrayOutputStream application = new ByteArrayOutputStream();
            try (JarOutputStream out = new JarOutputStream(application, manifest())) {
                out.putNextEntry(new ZipEntry(project + ".jar"));
                out.write(jar.toByteArray());
                out.putNextEntry(new ZipEntry(project + "Web.war"));
                out.write(war.toByteArray());
            }
            Files.write(ear.toPath(), application.toByteArray());
            return ear + " (" + project + ".jar, " + project + "Web.war)";
        }
    }

    private static Manifest manifest() {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
        return manifest;
    }
}
