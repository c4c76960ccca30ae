package com.ibm.javart.debug;

/** 
 * A class used to expose variables to the expression language, holding the
 * EGL file and the class name.
 */
public class EGLManagedBean
{
 
    /**
     * Values are plain properties; the underscore-prefixed accessor names give the property names
     * used from the expression language.
     */
    private String eglFile;
    private String className;
    
    public void set_ezeEglFile(String newFile)
    {
        eglFile = newFile;
    }
    
    public String get_ezeEglFile()
    {
        return eglFile;
    }
    
    public void set_ezeClassName(String className)
    {
        this.className = className;
    }
    
    public String get_ezeClassName()
    {
        return className;
    }

}
