package com.ibm.hpt.gateway;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is the default implementation of the com.ibm.hpt.gateway.GatewayModifier interface.
 * <p>
 * <br>The default implementation does the following:
 * <br>    Accepts HttpServletRequest object from setRequest method and ignores it.
 * <br>    Returns the supplied name for jspName.
 * <br>    Returns the supplied bean name for beanName.
 * <br>    Returns an empty string for jspPath.
 */

public class DefaultGatewayModifier implements GatewayModifier, Serializable {

/**
 * Accepts the request; the default implementation does nothing with it.
 *
 * @param	request HttpServletRequest object from the servlet calling the gateway. 
 * 
 */

public void setRequest( HttpServletRequest request )
{
    // The request is ignored on purpose, so the default keeps no reference to it.
    return;
}
/**
 * Returns the path to the jsp page(s).
 * @return    an empty String.
 */
public String jspPath()  
{
    // Returns a new empty string on each call, meaning no path prefix.
    return new String();
}
/**
 * Returns the bean name unchanged.
 * @param    name String containing the bean name.
 * @return    name the same String.
 */
public String beanName( String name )
{
    // Identity mapping, so the bean name requested is the bean used.
    return name;
}
/**
 * Returns the JSP name unchanged.
 * @param    name String containing name of a JavaServer Page (JSP).
 * @return    name the same String.
 */
public String jspName(String name) 
{
    // Identity mapping, so the page requested is the page shown.
    return name;
}
}
