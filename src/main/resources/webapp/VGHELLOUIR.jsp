<%@ page contentType="text/html; charset=UTF-8" import="example.vgweb.VGHELLOUIRBean,javax.swing.table.TableModel" %>
<%!
    static String h(Object s) {
        return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
%>
<% VGHELLOUIRBean bean = (VGHELLOUIRBean) request.getAttribute("VGHELLOUIR"); %>
<html>
<head><title><%= h(bean.getTitle()) %></title></head>
<body>
<h1><%= h(bean.getTitle()) %></h1>
<p id="greeting"><%= h(bean.getGREETING().getTextValue()) %></p>
<p><%= h(bean.getCOUNT().getLabel()) %>: <span id="count"><%= h(bean.getCOUNT().getTextValue()) %></span></p>
<p><%= h(bean.getNAMES().getLabel()) %></p>
<table id="names">
<% TableModel names = (TableModel) bean.getFormattedTextTableFor(bean.getFormatNamed("NAMES"), -1);
   for (int i = 0; i < names.getRowCount(); i++) { %>
<tr><td><%= h(names.getValueAt(i, 0)) %></td></tr>
<% } %>
</table>
<form method="post" action="<%= h(bean.getGatewayURL()) %>">
<input type="hidden" name="hptAppId" value="<%= h(bean.getAppID()) %>">
<input type="hidden" name="hptSessionId" value="<%= h(bean.getSessionID()) %>">
<input type="hidden" name="hptPageId" value="<%= h(bean.getPageID()) %>">
<label><%= h(bean.getNAME().getLabel()) %> <input type="text" name="NAME" size="20" value="<%= h(bean.getNAME().getTextValue()) %>"></label>
<% if (bean.getNAME().hasInputError()) { %><span id="error"><%= h(bean.getNAME().getErrorMessage()) %></span><% } %>
<input type="submit" value="Send">
</form>
<p>Type BYE to end.</p>
</body>
</html>
