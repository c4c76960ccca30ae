<%@ page contentType="text/html; charset=UTF-8" import="example.webtrans.HELLOUIRBean" %>
<%!
    static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<% HELLOUIRBean bean = (HELLOUIRBean) request.getAttribute("HELLOUIR"); %>
<html>
<head><title><%= h(bean.getTitle()) %></title></head>
<body>
<h1><%= h(bean.getTitle()) %></h1>
<p id="greeting"><%= h(bean.getGREETING().getTextValue().trim()) %></p>
<p><%= h(bean.getVISITS().getLabel()) %>: <span id="visits"><%= h(bean.getVISITS().getTextValue().trim()) %></span></p>
<form method="post" action="<%= h(bean.getGatewayURL()) %>">
<input type="hidden" name="hptAppId" value="<%= h(bean.getAppID()) %>">
<input type="hidden" name="hptSessionId" value="<%= h(bean.getSessionID()) %>">
<input type="hidden" name="hptPageId" value="<%= h(bean.getPageID()) %>">
<label><%= h(bean.getNAME().getLabel()) %> <input type="text" name="NAME" size="20" value="<%= h(bean.getNAME().getTextValue().trim()) %>"></label>
<% if (bean.getNAME().hasInputError()) { %><span id="error"><%= h(bean.getNAME().getErrorMessage()) %></span><% } %>
<input type="submit" value="Send">
</form>
<p>Type BYE to end, FAIL to make the program fail.</p>
</body>
</html>
