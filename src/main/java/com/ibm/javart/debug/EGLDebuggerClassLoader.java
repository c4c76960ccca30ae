/*
 * Loads classes and resources for the debugger from plugin locations that the debug engine reports
 * over a socket. The first instance constructed asks the engine for the locations, keeps openable
 * .jar files and existing directories, and falls back to a bin directory for any other entry; the
 * results go into static arrays shared by every later instance. findClass and findResource both go
 * through find, which searches all jars before any directory and returns either a URL or a newly
 * defined Class, depending on whether a class name was supplied.
 */
package com.ibm.javart.debug;

import com.ibm.javart.DebugUtilities;
import com.ibm.javart.DelegatingClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class EGLDebuggerClassLoader extends DelegatingClassLoader
{
    /**
     * Static and filled once by the first successful constructor, so all instances search the same
     * lists.
     */
    private static JarFile[] jarFiles;
    private static File[] dirs;
    private static int numJars, numDirs;
    /**
     * Set only after the arrays are filled, so if talking to the engine throws, the next
     * constructor repeats the whole exchange.
     */
    private static boolean initialized = false;

    /**
     * Row idx describes the engine's location idx: a plugin id and the path inside that plugin,
     * empty when the location is the plugin root. Only the second column is read, to strip a
     * failed location back to its plugin folder, so the engine must report locations in this order
     * and no more of them than there are rows.
     */
    public static final String[][] jarDependencies = {
    // Straightforward mappings
        { "com.ibm.etools.egl.buildparts.model", "" },      
        { "com.ibm.etools.edt.core", "" }, 
        { "com.ibm.etools.edt.core.ir", "" },
        { "com.ibm.etools.edt.common", "runtime/src.jar" },
        { "com.ibm.etools.edt.common", "dtd" },
        { "com.ibm.etools.edt.sdk" , "" },
        { "com.ibm.etools.egl.debug.interpretive" , "" },
        { "com.ibm.etools.egl.deployment", "" }, 
        { "com.ibm.etools.egl.java.runtime", "fda7.jar" }, 
        { "com.ibm.etools.egl.java.gen", "" }, 
        { "com.ibm.etools.egl.interpreter", "" }, 
        { "com.ibm.etools.egl", "" },   
        { "com.ibm.etools.egl.core", "" }, 
        { "com.ibm.etools.egl.pgm", "" }, 
        { "com.ibm.etools.egl.model", "" }, 
        { "com.ibm.etools.egl.ui", "" },   
        { "com.ibm.etools.egl.sql", "" },
        { "com.ibm.etools.egl.vsam", "EGLVsamCon.jar" },    
        { "com.ibm.etools.egl.wsdl", "runtime/eglwsdl.jar" },   
        { "org.eclipse.equinox.common", "" },     
        { "org.eclipse.equinox.preferences", "" },     
        { "org.eclipse.core.runtime", "runtime.jar" },
        { "org.eclipse.core.resources", "resources.jar" },
        { "org.eclipse.ui.workbench", "workbench.jar" },        
        { "org.eclipse.text", "text.jar" },   
        { "org.eclipse.osgi", "osgi.jar" },     
        { "org.eclipse.jface", "jface.jar" }, 
        { "org.apache.axis", "lib/axis.jar" },
        { "org.apache.axis", "lib/axis-ant.jar" },
        { "org.apache.commons.discovery", "lib/commons-discovery-0.2.jar" },
        { "javax.xml.rpc", "lib/jaxrpc.jar" },
        { "javax.xml.soap", "lib/saaj.jar" },
        { "javax.wsdl", "" },   
        { "org.apache.commons.logging", "" },   
        { "org.eclipse.equinox.registry", "" },                         
    };

    public EGLDebuggerClassLoader(ClassLoader parent) throws IOException
    {
        super(parent);

        if (!initialized)
        {
            // Only the first socket is used: one request for the locations, then a terminated
            // message.
            Socket[] sockets = DebugUtilities.getSocketsToEngine();
            BasicEventStream stream = new BasicEventStream(sockets[0].getOutputStream(), 
                                                           sockets[0].getInputStream());
            String[] locations = stream.sendGetJarLocations ();
            stream.sendTerminated(null);
            
            List jarList = new ArrayList();
            List dirList = new ArrayList();

            // A null reply counts as zero locations, leaving both lists empty, so findClass always
            // throws ClassNotFoundException and findResource returns null.
            int idx, len = (locations == null ? 0 : locations.length);
            for (idx=0; idx < len; idx++)
            {
                boolean ok = false;
                // The choice rests on the suffix alone; a .jar path that cannot be opened is
                // handled like a missing directory below.
                if (locations[idx].endsWith(".jar"))
                {
                    try
                    {
                        jarList.add(new JarFile(locations[idx]));
                        ok = true;
                    }
                    catch(IOException io) {}
                }
                else
                {
                    File file = new File(locations[idx]);
                    if (file.exists() && file.isDirectory())
                    {
                        dirList.add(file);
                        ok = true;
                    }
                }
                if (!ok)
                {
                    // We have been working with a non-compiled plugin. Compensate and
                    // add the "bin" directory.
                    int suffixLen = jarDependencies[idx][1].length();
                    // For example, a failed location ending in osgi.jar loses those 8 characters
                    // and /bin is appended to what remains; with an empty suffix the location
                    // itself gets /bin.
                    if (suffixLen > 0)
                    {
                        locations[idx] = locations[idx].substring(0, locations[idx].length() - suffixLen);
                    }
                    File file = new File(locations[idx] + "/bin");
                    // A location with neither form available is dropped without any error.
                    if (file.exists())
                    {
                        dirList.add(file);
                    }
                }
            }
            jarFiles = (JarFile[]) jarList.toArray(new JarFile[0]);
            dirs = (File[]) dirList.toArray(new File[0]);
            // toArray with an array argument never returns null, so these counts are simply the
            // array lengths.
            numJars = jarFiles == null ? 0 : jarFiles.length;
            numDirs = dirs == null ? 0 : dirs.length;

            initialized = true;
        }
    }

    public URL findResource(String name)
    {
        return (URL) find(name, null);
    }

    /**
     * Defines the class from the collected bytes and closes the stream on success; an IOException
     * is printed and yields null, so find keeps searching.
     */
    private Class getClass(String name, DataInputStream stream)
    {
        try
        {
            // Reads to the end of the stream, since available() for a jar entry stream may be less
            // than the whole class file.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = stream.read(buf)) != -1)
            {
                out.write(buf, 0, n);
            }
            stream.close();
            byte[] bytes = out.toByteArray();
            return defineClass(name, bytes, 0, bytes.length);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Class findClass(String name) throws ClassNotFoundException
    {
        // Dotted names become entry paths, e.g. com.ibm.Foo is looked up as com/ibm/Foo.class.
        Class c = (Class) find(name.replace('.','/') + ".class", name);
        if (c == null)
        {
            throw new ClassNotFoundException(name);
        }
        else
        {
            return c;
        }
    }

    /**
     * With classOfInterest null, name is a resource path and the first match gives a URL;
     * otherwise name is a class file path and the first entry that defines successfully gives the
     * Class. Null means nothing matched.
     */
    private Object find(String name, String classOfInterest)
    {
        int idx;

        // First search JAR files
        for (idx=0; idx < numJars; idx++)
        {
            JarEntry je = jarFiles[idx].getJarEntry(name);
            if (je != null)
            {
                if (classOfInterest == null)
                {
                    try
                    {
                        // The part after ! must be absolute: resource a/b.txt in /x/y.jar yields
                        // jar:file:/x/y.jar!/a/b.txt.
                        if (!name.startsWith("/"))
                        {
                            name = "/" + name;
                        }
                        return new URL("jar:" + new File(jarFiles[idx].getName()).toURI() + "!" + name);
                    }
                    catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    }
                }

                Class cl = null;
                try
                {
                    cl = getClass (classOfInterest, new DataInputStream(jarFiles[idx].getInputStream(je)));
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                // An entry that could not be read does not end the search; later jars and then the
                // directories are still tried.
                if (cl != null)
                {
                    return cl;
                }
            }
        }

        // Next search directories
        for (idx=0; idx < numDirs; idx++)
        {
            File file = new File(dirs[idx].getAbsolutePath() + "/" + name);
            if (file.exists())
            {
                // Construct and return a URL for resource requests
                if (classOfInterest == null)
                {
                    try
                    {
                        return new URL("file:///" + file.getAbsolutePath());
                    }
                    catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    }
                }

                Class cl = null;
                try
                {
                    cl = getClass (classOfInterest, new DataInputStream(new FileInputStream(file)));
                }
                catch (IOException e)    
                {
                    e.printStackTrace();
                }
    
                if (cl != null)
                {
                    return cl;
                }
            }
        }

        // We failed.
        return null;
    }
}
