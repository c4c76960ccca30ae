<%@ page contentType="text/html; charset=UTF-8" import="com.ibm.hpt.gateway.CSOERRORUIRBean" %>
<%!
    static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<% CSOERRORUIRBean bean = (CSOERRORUIRBean) request.getAttribute("CSOERRORUIR"); %>
<html>
<head><title><%= h(bean.getTitle()) %></title></head>
<body>
<h1><%= h(bean.getTitle()) %></h1>
<p><%= h(bean.getPGMERROR().getLabel()) %> <span id="program"><%= h(bean.getPGMERROR().getTextValue().trim()) %></span></p>
<p><%= h(bean.getDATEERROR().getLabel()) %> <%= h(bean.getDATEERROR().getTextValue().trim()) %>
   <%= h(bean.getTIMEERROR().getLabel()) %> <%= h(bean.getTIMEERROR().getTextValue().trim()) %></p>
<p><%= h(bean.getMSGERROR().getLabel()) %></p>
<ul id="messages">
<% int count = Integer.parseInt(bean.getMSGCOUNT().getTextValue().trim());
   for (int i = 0; i < count; i++) { %>
<li><%= h(bean.getMSGERROR().getTextValue(i).trim()) %></li>
<% } %>
</ul>
</body>
</html>
